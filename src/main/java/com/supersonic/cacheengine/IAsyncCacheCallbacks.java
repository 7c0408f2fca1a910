package com.supersonic.cacheengine;

/**
 *  Local callbacks interface for implementing asynchronously 
 *  class multi threading 
 */
interface IAsyncCacheCallbacks
{
	/**
	 * Callback for getting metadata object when the asynchronous thread is ending,
	 * here will be checked if the operation been performed successfully 
	 * @param metadata - a CacheObjectMetadata that associated with given id
	 * @param id - the id of the metadata object to get
	 * @param ex - exception reference
	 */
	void onGetObjectMetadataCompleted(AsyncCacheProxy container, 
			                          CacheObjectMetadata metadata, String id, Exception ex);
	
	/**
	 * Callback for get operation (getting CacheObject) when the asynchronous thread is ending,
	 * here will be checked if the operation been performed successfully
	 * @param cacheObject - a CacheObject that associated with given id
	 * @param id - the id of the object to get
	 * @param ex - exception reference
	 */
	void onGetObjectCompleted(AsyncCacheProxy container, 
			                  CacheObject cacheObject, String id, Exception ex);
	
	/**
	 * Callback for add operation when the asynchronous thread is ending,
	 * here will be checked if the operation been performed successfully
	 * @param cacheObject - the added object 
	 * @param ex - exception reference
	 */
	void onAddObjectCompleted(AsyncCacheProxy container,  CacheObject cacheObject, Exception ex);
	
	/**
	 * Callback for remove operation when the asynchronous thread is ending,
	 * here will be checked if the operation been performed successfully
	 * @param id - the object id to delete
	 * @param ex - exception reference
	 */
	void onRemoveObjectCompleted(AsyncCacheProxy container,  String id, Exception ex);
	
	/**
	 * Callback for reset operation when the asynchronous thread is ending,
	 * here will be checked if the operation been performed successfully
	 * @param ex - exception reference
	 */
	void onResetCompleted(AsyncCacheProxy container, Exception ex);
}
