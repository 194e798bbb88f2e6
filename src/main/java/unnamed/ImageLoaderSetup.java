/*
 * Sets the shared disk cache limit once, under the class lock, so concurrent first calls set it
 * only once.
 */
package unnamed;

import android.content.Context;

public class ImageLoaderSetup {
    private static boolean initialized;

    // Once per process: the first call sets the disk cache size, later calls change nothing.
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // 250 * 1024 * 1024 = 262,144,000 bytes.
        DiskCacheInfo.maxDiskSize = 250L * 1024 * 1024;
    }
}
