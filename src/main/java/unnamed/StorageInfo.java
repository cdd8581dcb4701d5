/*
 * Reports free space on the external storage volume in whole megabytes.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

public class StorageInfo {
    public static long getAvailableStorageMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // The product is computed in long; for example 500,000 blocks of 4096 bytes give
        // 2,048,000,000 bytes, truncated to 1953 MB.
        return availableBlocks * blockSize / 1024 / 1024;
    }
}
