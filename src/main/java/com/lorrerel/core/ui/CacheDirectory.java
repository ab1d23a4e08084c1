/*
 * Keeps plain UTF-8 text files in folders under the app cache directory, with one root per
 * account. The constructor fixes rootPath once. It is the cache directory itself when accountId is
 * null. Otherwise it is an account folder that is renamed from its older hashed name if that
 * exists, wiped when clearOnInit is set, and then created. Every file method finds its folder
 * through resolveDir, which creates missing subfolders on demand.
 */
package com.lorrerel.core.ui;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import com.lorrerel.core.data.logging.ErrorLogger;
import com.lorrerel.profinanceapi.utils.strings.StringEncoding;
import com.lorrerel.utils.HashUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CacheDirectory {
    private final Context context;
    private final boolean clearOnInit;
    private String rootPath;

    public CacheDirectory(Context context, String accountId, boolean clearOnInit) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.clearOnInit = clearOnInit;
        this.rootPath = context.getCacheDir().getPath();
        if (accountId != null) {
            String hashedName;
            try {
                // Java platforms must support UTF-8, so the catch only meets the checked signature
                // of URLEncoder.encode.
                hashedName = URLEncoder.encode(HashUtils.instance.hash(accountId), Charsets.UTF_8.name());
            } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
            }
            File dir = new File(context.getCacheDir().getPath() + File.separator + hashedName);
            String newPath = StringEncoding.toDirectoryName(accountId);
            File newDir = new File(context.getCacheDir().getPath() + File.separator + newPath);
            // An existing directory under the hashed name is moved to the new name
            if (dir.exists() && dir.isDirectory()) {
                dir.renameTo(newDir);
            }

            // The wipe runs after the rename, so migrated files are deleted as well.
            if (clearOnInit) {
                FilesKt.deleteRecursively(newDir);
            }

            if (!newDir.exists() && !newDir.isDirectory()) {
                newDir.mkdirs();
            }

            this.rootPath = newDir.getPath();
        }

    }

    /**
     * Null means the root itself; any other name becomes a folder under rootPath, created if
     * missing, e.g. "quotes" under /cache/acct gives /cache/acct/quotes.
     */
    private final String resolveDir(String dir) {
        if (dir == null) {
            return this.rootPath;
        } else {
            File appDir = new File(this.rootPath + File.separator + dir);
            if (!appDir.exists() && !appDir.isDirectory()) {
                appDir.mkdirs();
            }

            String path = appDir.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "appDir.path");
            return path;
        }
    }

    public final List<String> readFiles(String dirName) {
        Intrinsics.checkNotNullParameter(dirName, "dirName");
        String userDir = this.resolveDir(dirName);
        // Each entry is read whole as UTF-8 text, in listFiles order, which is unspecified.
        File[] files = (new File(userDir)).listFiles();
        List<String> contents;
        if (files != null) {
            Collection<String> texts = new ArrayList<>(files.length);

            for (File file : files) {
                Intrinsics.checkNotNullExpressionValue(file, "file");
                texts.add(FilesKt.readText(file, Charsets.UTF_8));
            }

            contents = CollectionsKt.toMutableList(texts);
            if (contents != null) {
                return contents;
            }
        }

        // Reached when listFiles returns null, so a folder that cannot be listed reads as empty.
        contents = new ArrayList<>();
        return contents;
    }

    public final void writeFile(String fileName, String data, String dirName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(data, "data");

        try {
            String dir = this.resolveDir(dirName);
            FilesKt.writeText(new File(dir, fileName), data, Charsets.UTF_8);
        } catch (Exception e) {
            // FilesKt.writeText declares no exceptions, so javac accepts only a broad catch here.
            // Anything but an IOException is rethrown unchanged.
            if (!(e instanceof IOException)) {
                throw sneakyThrow(e);
            }
            // I/O failures are logged and swallowed, so the caller gets no sign that the write
            // failed.
            ErrorLogger.instance.log("writeToFile", (Exception) e);
        }

    }

    /**
     * A missing file is ignored; a null dirName targets the root.
     */
    public final void deleteFile(String fileName, String dirName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        String dir = this.resolveDir(dirName);
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * Deletes the subfolder itself along with its contents; resolveDir recreates it the next time
     * that name is used.
     */
    public final void clearDir(String dirName) {
        Intrinsics.checkNotNullParameter(dirName, "dirName");
        String dir = this.resolveDir(dirName);
        File file = new File(dir);
        FilesKt.deleteRecursively(file);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original exception propagates as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
