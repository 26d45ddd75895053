/*
 * Measures device storage as a pair of total and available byte counts and formats byte counts as
 * short strings. getStorageInfo first asks StatFs about the primary external storage directory. If
 * that throws, it builds a set of candidate mount points from StorageManager volume paths and
 * /proc/mounts, drops blocked paths through StorageProbe, and sums the sizes that StorageProbe
 * reports for each one. It also adds the data directory when external storage is not emulated.
 * StorageStats is the plain holder that is returned.
 */
package app.alarm;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class StorageUtils {

    /**
     * Unit labels indexed by how many times formatSize divided by 1000, so index 4 (TB) is the
     * largest.
     */
    public static String[] UNIT_SUFFIXES = new String[]{"B", "KB", "MB", "GB", "TB"};

    /**
     * Uses decimal steps of 1000 and stops at TB. For example 1,234,567 becomes 1234.567 and then
     * 1.234567, and prints as " 1MB " with no decimals and a space on each side. Exactly 1000 is
     * not above 1000, so it stays " 1000B ".
     */
    public static String formatSize(float size) {
        int suffixIndex = 0;
        while (size > 1000 && suffixIndex < 4) {
            size /= 1000;
            suffixIndex++;
        }
        return String.format(Locale.getDefault(), " %.0f%s ", size, UNIT_SUFFIXES[suffixIndex]);
    }

    public static StorageStats getStorageInfo(Context context) {
        StorageStats storageStats = new StorageStats();
        try {
            // Primary path: the total is block size times block count, and available is block size
            // times available blocks, both taken from the same StatFs snapshot.
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = statFs.getBlockCountLong();
            long blockSize2 = statFs.getBlockSizeLong();
            long available = blockSize2 * statFs.getAvailableBlocksLong();
            blockSize2 *= blockSize;
            storageStats.total = blockSize2;
            storageStats.available = available;
            formatSize(blockSize2);
            formatSize(available);
        } catch (Exception e) {
            // Fallback for any failure on the primary path. Candidate mount points go into a set,
            // so a path reported by both sources below is counted once.
            HashSet<String> candidates;
            try {
                candidates = new HashSet<>();
            } catch (Exception e2) {
                e2.printStackTrace();
                candidates = null;
            }
            Set<String> sdCards = null;
            try {
                try {
                    if (StorageProbe.scanVolumes) {
                        // getVolumePaths is called by reflection on the "storage" system service.
                        // A volume is kept only if it exists, is a writable directory and reports
                        // a nonzero total size.
                        String[] sdCardPaths = (String[]) Class.forName("android.os.storage.StorageManager")
                                .getMethod("getVolumePaths").invoke(context.getSystemService("storage"));
                        for (String sdCardPath : sdCardPaths) {
                            File mountPoint = new File(sdCardPath);
                            if (mountPoint.exists() && mountPoint.isDirectory() &&
                                    mountPoint.canWrite() && mountPoint.getTotalSpace() != 0) {
                                candidates.add(sdCardPath);
                            }
                        }
                    } else {
                        String path = Environment.getExternalStorageDirectory().getPath();
                        if (!TextUtils.isEmpty(path)) {
                            candidates.add(path);
                        }
                    }
                    String mountsId1000 = "uid=1000";
                    String mountsId1015 = "gid=1015";
                    String mountDir = "asec";
                    String mountsFile = "/proc/mounts";
                    // /proc/mounts has one mount per line with space-separated columns. Lines
                    // owned by uid 1000 with gid 1015 that are not asec mounts are taken, and
                    // column 1, the mount point, is added as a candidate.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(mountsFile))));
                    try {
                        // collect the mount point column of matching lines
                        String line = "";
                        // The loop ends when readLine returns null at end of file. An empty line
                        // also ends it early, because line then stays empty.
                        do {
                            try {
                                line = bufferedReader.readLine();
                                if (line != null && line.contains(mountsId1000) && line.contains(mountsId1015)
                                        && !line.contains(mountDir) && line.contains(" ")) {
                                    String[] columns = line.split(" ");
                                    if (columns.length >= 4) {
                                        line = columns[1];
                                        candidates.add(line);
                                    }
                                }
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                        } while (!TextUtils.isEmpty(line));
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    } catch (Throwable throwable) {
                        try {
                            bufferedReader.close();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                        throw throwable;
                    }
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
                // Model-specific exclusions are applied to the combined set before any sizes are
                // summed.
                StorageProbe.removeBlockedPaths(candidates);
                sdCards = candidates;
            } catch (Throwable ignored) {
            }
            long available = 1;
            long blockSize = 1;
            if (sdCards != null && !sdCards.isEmpty()) {
                // Each candidate adds its free and total bytes. Paths that StatFs cannot read add
                // 0, because StorageProbe returns 0 for them.
                for (String sdCardPath : sdCards) {
                    available += StorageProbe.availableBytes(sdCardPath);
                    blockSize += StorageProbe.totalBytes(sdCardPath);
                }
            }
            // When external storage is emulated it lives on internal storage, so the data
            // directory is added only when it is not emulated; otherwise the same space would be
            // counted twice.
            if (!StorageProbe.emulatedCheck || !Environment.isExternalStorageEmulated() || blockSize == 0) {
                String dataDir = Environment.getDataDirectory().getPath();
                available += StorageProbe.availableBytes(dataDir);
                blockSize += StorageProbe.totalBytes(dataDir);
            }
            storageStats.total = blockSize;
            storageStats.available = available;
            formatSize(blockSize);
            formatSize(available);
        }
        return storageStats;
    }

    /**
     * Holds byte counts only; formatting them is left to the caller.
     */
    public static final class StorageStats {
        public long total;
        public long available;
    }
}
