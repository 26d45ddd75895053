/*
 * Reads free and total byte counts for a filesystem path through StatFs, and removes one
 * model-specific mount point from a set of candidate paths. Both size methods return 0 when the
 * path is empty or StatFs cannot be built, so callers can add their results without checking for
 * failure. The boolean constants are read by the callers to pick which probing steps run.
 */
package app.alarm;

import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import java.util.Set;

public final class StorageProbe {

    public static final boolean scanVolumes = true;
    public static final boolean useLongStats = true;
    public static final boolean emulatedCheck = true;

    public static void removeBlockedPaths(final Set<String> paths) {
        if (paths != null && !paths.isEmpty()) {
            // Build.MODEL is trimmed before comparing, so a model string with surrounding spaces
            // still matches; on any other model the set is left unchanged.
            if ("GT-I9000".equals(Build.MODEL.trim())) {
                paths.remove("/mnt/sdcard/external_sd");
            }
        }
    }

    public static long availableBytes(final String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        StatFs statfs = null;
        try {
            // StatFs throws for a path it cannot stat, such as one that does not exist; the
            // exception is swallowed and the null check below turns it into 0.
            statfs = new StatFs(path);
        } catch (Exception exception) {
        }
        if (statfs == null) {
            return 0;
        }
        if (StorageProbe.useLongStats) {
            // Bytes are the block size times the block count, e.g. 4096-byte blocks times
            // 1,000,000 free blocks is 4,096,000,000, more than an int can hold.
            return statfs.getBlockSizeLong() * statfs.getAvailableBlocksLong();
        }
        return (long) statfs.getBlockSize() * statfs.getAvailableBlocks();
    }

    public static long totalBytes(final String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        StatFs statfs = null;
        try {
            statfs = new StatFs(path);
        } catch (Exception exception) {
        }
        if (statfs == null) {
            return 0;
        }
        if (StorageProbe.useLongStats) {
            return statfs.getBlockSizeLong() * statfs.getBlockCountLong();
        }
        return (long) statfs.getBlockSize() * statfs.getBlockCount();
    }
}
