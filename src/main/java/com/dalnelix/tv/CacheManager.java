/*
 * Owns one ExoPlayer disk cache in the media_cache folder under the app cache directory and builds
 * data sources that read through it. getCache opens the cache lazily and hands the same instance
 * to every later caller; buildCacheDataSourceFactory wraps it with an HTTP upstream. The clear
 * methods delete files directly on disk. clearCache also releases and forgets the open instance,
 * so the next getCache opens a fresh one. The size, count and percentage helpers walk the folder
 * on each call, and CacheStats keeps the result of the last walk.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CacheManager {
    private static final String TAG = "CacheManager";
    private static final String CACHE_DIR = "media_cache";
    /**
     * Eviction limit handed to the LRU evictor, and the base for every usage percentage.
     */
    private static final long MAX_CACHE_BYTES = 150L * 1024L * 1024L; // 150 MB
    /**
     * Free-space threshold below which getCache prunes files older than seven days before opening
     * the cache.
     */
    private static final long MIN_CACHE_BYTES = 10L * 1024L * 1024L;  // 10 MB
    private static final long MAX_CACHE_AGE_MS = TimeUnit.DAYS.toMillis(7); // 7 days
    private static final int MAX_CACHE_FILES = 500;
    
    /**
     * One instance per process: ExoPlayer's SimpleCache locks its folder, and a second instance on
     * the same folder fails, so access goes through the synchronized getCache and clearCache.
     */
    private static SimpleCache simpleCache;
    /**
     * Shared and mutable: getCacheStats returns this same object each time, so a caller holding it
     * sees later updates.
     */
    private static CacheStats cacheStats = new CacheStats();
    
    public static class CacheStats {
        public long totalSize = 0;
        public int fileCount = 0;
        public long lastUpdated = 0;
        public int usagePercent = 0;
        
        @Override
        public String toString() {
            return "CacheStats{" +
                   "totalSize=" + formatFileSize(totalSize) +
                   ", fileCount=" + fileCount +
                   ", usagePercent=" + usagePercent + "%" +
                   ", lastUpdated=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(lastUpdated)) +
                   '}';
        }
    }
    
    /**
     * Returns null if both the first attempt and the recovery attempt throw.
     */
    public static synchronized SimpleCache getCache(Context ctx) {
        if (simpleCache == null) {
            try {
                File cacheDir = new File(ctx.getCacheDir(), CACHE_DIR);
                if (!cacheDir.exists()) {
                    boolean created = cacheDir.mkdirs();
                    if (created) {
                        Log.d(TAG, "Cache directory created: " + cacheDir.getAbsolutePath());
                    } else {
                        Log.w(TAG, "Failed to create cache directory: " + cacheDir.getAbsolutePath());
                    }
                }
                
                // Check available disk space
                long availableSpace = cacheDir.getFreeSpace();
                if (availableSpace < MIN_CACHE_BYTES) {
                    Log.w(TAG, "Low storage space: " + formatFileSize(availableSpace) + 
                          " available, minimum required: " + formatFileSize(MIN_CACHE_BYTES));
                    // Prunes recursively by the fixed seven-day age; directories themselves are
                    // kept.
                    clearOldCache(cacheDir);
                }
                
                // Create cache with LRU eviction policy
                simpleCache = new SimpleCache(
                    cacheDir, 
                    new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES)
                );
                
                // Update cache stats
                updateCacheStats(cacheDir);
                
                Log.d(TAG, "Cache initialized: " + cacheDir.getAbsolutePath() + 
                      " (Max: " + formatFileSize(MAX_CACHE_BYTES) + ")");
                
            } catch (Exception e) {
                Log.e(TAG, "Failed to create SimpleCache", e);
                
                // Try to recover by clearing cache and creating new one
                try {
                    // Recovery deletes the whole folder, losing every cached segment, then opens a
                    // new cache; if that also throws, simpleCache stays null.
                    File cacheDir = new File(ctx.getCacheDir(), CACHE_DIR);
                    if (cacheDir.exists()) {
                        deleteCacheFolder(cacheDir);
                    }
                    simpleCache = new SimpleCache(
                        cacheDir, 
                        new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES)
                    );
                    Log.d(TAG, "Cache recovered after clearing");
                } catch (Exception e2) {
                    Log.e(TAG, "Failed to recover cache", e2);
                }
            }
        }
        return simpleCache;
    }

    /**
     * Connect and read timeouts are 30 s and 60 s, and redirects between http and https are
     * followed.
     */
    public static CacheDataSource.Factory buildCacheDataSourceFactory(Context ctx) {
        // Create HTTP data source with reasonable timeouts
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent("AMBS-TV-Cache/1.0")
                .setAllowCrossProtocolRedirects(true)
                .setConnectTimeoutMs(30000)
                .setReadTimeoutMs(60000);
        
        // The same shared instance is used by the cache sink below and by the clear methods.
        SimpleCache cache = getCache(ctx);
        
        // Data fetched upstream is written to the same cache through the sink.
        // FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache after a read error.
        CacheDataSource.Factory factory = new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(httpFactory)
                .setCacheWriteDataSinkFactory(new CacheDataSink.Factory().setCache(cache))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        
        Log.d(TAG, "CacheDataSourceFactory built successfully");
        return factory;
    }
    
    /**
     * Also returns true when the folder does not exist, since there is then nothing to clear.
     */
    public static synchronized boolean clearCache(Context ctx) {
        try {
            File cacheDir = new File(ctx.getCacheDir(), CACHE_DIR);
            if (cacheDir.exists()) {
                long size = getFolderSize(cacheDir);
                // Release the folder lock so a new cache can be opened on it later
                if (simpleCache != null) {
                    simpleCache.release();
                }
                deleteCacheFolder(cacheDir);
                cacheDir.mkdirs(); // Recreate empty folder
                // Nulled after release so getCache opens a new instance instead of returning the
                // released one.
                simpleCache = null; // Reset cache instance
                Log.d(TAG, "Cache cleared: " + formatFileSize(size) + " removed");
                
                // Update cache stats
                updateCacheStats(cacheDir);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Failed to clear cache", e);
            return false;
        }
    }
    
    /**
     * Only deletes entries directly inside the folder. A subdirectory is removed only when it is
     * already empty, because File.delete fails on non-empty directories.
     */
    public static void clearOldCache(Context ctx, int daysOld) {
        try {
            File cacheDir = new File(ctx.getCacheDir(), CACHE_DIR);
            if (!cacheDir.exists()) return;
            
            // With daysOld 7 the offset is 7 × 86,400,000 = 604,800,000 ms, and files last
            // modified before that moment are removed.
            long cutoffTime = System.currentTimeMillis() - (daysOld * 24 * 60 * 60 * 1000L);
            // listFiles returns null on an I/O error, which ends the method without deleting
            // anything.
            File[] files = cacheDir.listFiles();
            if (files == null) return;
            
            int deletedCount = 0;
            long deletedSize = 0;
            
            for (File file : files) {
                if (file.lastModified() < cutoffTime) {
                    deletedSize += file.length();
                    if (file.delete()) {
                        deletedCount++;
                    }
                }
            }
            
            if (deletedCount > 0) {
                Log.d(TAG, "Cleared " + deletedCount + " old cache files (" + 
                      formatFileSize(deletedSize) + " removed)");
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to clear old cache", e);
        }
    }
    
    public static void clearOldCache(Context ctx) {
        clearOldCache(ctx, 7); // Default to 7 days
    }
    
    /**
     * If the folder is missing, the previous stats are returned unchanged.
     */
    public static CacheStats getCacheStats(Context ctx) {
        try {
            File cacheDir = new File(ctx.getCacheDir(), CACHE_DIR);
            if (cacheDir.exists()) {
                updateCacheStats(cacheDir);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get cache stats", e);
        }
        return cacheStats;
    }
    
    public static long getCacheSize(Context ctx) {
        try {
            File cacheDir = new File(ctx.getCacheDir(), CACHE_DIR);
            if (cacheDir.exists()) {
                return getFolderSize(cacheDir);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get cache size", e);
        }
        return 0;
    }
    
    public static String getCacheSizeString(Context ctx) {
        return formatFileSize(getCacheSize(ctx));
    }
    
    /**
     * Compares the on-disk total of all files in the folder with the 150 MB limit.
     */
    public static boolean isCacheFull(Context ctx) {
        return getCacheSize(ctx) >= MAX_CACHE_BYTES;
    }
    
    public static int getCacheUsagePercent(Context ctx) {
        long currentSize = getCacheSize(ctx);
        if (currentSize == 0) return 0;
        // Truncated integer percent of the 150 MB limit: 75 MB gives 50 and 1 MB gives 0.
        return (int) ((currentSize * 100) / MAX_CACHE_BYTES);
    }
    
    private static void updateCacheStats(File cacheDir) {
        if (cacheDir.exists()) {
            cacheStats.totalSize = getFolderSize(cacheDir);
            cacheStats.fileCount = getFileCount(cacheDir);
            cacheStats.lastUpdated = System.currentTimeMillis();
            // Uses the same truncating formula as getCacheUsagePercent; there is no clamp, so a
            // folder above the limit yields more than 100.
            cacheStats.usagePercent = (int) ((cacheStats.totalSize * 100) / MAX_CACHE_BYTES);
        }
    }
    
    /**
     * Recursive sum of file lengths; a folder that cannot be listed adds 0.
     */
    private static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    size += getFolderSize(file);
                } else {
                    size += file.length();
                }
            }
        }
        return size;
    }
    
    private static int getFileCount(File folder) {
        int count = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    count += getFileCount(file);
                } else {
                    count++;
                }
            }
        }
        return count;
    }
    
    /**
     * Deletes children first so each folder is empty by the time it is deleted; failed deletes are
     * ignored.
     */
    private static void deleteCacheFolder(File folder) {
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteCacheFolder(file);
                    } else {
                        file.delete();
                    }
                }
            }
            folder.delete();
        }
    }
    
    /**
     * Unlike the public overload, this one recurses into subfolders and uses the fixed
     * MAX_CACHE_AGE_MS cutoff.
     */
    private static void clearOldCache(File cacheDir) {
        if (!cacheDir.exists()) return;
        
        long cutoffTime = System.currentTimeMillis() - MAX_CACHE_AGE_MS;
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        
        for (File file : files) {
            if (file.isDirectory()) {
                clearOldCache(file);
            } else if (file.lastModified() < cutoffTime) {
                file.delete();
            }
        }
    }
    
    /**
     * Picks the unit from the base-1024 logarithm. For 1536 bytes, log10(1536)/log10(1024) ≈ 1.06
     * truncates to index 1, giving "1.5 KB"; zero or negative input gives "0 B".
     */
    private static String formatFileSize(long bytes) {
        if (bytes <= 0) return "0 B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024));
        return String.format(Locale.getDefault(), "%.1f %s", 
            bytes / Math.pow(1024, unitIndex), units[unitIndex]);
    }
    
    // Additional utility methods
    public interface OnCacheClearListener {
        void onCacheCleared();
        void onCacheError(String error);
    }
    
    /**
     * clearCache(Context) logs and does not rethrow its own errors; its false result is turned
     * into onCacheError here.
     */
    public static void clearCache(Context ctx, OnCacheClearListener listener) {
        try {
            if (!clearCache(ctx)) {
                // Thrown so the single catch below reports both a false result and any unexpected
                // exception.
                throw new IllegalStateException("Failed to clear cache");
            }
            // A null listener is allowed, in which case the outcome is only logged.
            if (listener != null) {
                listener.onCacheCleared();
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to clear cache", e);
            if (listener != null) {
                listener.onCacheError(e.getMessage());
            }
        }
    }
    
    /**
     * fileName is resolved against the cache folder. Returns false when the folder or file is
     * missing or the delete fails.
     */
    public static boolean clearFileFromCache(Context ctx, String fileName) {
        try {
            File cacheDir = new File(ctx.getCacheDir(), CACHE_DIR);
            if (cacheDir.exists()) {
                File file = new File(cacheDir, fileName);
                if (file.exists()) {
                    return file.delete();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to clear file from cache: " + fileName, e);
        }
        return false;
    }
    
    /**
     * Checks only for a file of that name on disk, not for keys held by the open cache.
     */
    public static boolean isFileInCache(Context ctx, String fileName) {
        try {
            File cacheDir = new File(ctx.getCacheDir(), CACHE_DIR);
            if (cacheDir.exists()) {
                File file = new File(cacheDir, fileName);
                return file.exists();
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to check file in cache: " + fileName, e);
        }
        return false;
    }
}
