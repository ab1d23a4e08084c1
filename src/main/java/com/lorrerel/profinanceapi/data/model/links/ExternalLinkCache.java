/*
 * Buffers links arriving from the connection's thread in a lock-free queue, and moves them into a
 * LinkedHashMap only when refresh drains that queue. The one shared instance is reached through
 * the instance field. A LinkedHashMap keeps the order of first insertion, so a replaced link keeps
 * its place while its value changes. Readers get a read-only view of the live map, not a copy.
 */
package com.lorrerel.profinanceapi.data.model.links;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.jvm.internal.Intrinsics;

/**
 * The external links the server sent, by id. Links arrive on the connection's thread through
 * receive and wait there; refresh, on the main thread, takes them into the map that
 * getExternalLinkById shows, a later link replacing an earlier one with the same id. So what a
 * reader sees changes only at a refresh.
 */
public final class ExternalLinkCache {
    public static final ExternalLinkCache instance = new ExternalLinkCache();

    private final Queue<ExternalLink> received = new ConcurrentLinkedQueue<>();
    private final Map<Long, ExternalLink> externalLinkById = new LinkedHashMap<>();

    private ExternalLinkCache() {
    }

    public final void receive(ExternalLink link) {
        // Throws at once on null, so a null link never reaches the queue, where poll's null means
        // the queue is empty.
        Intrinsics.checkNotNullParameter(link, "link");
        this.received.add(link);
    }

    public final void refresh() {
        ExternalLink link;
        // Drains until poll finds the queue empty; a link added meanwhile is taken in during this
        // pass or the next one.
        while ((link = this.received.poll()) != null) {
            this.externalLinkById.put(link.getId(), link);
        }
    }

    /** Forgets every link, received or taken in: a new session brings its own. */
    public final void clear() {
        this.received.clear();
        this.externalLinkById.clear();
    }

    public final Map<Long, ExternalLink> getExternalLinkById() {
        return Collections.unmodifiableMap(this.externalLinkById);
    }
}
