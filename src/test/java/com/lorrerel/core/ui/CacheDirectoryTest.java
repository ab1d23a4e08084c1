/*
 * Exercises CacheDirectory against the real application cache directory. It checks that files are
 * kept apart per account under a directory name derived from the account id, that an old hashed
 * directory is moved on construction, and that the third constructor argument set to true empties
 * the account's files. Files are written and read by name within a subfolder; null for both
 * account and subfolder writes straight into the cache directory.
 */
package com.lorrerel.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorrerel.profinanceapi.utils.strings.StringEncoding;
import com.lorrerel.utils.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheDirectoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * readFiles order is not asserted, so contents are compared as sets; equal strings would
     * collapse into one entry.
     */
    private static HashSet<String> contents(List<String> texts) {
        return new HashSet<>(texts);
    }

    @Test
    public void eachAccountWritesListsDeletesAndClearsItsOwnFiles() {
        CacheDirectory first = new CacheDirectory(context, "demo/1", false);
        CacheDirectory second = new CacheDirectory(context, "demo/2", false);
        first.writeFile("a.json", "{\"a\":1}", "orders");
        first.writeFile("b.json", "{\"b\":2}", "orders");
        // The same file name under another account is a separate file, as the read-back of both
        // accounts shows.
        second.writeFile("a.json", "{\"other\":3}", "orders");

        assertEquals(contents(Arrays.asList("{\"a\":1}", "{\"b\":2}")),
                contents(first.readFiles("orders")));
        assertEquals(Arrays.asList("{\"other\":3}"), second.readFiles("orders"));
        // Each account's files sit in a directory named by its encoded id, even one with a slash.
        File firstRoot = new File(context.getCacheDir(), StringEncoding.toDirectoryName("demo/1"));
        assertTrue(new File(firstRoot, "orders/a.json").isFile());

        // Writing an existing name replaces its contents rather than adding a second entry.
        first.writeFile("a.json", "{\"a\":4}", "orders");
        assertEquals(contents(Arrays.asList("{\"a\":4}", "{\"b\":2}")),
                contents(first.readFiles("orders")));
        first.deleteFile("a.json", "orders");
        assertEquals(Arrays.asList("{\"b\":2}"), first.readFiles("orders"));
        first.clearDir("orders");
        assertEquals(Collections.emptyList(), first.readFiles("orders"));
        // Clearing the first account's folder leaves the second account's same-named folder
        // intact.
        assertEquals(Arrays.asList("{\"other\":3}"), second.readFiles("orders"));

        // Without an account the cache directory itself is the root.
        new CacheDirectory(context, null, false).writeFile("shared.txt", "x", null);
        assertTrue(new File(context.getCacheDir(), "shared.txt").isFile());
    }

    @Test
    public void aLegacyHashedDirectoryIsMovedAndClearOnInitEmptiesTheAccount() throws IOException {
        // The old layout is a directory named by the URL-encoded hash of the id. It is filled
        // before any CacheDirectory for that id exists, so construction is what finds and moves
        // it.
        String legacyName = URLEncoder.encode(HashUtils.instance.hash("acc-7"), "UTF-8");
        File legacyNotes = new File(context.getCacheDir(), legacyName + File.separator + "notes");
        assertTrue(legacyNotes.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(legacyNotes, "n.txt"))) {
            out.write("kept".getBytes(StandardCharsets.UTF_8));
        }

        // Construction moves the old directory's contents to the new root and removes the old
        // directory.
        CacheDirectory moved = new CacheDirectory(context, "acc-7", false);
        assertEquals(Arrays.asList("kept"), moved.readFiles("notes"));
        assertFalse(new File(context.getCacheDir(), legacyName).exists());

        // Passing true empties the account's files while it is built, so the file just moved is
        // gone.
        CacheDirectory cleared = new CacheDirectory(context, "acc-7", true);
        assertEquals(Collections.emptyList(), cleared.readFiles("notes"));
    }
}
