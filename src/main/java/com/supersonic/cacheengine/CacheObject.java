package com.supersonic.cacheengine;

import java.io.Serializable;

/**
 * 
 * A Simple Serializable readable/writeable Structure which creates a reference
 * between a cache-object (byte[]) with its metadata (CacheObjectMetadata)
 *
 */
class CacheObject implements Serializable {
	private CacheObjectMetadata metadata;
	private byte[] data;

	public CacheObject(CacheObjectMetadata metadata, byte[] bytes) {
		this.setMetadata(metadata);
		this.setData(bytes);
	}

	public CacheObjectMetadata getMetadata() {
		return metadata;
	}

	public byte[] getData() {
		return data;
	}

	private void setMetadata(CacheObjectMetadata metadata) {
		this.metadata = metadata;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * since we want to perform multiple null checks, provide a centralize api
	 * to check if the CacheObject object is valid
	 * 
	 * @param co
	 * @return
	 */
	public static boolean isValid(CacheObject co) {
		// make sure that all of the fields are not null and the id is not empty
		return co != null && co.getData() != null && co.getMetadata() != null && (co.getMetadata().getId() != null) && !co.getMetadata().getId().isEmpty();
	}

}
