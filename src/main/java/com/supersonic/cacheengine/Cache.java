package com.supersonic.cacheengine;

abstract class Cache implements ICache {
	public static final String INVALID_CACHE_OBJECT_MESSAGE = "Please provide a valid CacheObject";
	public static final String CACHE_LIMIT_REACHED = "Cache size limit reached";
	public static final String OBJECT_DOES_NOT_EXISTS = "Object does not exists in cache";
	public static final String NOT_IMPLEMENTED = "Not implemented yet";
	private long currentSize;
	private long maxSize;

	public Cache(int size) {
		setMaxSize(size);
	}

	@Override
	public synchronized void addObject(CacheObject co) throws Exception {
		// sanity checks
		if (!CacheObject.isValid(co)) {
			throw new Exception(INVALID_CACHE_OBJECT_MESSAGE);
		}
		// extract the object size, make sure that there is a room for
		// the new object, use it if this is the case
		long objectSizeToAdd = co.getMetadata().getSize();
		if (this.currentSize + objectSizeToAdd > this.maxSize) {
			throw new Exception(CACHE_LIMIT_REACHED);
		}
		// add the object by using the specific implementation
		addObjectChildImplementation(co);
		currentSize += objectSizeToAdd;
	}

	/**
	 * the add object operation is overridden using a specific implementation
	 * detail
	 * 
	 * @param co
	 * @throws Exception
	 */
	protected void addObjectChildImplementation(CacheObject co) throws Exception {
		throw new UnsupportedOperationException(NOT_IMPLEMENTED);
	}

	@Override
	public synchronized void removeObject(String id) throws Exception {
		// make sure that the object exists by checking the meta data of the
		// specified id, if non null value returned we can use the id to remove
		// the data
		CacheObjectMetadata metadata = getObjectMetadata(id);
		if (metadata == null) {
			throw new Exception(OBJECT_DOES_NOT_EXISTS);
		}
		// get rid of the object using the specific implementation operation
		// override
		long objectSizeToRemove = metadata.getSize();
		removeObjectChildImplementation(id);
		// reduce the object size from the saved current cache size
		if (this.currentSize - objectSizeToRemove < 0) {
			throw new Exception("Cache size is smaller than 0");
		}
		currentSize -= objectSizeToRemove;

	}

	/**
	 * remove the object using an implemenation detail
	 * 
	 * @param id
	 * @throws Exception
	 */
	protected void removeObjectChildImplementation(String id) throws Exception {
		throw new UnsupportedOperationException(NOT_IMPLEMENTED);
	}

	/**
	 * get an object, since this method should behave differently per cache
	 * implementation, this method works as an interface solely
	 */
	@Override
	public CacheObject getObject(String id) {
		throw new UnsupportedOperationException(NOT_IMPLEMENTED);
	}

	@Override
	public CacheObjectMetadata getObjectMetadata(String id) {
		/*
		 * every child stores the metadata next to the data in its own
		 * container, so the metadata lookup is defined at each child
		 */
		throw new UnsupportedOperationException(NOT_IMPLEMENTED);
	}

	@Override
	public synchronized void reset() throws Exception {
		/*
		 * make a reset operation which every derived class might add more
		 * specific code to it if needed
		 */
		resetChildImplementation();
		// the only thing every generic cache will do is to clean the current
		// size
		this.setCurrentSize(0);
	}

	/**
	 * reset the class implementation if needed
	 * 
	 * @throws Exception
	 */
	protected void resetChildImplementation() throws Exception {
		throw new UnsupportedOperationException(NOT_IMPLEMENTED);

	}

	@Override
	public long getMaxSize() {
		return this.maxSize;
	}

	@Override
	public long getCurrentSize() {
		return this.currentSize;
	}

	@Override
	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;

	}

	@Override
	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}
}
