package com.supersonic.cacheengine;

/**
 * IQuantifiable interface allow manipulation of quantitative cache data
 */
public interface IQuantifiable {
	/*
	 * Get maximal size
	 */
	long getMaxSize();
	
	/*
	 * Set maximal size
	 */
	void setMaxSize(long maxSize);
	
	/*
	 * Get current size 
	 */
	long getCurrentSize();
	
	/*
	 * Set current size 
	 */
	void setCurrentSize(long csize);
}
