/*
 * Static helpers for Java serialization: they turn an object into bytes, turn bytes back into an
 * object, and read a whole file into bytes. Each helper catches its own IOException or
 * ClassNotFoundException, prints the stack trace and returns null, so callers must check for null.
 */
package com.supersonic.cacheengine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class SupersonicCacheEngineUtils {
	/*
	 * Transfers from an object instance to a byte array
	 */
	public static byte[] createByteArrayFromObject(final Object objToSerialize)
	{
		// Stays null if writing fails, for example when the object graph holds a member that is
		// not Serializable.
		byte[] serializedArray = null;
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutput out = null;
		try
		{
			out = new ObjectOutputStream(bos);
			out.writeObject(objToSerialize);
			serializedArray = bos.toByteArray();
		}
		catch(IOException io)
		{
			io.printStackTrace();
		}
		finally
		{
			// Each close has its own try block, so a failure closing the object stream still lets
			// the byte stream close, and close errors never reach the caller.
			try
			{
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException io)
			{
				// ignore close exception
			}
			try
			{
				bos.close();
			}
			catch (IOException ioex)
			{
				// ignore close exception
			}
		}
		return serializedArray;
	}

	/*
	 * Transfers from an array of bytes to an object instance
	 */
	public static Object createObjectFromByteArray(final byte[] serializedArray) 
	{
		// Stays null when the bytes are not a valid serialization stream or name a class that
		// cannot be loaded, so a caller that casts the result gets null.
		Object objFromArray = null;
		final ByteArrayInputStream bis = new ByteArrayInputStream(serializedArray);
		ObjectInput in = null;
		try 
		{
			in = new ObjectInputStream(bis);
			objFromArray = in.readObject();
		} 
		catch (ClassNotFoundException cnfe)
		{
			cnfe.printStackTrace();
		} 
		catch (IOException io)
		{
			io.printStackTrace();
		} 
		finally 
		{
			try 
			{
				bis.close();
			} 
			catch (IOException ioex) 
			{
				// ignore close exception
			}
			try 
			{
				if (in != null)
				{
					in.close();
				}
			} 
			catch (IOException io) 
			{
			// ignore close exception
			}
		}
		return objFromArray;
	}
	
	/*
	 * Reads the whole content of the given file into a byte array
	 */
	public static byte[] convertFileToByteArray(File file)
	{
		byte[] fileBytes = null;
		try
		{
		    InputStream inputStream = new FileInputStream(file);
		    try
		    {
		        ByteArrayOutputStream bos = new ByteArrayOutputStream();
		        // Reads in 8 KB chunks. Read returns how many bytes it filled, which can be fewer
		        // than the buffer length, so only c bytes are copied each pass until -1 marks the
		        // end; a 10000-byte file is copied as 8192 and then 1808 bytes.
		        byte[] buf = new byte[8192];
		        int c;
		        while ((c = inputStream.read(buf)) != -1) 
		        {
		           bos.write(buf, 0, c);
		        }
		        fileBytes = bos.toByteArray();
		    }
		    finally
		    {
		        try
		        {
		            inputStream.close();
		        }
		        catch (IOException ioex)
		        {
		            // ignore close exception
		        }
		    }
		}
		catch (IOException e)
		{
		    e.printStackTrace();
		}
		// Null when opening or reading the file fails.
		return fileBytes;
	}
}
