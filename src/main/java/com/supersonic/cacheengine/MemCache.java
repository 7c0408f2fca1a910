/*
 * Holds whole cached objects in a concurrent map keyed by each object's metadata id, and overrides
 * the base class's add, remove and reset hooks. Unlike the file-backed cache, it can return full
 * objects as well as their metadata.
 */
package com.supersonic.cacheengine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Concrete implementation of a memory cache.
 * Deriving from class Cache which holds all common cache interface 
 */
public class MemCache extends Cache
{
	private static final String DUPLICATE_ID_MESSAGE = "Object with same id already exist in cache";
	private Map<String /*file id*/, CacheObject> mMemoryCache;
	
	public MemCache(int maxMemorySize) {
		super(maxMemorySize);
		
		this.mMemoryCache = new ConcurrentHashMap<String, CacheObject>();
		setCurrentSize(0);
	}
	
	@Override
	protected void addObjectChildImplementation(CacheObject cacheObj) throws Exception
	{
		// Adding a second object whose id is already present throws instead of replacing the
		// stored one, so the first entry is kept.
		if(this.mMemoryCache.containsKey(cacheObj.getMetadata().getId() ))
		{
			throw new Exception(DUPLICATE_ID_MESSAGE);
		}
		this.mMemoryCache.put(cacheObj.getMetadata().getId(), cacheObj);
	}
	
	@Override
	protected void removeObjectChildImplementation(String id)
	{
		this.mMemoryCache.remove(id);
	}
	
	@Override
	public CacheObject getObject(String id)
	{
		return mMemoryCache.get(id);
	}
	
	@Override
	public CacheObjectMetadata getObjectMetadata(String id) 
	{
		// Returns null for an unknown id instead of throwing.
		CacheObjectMetadata cacheObjectMetadata = null;
		CacheObject cacheObj = mMemoryCache.get(id);
		if( cacheObj != null)
		{
			cacheObjectMetadata = cacheObj.getMetadata();
		}
		return cacheObjectMetadata;
	}
	
	@Override
	protected void resetChildImplementation() 
	{
		this.mMemoryCache.clear();
	}
}
