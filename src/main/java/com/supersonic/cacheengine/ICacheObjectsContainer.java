package com.supersonic.cacheengine;

/**
 * Interface of some basic cache operations 
 */
interface ICacheObjectsContainer
{
	/**
	 * Add cache object to the container
	 * @param cacheObject - a CacheObject to add to the container
	 * @throws Exception - in case adding request of object which already exists
	 */
	void addObject(CacheObject cacheObject) throws Exception;
	
	/**
	 * Remove object from the container, according to the given id
	 * @param id - the id of the object in the object container
	 * @throws Exception - in case removing action doesn't succeed
	 */
	void removeObject(String id) throws Exception;
	
    /**
     * Reset the current container, i.e., delete all the objects which exist in the container  
     * @throws Exception - in case resetting action doesn't succeed
     */
	void reset() throws Exception;
	
	/**
	 * Get object metadata according to its id
	 * @param id - the id of the metadata object to get
	 * @return CacheObjectMetadata that is associated with the given id, 
	 *         or null if not exist
	 */
	CacheObjectMetadata getObjectMetadata(String id);
	
	/**
	 * Get object according to its id
	 * @param id - the id of the object to get
	 * @return CacheObject that is associated with the given id, 
	 *         or null if not exist
	 */
	CacheObject getObject(String id);
}
