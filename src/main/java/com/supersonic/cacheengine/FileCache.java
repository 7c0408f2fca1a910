package com.supersonic.cacheengine;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Concrete implementation of a file system cache.
 * Deriving from class Cache which holds all common cache interface
 */
public class FileCache extends Cache
{
	private static final String GET_OBJECT_UNSUPPORTED = "File cache only supports getting a CacheObject metadata";
	private static final String FAIL_DELETE_FILE = "FAIL - delete file with ID=";
	private static final String CACHE_PATH_CREATION_FAILED = "Creation of the given folder has failed";
	private static final String METADATA_SUFFIX = ".metadata";
	
	private String mCachePath;
	private Map<String, CacheObjectMetadata> mFilesInCache;
	
	public FileCache(String cachePath, int maxCacheSize)
	{
		super(maxCacheSize);
		
		this.mCachePath = cachePath;
		this.mFilesInCache = new ConcurrentHashMap<String, CacheObjectMetadata>();
		setCurrentSize(0);
	}
	
	public void init(Context context) throws Exception
	{
		File cacheDirectory = getDiskCacheDir(context, mCachePath);
		//Get absolute path of the directory determined earlier
		mCachePath = cacheDirectory.getAbsolutePath();
		/*
		 * if the directory of the cache doesn't exist, create it.
		 * otherwise build the map of the existing files' metadata
		 */
		if ( !cacheDirectory.exists() )
		{
			if ( !cacheDirectory.mkdirs() )
			{
				throw new Exception(CACHE_PATH_CREATION_FAILED);
			}
		}
		else
		{
			setCurrentSize(0);
			this.mFilesInCache = buildFilesMap(cacheDirectory.getParent(), cacheDirectory.getName());
		}
	}
	
	public String getPath() {
		return mCachePath;
	}
	
	@Override
	public CacheObjectMetadata getObjectMetadata(String id) {
		return mFilesInCache.get(id);
	}
	
	@Override
	public CacheObject getObject(String id) {
		throw new UnsupportedOperationException(GET_OBJECT_UNSUPPORTED); 
		
	}
	
	@Override
	protected void addObjectChildImplementation(CacheObject cacheObj) throws IOException
	{
		//Convert the metadata of the CacheObject instance to byte array
		byte[] metadataByteArr = SupersonicCacheEngineUtils.createByteArrayFromObject(cacheObj.getMetadata());
		//Write the file with the metadata info to the disk
		String metadataPath = getPath() + File.separator + cacheObj.getMetadata().getId() + METADATA_SUFFIX;
		writeFile(metadataByteArr, metadataPath);
		//Write the file with the object's data to the disk
		writeFile(cacheObj.getData(), getPath() + File.separator + cacheObj.getMetadata().getId());
		//Insert a file id (key) over its CacheObjectMetadata (value)
		mFilesInCache.put(cacheObj.getMetadata().getId(), cacheObj.getMetadata());
	}
	
	@Override
	protected void resetChildImplementation() throws Exception
	{
		//Iterate over a shallow copy of the files map while removing entries
		Map<String, CacheObjectMetadata> filesInCopyMap = new ConcurrentHashMap<String, CacheObjectMetadata>(mFilesInCache);
        //Iterate over all the objects in the cache, and delete each
		for (Map.Entry<String, CacheObjectMetadata> pairs : filesInCopyMap.entrySet())
	    {
			CacheObjectMetadata cacheObjectMetadata = pairs.getValue();
			removeObject(cacheObjectMetadata.getId());
	    }
	}

	public String getFilePathById(String id) {
		return mCachePath + File.separator + id;
	}
	
	/*
	 * Write the given file's data to the disk,
	 * for the given file name (file name with path)
	 */
	private void writeFile(byte[] data, String fileName) throws IOException 
	{
		FileOutputStream out = new FileOutputStream(fileName);
		try
		{
			out.write(data);
		}
		finally
		{
			out.close();
		}
	}
	
