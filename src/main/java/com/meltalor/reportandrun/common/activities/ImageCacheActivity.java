/*
 * Keeps a bitmap cache and a list of string entries in a ViewModel, so both survive configuration
 * changes while the owning screen lives. The cache is an LRU map sized in kibibytes, and it is
 * emptied when the ViewModel is cleared; the entry list is a separate plain list.
 */
package com.meltalor.reportandrun.common.activities;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import androidx.collection.LruCache;

public class ImageCacheActivity extends ViewModel {
    private LruCache<String, Bitmap> bitmapCache;

    /**
     * Duplicates are allowed, so containsEntry and removeEntry act on the first match only.
     */
    private ArrayList<String> entries = new ArrayList<>();

    public ImageCacheActivity() {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);


        // The budget is one tenth of the heap limit: with a 256 MiB limit, 262144 KiB / 10 = 26214
        // KiB.
        final int maxCacheSizeKiB = cacheSize / 10;
        bitmapCache = new LruCache<String, Bitmap>(maxCacheSizeKiB) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are in KiB to match the budget: a 1000x1000 ARGB_8888 bitmap is 4,000,000
                // bytes, which counts as 3906; anything under 1024 bytes counts as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    @Override
    protected void onCleared() {
        bitmapCache.evictAll();
    }

    public void addEntry(String entry) {
        entries.add(entry);
    }

    public boolean containsEntry(String entry) {
        return entries.contains(entry);
    }

    int entryCount() {
        return entries.size();
    }

    public String[] getEntries() {
        return entries.toArray(new String[entries.size()]);
    }

    public LruCache<String, Bitmap> getBitmapCache() {
        return bitmapCache;
    }

    public void removeEntry(String entry) {
        entries.remove(entry);
    }
}
