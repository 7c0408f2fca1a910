package com.supersonic.cacheengine;

/**
 * Interface of some basic operations which are
 * supposed to work asynchronous  
 */
interface IAsyncCacheObjectContainer
{
	/**
	 * Add cache object to the container
	 * @param cacheObject - a CacheObject to add to the container
	 */
	void addObject(CacheObject cacheObject);
	
	/**
	 * Remove object from the container, according to the given id
	 * @param id - the id of the object in the object container
	 */
	void removeObject(String id);
	
	/**
	 * Reset the current container, i.e., delete all the objects 
	 * which exist in the container  
	 */
	void reset();
	
	/**
	 * Get object metadata according to its id
	 * @param id - the id of the metadata object to get
	 */
	void getObjectMetadata(String id);
	
	/**
	 * Get object according to its id
	 * @param id - the id of the object to get
	 */
	void getObject(String id);
	
}