	@Override
	protected void removeObjectChildImplementation(String id) throws Exception
	{
		if (deleteFile(mCachePath, id)) 
		{
			if(deleteFile(mCachePath, id + METADATA_SUFFIX))
			{
				mFilesInCache.remove(id);
			}
			else
			{
				throw new Exception(FAIL_DELETE_FILE + id + METADATA_SUFFIX);
			}
		}
		else
		{
			throw new Exception(FAIL_DELETE_FILE + id);
		}
	}
	
	/*
	 * Deleting the file from the hard drive
	 */
	private static boolean deleteFile(String filePath, String fileName) 
	{
		boolean success = true;
		File file = new File(filePath + File.separator + fileName);
		if(file != null && file.exists())
		{
			success = file.delete();
		}
		return success;
	}
	
	/*
	 * Create complete cache path string (if needed external, if not internal) + cache folder 
	 * in it, according to given cache path 
	 */
	private static File getDiskCacheDir(Context context, String uniqueName) 
	{
		String cachePath;
		//If the external sd card is available and able to present external storage
		if (isExternalStorageAvailable())
		{
			File externalCacheDirFile = getExternalCacheDir(context);
			//Check if the external cache directory has been created
			if(externalCacheDirFile != null)
			{
				cachePath = externalCacheDirFile.getPath();
			}
			else
			{
				cachePath = getInternalCacheDirPath(context);
			}
		}
		else
		{
			cachePath = getInternalCacheDirPath(context);
		}
		return new File(cachePath + File.separator + uniqueName);
	}
	
	/*
	 * Check if the external sd card is available and able to present external storage
	 */
	private static boolean isExternalStorageAvailable()
	{
		boolean externalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) 
		{
		    // The media is mounted read-write
		    externalStorageAvailable = true;
		} 
		else 
		{
		    // Something else is wrong. It may be one of many other states, but all we need
		    //  to know is we can't write
		    externalStorageAvailable = false;
		}
		
		return externalStorageAvailable;
	}
	
	 /*
	 * Get external cache folder via android API
	 */
	private static File getExternalCacheDir(Context context)
	{
		return context.getExternalCacheDir();
	}
	
	 /*
	 * Get internal cache folder path via android API
	 */
	private static String getInternalCacheDirPath(Context context)
	{
		String path = null;
		final File internalPath = context.getCacheDir();
		if (internalPath != null) 
		{
			path = internalPath.getPath();
		}
		return path;
	}

	/*
	 * Build the map of metadata according to the given cache directory,
	 * for all the existing items (files) in the directory. 
	 */
	private Map<String, CacheObjectMetadata> buildFilesMap(String rootPath, String cacheFolderPath) 
	{
		Map<String, CacheObjectMetadata> cacheObjectMetadataMap = 
                                     new ConcurrentHashMap<String, CacheObjectMetadata>();
		//Construct cache folder
		File cacheFolder = new File(rootPath, cacheFolderPath);
		//Retrieve list of files in the given path
		File cachefilesList[] = cacheFolder.listFiles();
		if(cachefilesList != null)
		{
			for (File file : cachefilesList) 
			{
				if (file.getName().endsWith(METADATA_SUFFIX)) 
				{
					File libraryFile = new File(file.getPath().substring(0, 
							                                 file.getPath().length() - 
							                                 METADATA_SUFFIX.length()));
					//Check if actual data exist and not a directory
					if(libraryFile.exists() && !libraryFile.isDirectory())
					{
						byte[] metadataByteArray = SupersonicCacheEngineUtils.convertFileToByteArray(file);
						CacheObjectMetadata cacheObjectMetadata = (CacheObjectMetadata)SupersonicCacheEngineUtils.createObjectFromByteArray(metadataByteArray);
						cacheObjectMetadataMap.put(cacheObjectMetadata.getId(), cacheObjectMetadata);
						//Increase current cache size according to the added item size
						setCurrentSize(getCurrentSize() + cacheObjectMetadata.getSize());
					}
					else
					{
						deleteFile(file.getParent(), file.getName());
					}
				}
			}
		}
		return cacheObjectMetadataMap;
	}
}
