/*
 * Exercises three cache engine pieces. MemCache holds objects in memory within a size limit.
 * FileCache writes each object with a metadata sidecar under a named directory. AsyncCacheProxy
 * runs operations on a wrapped cache and reports each result to IAsyncCacheCallbacks. Every object
 * comes from the object helper, whose data length equals its metadata size, so each cache's
 * current size can be checked as a sum of data lengths.
 */
package com.supersonic.cacheengine;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    /**
     * Zero-filled data of the given length, group "videos" and a fixed creation time of 1000 ms
     * after the epoch, which the file cache test reads back.
     */
    private static CacheObject object(String id, int size) {
        return new CacheObject(new CacheObjectMetadata(id, size, "videos", new Date(1000)), new byte[size]);
    }

    @Test
    public void memCacheKeepsObjectsWithinItsSize() throws Exception {
        // Limit 10: six fit, but five more would make 11 and is refused, as are null metadata and
        // a second object under an existing id.
        MemCache cache = new MemCache(10);
        cache.addObject(object("a", 6));
        assertEquals(6, cache.getObject("a").getData().length);
        assertEquals(6, cache.getCurrentSize());
        assertThrows(Exception.class, () -> cache.addObject(object("b", 5)));
        assertThrows(Exception.class, () -> cache.addObject(new CacheObject(null, new byte[1])));
        assertThrows(Exception.class, () -> cache.addObject(object("a", 1)));
        assertEquals("a refused duplicate is not counted", 6, cache.getCurrentSize());

        // Removing frees all six; removing the same id again throws because it no longer exists.
        cache.removeObject("a");
        assertNull(cache.getObjectMetadata("a"));
        assertEquals(0, cache.getCurrentSize());
        assertThrows(Exception.class, () -> cache.removeObject("a"));

        cache.addObject(object("c", 4));
        // reset empties both the contents and the size count.
        cache.reset();
        assertNull(cache.getObject("c"));
        assertEquals(0, cache.getCurrentSize());
    }

    @Test
    public void fileCacheWritesFilesThatANewCacheFindsAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both instances use the name "rvcache", so the second reads what the first wrote; each is
        // initialised with the context before use.
        FileCache cache = new FileCache("rvcache", 100);
        cache.init(context);
        cache.addObject(object("video1", 7));
        assertEquals(7, new File(cache.getFilePathById("video1")).length());
        assertTrue(new File(cache.getFilePathById("video1") + ".metadata").exists());
        // getObject is unsupported here, so the stored bytes are checked through the file's length
        // instead.
        assertThrows(UnsupportedOperationException.class, () -> cache.getObject("video1"));

        // A new instance finds the object from its metadata file and counts its seven bytes again.
        FileCache reopened = new FileCache("rvcache", 100);
        reopened.init(context);
        CacheObjectMetadata found = reopened.getObjectMetadata("video1");
        assertEquals("videos", found.getGroup());
        assertEquals(new Date(1000), found.getCreationTime());
        assertEquals(7, reopened.getCurrentSize());

        // reset deletes the data file as well as the metadata, leaving size 0.
        reopened.reset();
        assertFalse(new File(reopened.getFilePathById("video1")).exists());
        assertNull(reopened.getObjectMetadata("video1"));
        assertEquals(0, reopened.getCurrentSize());
    }

    @Test
    public void asyncProxyReportsEveryOperationToItsCallbacks() throws Exception {
        // Callbacks may run off the test thread, so events go through a blocking queue; each
        // operation is awaited up to five seconds before the next starts, which keeps events in
        // call order.
        BlockingQueue<String> events = new ArrayBlockingQueue<>(10);
        IAsyncCacheCallbacks callbacks = new IAsyncCacheCallbacks() {
            public void onGetObjectMetadataCompleted(AsyncCacheProxy c, CacheObjectMetadata m, String id, Exception ex) {
                events.add("meta " + id + " " + (m == null ? null : m.getSize()));
            }
            public void onGetObjectCompleted(AsyncCacheProxy c, CacheObject o, String id, Exception ex) {
                events.add("get " + id + " " + (o == null ? null : o.getData().length));
            }
            public void onAddObjectCompleted(AsyncCacheProxy c, CacheObject o, Exception ex) {
                events.add("add " + o.getMetadata().getId() + " " + (ex == null ? "ok" : ex.getMessage()));
            }
            public void onRemoveObjectCompleted(AsyncCacheProxy c, String id, Exception ex) {
                events.add("remove " + id + " " + (ex == null ? "ok" : ex.getMessage()));
            }
            public void onResetCompleted(AsyncCacheProxy c, Exception ex) {
                events.add("reset " + (ex == null ? "ok" : ex.getMessage()));
            }
        };
        // A null wrapped cache is refused at construction.
        assertThrows(Exception.class, () -> new AsyncCacheProxy(null, callbacks, 1, 1));
        AsyncCacheProxy proxy = new AsyncCacheProxy(new MemCache(10), callbacks, 1, 1);

        proxy.addObject(object("a", 3));
        assertEquals("add a ok", events.poll(5, TimeUnit.SECONDS));
        // 30 exceeds the wrapped MemCache's limit of 10, so the failure arrives through the
        // callback with CACHE_LIMIT_REACHED as its message instead of being thrown to the caller.
        proxy.addObject(object("b", 30));
        assertEquals("add b " + Cache.CACHE_LIMIT_REACHED, events.poll(5, TimeUnit.SECONDS));
        proxy.getObject("a");
        assertEquals("get a 3", events.poll(5, TimeUnit.SECONDS));
        proxy.getObjectMetadata("a");
        assertEquals("meta a 3", events.poll(5, TimeUnit.SECONDS));
        // Removing an id that was never added reports OBJECT_DOES_NOT_EXISTS.
        proxy.removeObject("x");
        assertEquals("remove x " + Cache.OBJECT_DOES_NOT_EXISTS, events.poll(5, TimeUnit.SECONDS));
        proxy.reset();
        assertEquals("reset ok", events.poll(5, TimeUnit.SECONDS));
    }
}
