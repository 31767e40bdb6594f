package http;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import support.CacheDirSupplier;

/**
 * Stores response bodies as files in a cache directory, one file per URL. Read or write errors
 * count as a cache miss.
 */
public final class DiskCache {
    public final CacheDirSupplier directorySupplier;

    public DiskCache(CacheDirSupplier directorySupplier) {
        this.directorySupplier = directorySupplier;
    }

    private File fileFor(String key) {
        File dir = this.directorySupplier.get();
        // Created on demand, so writes keep working after the cache directory has been removed.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the hash of the key in hex plus its length, so keys that share a hash
        // rarely share a file.
        return new File(dir, Integer.toHexString(key.hashCode()) + "-" + key.length());
    }

    /** Returns the cached body for the key, or null when there is none. */
    public final synchronized String get(String key) {
        File file = fileFor(key);
        // A missing file, or a directory of that name, counts as a miss.
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Stores the body for the key, replacing an older one. */
    public final synchronized void put(String key, String value) {
        // Both methods lock this instance, so a get never reads a file that a put on the same
        // cache is still writing.
        try {
            Files.write(fileFor(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A body that cannot be stored is fetched again next time.
        }
    }
}
