package com.supersonic.cacheengine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CacheObjectMetadata implements Serializable {
	// static strings which define the field-names of this structure
	public static final String SIZE_STRING = "size";
	public static final String CACHE_OBJECT_ID_STRING = "id";
	public static final String GROUP_STRING = "group";
	public static final String CREATION_TIME_STRING = "creationTime";
	public static final String DECODE_EXCEPTION = "unable to decode the given byte array";

	// simple attributes
	private Date creationTime;
	private String group;
	private String id;
	private long size;

	public CacheObjectMetadata(String cacheObjectId, long size, String group, Date date) {
		// assign the provided attribute values to the containing members
		this.setId(cacheObjectId);
		this.setSize(size);
		this.setGroup(group);
		this.setCreationTime(date);
	}

	public long getSize() {
		return this.size;
	}

	public String getId() {
		return this.id;
	}

	public String getGroup() {
		return this.group;
	}

	public Date getCreationTime() {
		return this.creationTime;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setCreationTime(Date date) {
		this.creationTime = date;
	}

	// encode this struct into a byte array
	public byte[] encode() throws IOException {
		// initialize a map which will save the struct members fields names
		// together with their values
		Map<String, Object> ins = new HashMap<String, Object>();
		ins.put(CACHE_OBJECT_ID_STRING, this.id); // insert the cache object recognition field
		ins.put(SIZE_STRING, this.size); // insert the object's size
		ins.put(GROUP_STRING, this.group); // insert the object's group
		ins.put(CREATION_TIME_STRING, this.creationTime); // insert the object's creation time

		// now convert this map into a byte array
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(ins);

		return byteOut.toByteArray();
	}

	public static CacheObjectMetadata decode(byte[] bytes) throws Exception {
		// make it readable by turning the bytes array into a stram data structure
		ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
		ObjectInputStream in = new ObjectInputStream(byteIn);

		// read the elements of the stream by resolving the specific data structure type that was saved
		Object obj = in.readObject();
		if (!(obj instanceof HashMap<?, ?>)) {
			throw new Exception(DECODE_EXCEPTION);
		}
		// turn the generic object recieved back into a hash-map and from there
		// initialize a new CacheObjectMetadata object
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (HashMap<String, Object>) obj;
		return new CacheObjectMetadata((String) map.get(CACHE_OBJECT_ID_STRING), (long) map.get(SIZE_STRING), (String) map.get(GROUP_STRING),
				(Date) map.get(CREATION_TIME_STRING));
	}

}
