package com.supersonic.cacheengine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class AsyncCacheProxy implements IAsyncCacheObjectContainer {

	private static final String CTOR_PARAMETERS_ARE_NULL = "Constructor parameters can't be null";

	private Cache mSyncCache;
	private IAsyncCacheCallbacks mCallbacks;
	private ThreadPoolExecutor mExecutor;

	public AsyncCacheProxy(Cache targetCache, IAsyncCacheCallbacks callbackObject, int corePoolSize, int maxPoolSize) throws Exception {
		// validity checks
		if (targetCache == null || callbackObject == null) {
			throw new Exception(CTOR_PARAMETERS_ARE_NULL);
		}

		mSyncCache = targetCache;
		mCallbacks = callbackObject;

		// setup a thread worker pool which supports the provided min/max
		// amount of workers
		LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
		mExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, TimeUnit.SECONDS, workQueue);

	}

	@Override
	public void addObject(CacheObject co) {
		/*
		 * here we are defaining the runnable worker which will be sent to be
		 * execute ASAP by the ThreadPoolExecutor, the worker will save a
		 * reference to a potential exception/null and then will add the
		 * co(CacheObject) by using the sync containers
		 */
		Runnable r = new Runnable() {

			@Override
			public void run() {
				Exception addToCallback = null;
				try {
					mSyncCache.addObject(co);
				} catch (Exception e) {
					addToCallback = e;
				}
				mCallbacks.onAddObjectCompleted(AsyncCacheProxy.this, co, addToCallback);
			}
		};

		mExecutor.execute(r);

	}

	@Override
	public void removeObject(String id) {
		/*
		 * here we are defaining the runnable worker which will be sent to be
		 * execute ASAP by the ThreadPoolExecutor, the worker will save a
		 * reference to a potential exception/null and then will remove the id by
		 * using the sync containers
		 */
		Runnable r = new Runnable() {

			@Override
			public void run() {
				Exception addToCallback = null;
				try {
					mSyncCache.removeObject(id);
				} catch (Exception e) {
					addToCallback = e;
				}
				mCallbacks.onRemoveObjectCompleted(AsyncCacheProxy.this, id, addToCallback);
			}
		};
		mExecutor.execute(r);
	}

	@Override
	public void getObject(String id) {
		/*
		 * here we are defaining the runnable worker which will be sent to be
		 * execute ASAP by the ThreadPoolExecutor, the worker will save a
		 * reference to a potential exception/null and will get & return the
		 * CacheObject by using the sync containers
		 */
		Runnable r = new Runnable() {

			@Override
			public void run() {
				CacheObject co = null;
				Exception addToCallback = null;
				try {
					co = mSyncCache.getObject(id);
				} catch (Exception e) {
					addToCallback = e;
				}
				mCallbacks.onGetObjectCompleted(AsyncCacheProxy.this, co, id, addToCallback);
			}
		};
		mExecutor.execute(r);
	}

	@Override
	public void getObjectMetadata(String id) {
		Runnable r = new Runnable() {

			/*
			 * here we are defaining the runnable worker which will be sent to be
			 * execute ASAP by the ThreadPoolExecutor, the worker will save a
			 * reference to a potential exception/null and will get the
			 * cache-object metadata by using the sync containers
			 */
			@Override
			public void run() {
				CacheObjectMetadata metadata = null;
				Exception addToCallback = null;

				try {
					metadata = mSyncCache.getObjectMetadata(id);
				} catch (Exception e) {
					addToCallback = e;
				}
				mCallbacks.onGetObjectMetadataCompleted(AsyncCacheProxy.this, metadata, id, addToCallback);

			}
		};
		mExecutor.execute(r);
	}

	@Override
	public void reset() {
		/*
		 * here we are defaining the runnable worker which will be sent to be
		 * execute ASAP by the ThreadPoolExecutor, the worker will save a
		 * reference to a potential exception/null and will reset the container
		 * by using the sync containers
		 */
		Runnable r = new Runnable() {

			@Override
			public void run() {
				Exception addToCallback = null;
				try {
					mSyncCache.reset();
				} catch (Exception e) {
					addToCallback = e;
				}
				mCallbacks.onResetCompleted(AsyncCacheProxy.this, addToCallback);

			}
		};
		mExecutor.execute(r);
	}

}
