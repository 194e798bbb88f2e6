package unnamed;

import java.io.File;

/**
 * Keeps the configured disk cache size and measures file trees recursively.
 */
public class DiskCacheInfo {
    // -1: no disk cache.
    public static long maxDiskSize = -1;

    // Bytes of a file, or of all files under a folder; 0 when it does not exist.
    public static long sizeOf(File file) {
        // listFiles is null for a plain or missing file, so those fall back to length(); a folder
        // with files of 10 and 20 bytes and a subfolder holding 5 sums to 35.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += sizeOf(child);
        }
        return total;
    }
}
