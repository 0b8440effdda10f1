package com.selmeria.idealOA.outsidentrust.entity_oagaizao;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 所属模块：外出委托	OutsideDataMemoryhelper.java
 * 功		 能：保存获取的数据内存缓存
 */
public class OutsideDataMemoryhelper {

	/**
	 * Two-level cache: a size-bounded LruCache whose displaced lists move into a soft-reference
	 * map of at most 15 entries.
	 */
	private LruCache<String, List<CheckObject>> lruCache;
	
    private static final int SOFT_CACHE_SIZE = 15;
    private static LinkedHashMap<String, SoftReference<List<CheckObject>>> mSoftCache;
	
    private static OutsideDataMemoryhelper dataHelper;
	
	private OutsideDataMemoryhelper(Context context) {
        final ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The budget is one eighth of the app's memory class in bytes, e.g. a 64 MB class gives
        // 1048576 * 64 / 8 = 8,388,608.
        int memoryCacheSize = 1048576 * am.getMemoryClass() / 8;
        lruCache = new LruCache<String, List<CheckObject>>(memoryCacheSize) {
            @Override
            protected int sizeOf(String key, List<CheckObject> value) {
                // A list weighs the byte length of its string form (names in brackets) in the
                // default charset.
                return value.toString().getBytes().length;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key,
                    List<CheckObject> oldValue, List<CheckObject> newValue) {
                if (oldValue != null) {
                    // This also fires on remove() and on put() over an existing key, so the
                    // remove-then-put in getDataListFromMemCache also places the list here.
                    mSoftCache.put(key,new SoftReference<List<CheckObject>>(oldValue));
                }
            }

        };
        // Access-ordered map: past 15 entries, the least recently accessed one is dropped.
        mSoftCache = new LinkedHashMap<String, SoftReference<List<CheckObject>>>(
                SOFT_CACHE_SIZE, 0.75f, true) {
            private static final long serialVersionUID = 6040103833179403725L;

            @Override
            protected boolean removeEldestEntry(
                    Map.Entry<String, SoftReference<List<CheckObject>>> eldest) {
                return size() > SOFT_CACHE_SIZE;
            }
        };
	}
	
	public static OutsideDataMemoryhelper getInstance(Context context) {
		// Only the first call's context is used. Later contexts are ignored.
		if (dataHelper == null) {
			dataHelper = new OutsideDataMemoryhelper(context);
		}
		return dataHelper;
	}
	
    /**
     * Adds this data list to the cache if it is not cached yet.
     * 
     * @param key The cache key.
     * @param list The data list to cache.
     */
    public void addDataListToMemoryCache(String key, List<CheckObject> list) {
        // The lookup itself promotes an existing entry, so a present key is never overwritten
        // here.
        if (getDataListFromMemCache(key) == null) {
        	lruCache.put(key, list);
        }
    }

    /**
     * @param key The key of the data list that will be retrieved from the cache.
     * @return The cached data list or null if it was not found.
     */
    public List<CheckObject> getDataListFromMemCache(String key) {
    	if (key == null)
    		return null;
    	
        List<CheckObject> dataList = null;
        synchronized (lruCache) {
        	dataList = lruCache.get(key);
            if (dataList != null) {
            	// Remove then put moves the key to the most-recently-used end.
            	lruCache.remove(key);
            	lruCache.put(key, dataList);
            	return dataList;
            }
        }

        synchronized (mSoftCache) {
            SoftReference<List<CheckObject>> listReference = mSoftCache.get(key);
            if (listReference != null) {
            	dataList = listReference.get();
                if (dataList != null) {
                	// A soft hit goes back into the LRU and leaves the soft map. A cleared
                	// reference is just removed.
                	lruCache.put(key, dataList);
                	mSoftCache.remove(key);
                    return dataList;
                } else {
                    mSoftCache.remove(key);
                }
            }
        }
        return null;
    }
    
    /**
     * Adds this data list to the cache.
     * 
     * @param url The cache key.
     * @param dataList The data list to cache.
     */
    public void addDataListToCache(String url, List<CheckObject> dataList) {
        if (dataList != null) {
            synchronized (lruCache) {
            	lruCache.put(url, dataList);
            }
        }
    }
    
    /**
     * Clears the soft reference cache.
     */
    public void clearCache() {
        // Only the soft map is cleared. LRU entries remain.
        mSoftCache.clear();
    }

}
