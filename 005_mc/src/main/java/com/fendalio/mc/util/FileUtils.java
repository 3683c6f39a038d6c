package com.fendalio.mc.util;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static file helpers that log failures through MCException and report them as false or null
 * instead of throwing.
 */
public class FileUtils
{
	
	/**
	 * copies the source file to the destination.
	 * 
	 * @param source file to copy
	 * @param destination file to copy to
	 * @return true if successful, otherwise false
	 */
	public static boolean copyFile(String sourceFilename, String destFilename)  {
		return copyFile(new File(sourceFilename), new File(destFilename));
	}
	
	
	/**
	 * copies the source file to the destination.
	 * 
	 * @param source file to copy
	 * @param destination file to copy to
	 * @return true if successful, otherwise false
	 */
	public static boolean copyFile(File sourceFile, File destFile)  {
		// Any IOException from Commons IO, including a missing source, is logged and turned into
		// false.
		boolean ret = false;
		try {
			org.apache.commons.io.FileUtils.copyFile(sourceFile, destFile);
			ret = true;
		} catch (FileNotFoundException e) {
			MCException.logException(e);
		} catch (IOException e) {
			MCException.logException(e);
		}
		return ret;
	}

	
	
	/**
	 * @param filename
	 * @return the extension including the '.'
	 */
	public static String getFilnameExtension(String filename) {
		// Takes text from the last '.', so "a.tar.gz" gives ".gz"; a name with no '.' makes
		// lastIndexOf return -1 and substring throw.
		return filename.substring(filename.lastIndexOf("."));
	}
	
	
	/**
	 * @param filename
	 * @return the filename minus the trailing '.' extension
	 */
	public static String getFilnameBase(String filename) {
		// Cuts at the last '.', so "a.tar.gz" gives "a.tar"; a name with no '.' throws.
		return filename.substring(0, filename.lastIndexOf("."));
	}
	

	/**
	 * fileName: /usr/local/dpn/zx.jar
	 * 
	 * @param fileName
	 * @return contents of file as a byte array or null if file does not exist
	 */
	public static byte[] readFromFile(String fileName)
	{
		byte[] buffer = null;
		FileInputStream fileIS = null;

		File file = new File(fileName);
		// A missing file returns null without logging, the same result as a read failure.
		if(!file.exists())
		{
			return null;
		}
		
		try
		{
			// The buffer is sized from the file length at this moment.
			buffer = new byte[(int) file.length()];
			fileIS = new FileInputStream(file);
			fileIS.read(buffer);
		}
		catch (Exception e)
		{
			MCException.logException(e);
			// A partial buffer is discarded so callers only see full contents or null.
			buffer = null;
		}	
		finally
		{
			try
			{
				if( null != fileIS )
				{
					fileIS.close();
				}
			}
			catch (IOException e)
			{
				MCException.logException(e);
			}
		}			

		return buffer;
	}
	

	/**
	 * Writes the string into the provided file
	 * @param fileName
	 * @param toWrite
	 * @param append true to append to the file, false to overwrite the file
	 * @return true if successful, otherwise false
	 */
	public static boolean writeToFile(String fileName, String toWrite, boolean append)
	{	
		try
		{			
			File file = new File(fileName);
			// Failures while creating or writing are logged and reported as false.
			if(!file.exists())
				file.createNewFile();
			
			return writeToFile(file, toWrite, append);
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		return false;
	}
	

	/**
	 * Writes the byte array into the provided file. Creates the file if needed
	 * @param file
	 * @param toWrite
	 * @return true if successful, otherwise false
	 */
	public static boolean writeToFile(File file, byte[] toWrite)
	{
		boolean ret = false;
		
		FileOutputStream fileOS = null;
		try
		{						
			// Without an append flag, FileOutputStream truncates an existing file and creates a
			// missing one.
			fileOS = new FileOutputStream(file);
			fileOS.write(toWrite);
			fileOS.flush();
			ret = true;
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		finally
		{
			try
			{
				if( null != fileOS)
				{
					fileOS.close();
				}
			}		
			catch (IOException e)
			{
				MCException.logException(e);
			}		
		}
		return ret;
	}
	
	
	/**
	 * Writes the string into the provided file
	 * @param file
	 * @param toWrite
	 * @param append true to append to the file, false to overwrite the file
	 * @return true if successful, otherwise false
	 */
	public static boolean writeToFile(File file, String toWrite, boolean append)
	{
		boolean ret = false;

		FileWriter fileWriter = null;
		BufferedWriter bufferWriter = null;
		try
		{			
			// append chooses between adding to the end and replacing the contents.
			fileWriter = new FileWriter(file, append);

			bufferWriter = new BufferedWriter(fileWriter);
			bufferWriter.write(toWrite);
			bufferWriter.flush();
			ret = true;
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		finally
		{
			try
			{
				// Closing the BufferedWriter also closes the FileWriter, so the second close below
				// has no effect then.
				if( null != bufferWriter )
				{
					bufferWriter.close();
				}
			}		
			catch (IOException e)
			{
				MCException.logException(e);
			}

			try
			{
				if( null != fileWriter)
				{
					fileWriter.close();
				}
			}		
			catch (IOException e)
			{
				MCException.logException(e);
			}		
		}

		return ret;
	}
	
	
	/**
	 *  Create an empty temporary file, mark it for deletion when the JVM exits, and return the file name.
	 * @return The path name for the temporary file
	 */
	public static String createTempFile()
	{	
		String fileName = null;
		try
		{			
			// A null suffix makes createTempFile use ".tmp", and a null directory uses the
			// java.io.tmpdir location.
			String prefix = Long.toString(System.nanoTime());
			String suffix = null;
			File directory = null; //use default temp directory 
			File tempFile = File.createTempFile(prefix, suffix, directory);		
			// Deletion only happens when the JVM terminates normally.
			tempFile.deleteOnExit();
			fileName = tempFile.getAbsolutePath();
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		return fileName;
	}
	
	
	/**
	 *  Create a temporary file, set it to delete when the JVM exits, and write the string
	 * @param toWrite
	 * @return The path name for the temporary file
	 */
	public static String writeToTempFile(String toWrite)
	{	
		String fileName = null;
		try
		{			
			String prefix = Long.toString(System.nanoTime());
			String suffix = null;
			File directory = null; //use default temp directory
			File tempFile = File.createTempFile(prefix, suffix, directory);		
			tempFile.deleteOnExit();
			// The path is returned whether or not this write reports success.
			writeToFile(tempFile, toWrite, false);	
			fileName = tempFile.getAbsolutePath();
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		return fileName;
	}
	
	
	/**
	 *  Create a temporary file, set it to delete when the JVM exits, and write the byte array
	 * @param toWrite
	 * @return The path name for the temporary file
	 */
	public static String writeToTempFile(byte[] toWrite)
	{	
		String fileName = null;
		try
		{			
			String prefix = Long.toString(System.nanoTime());
			String suffix = null;
			File directory = null; //use default temp directory
			File tempFile = File.createTempFile(prefix, suffix, directory);
			tempFile.deleteOnExit();
			writeToFile(tempFile, toWrite);
			fileName = tempFile.getAbsolutePath();
		}
		catch (Exception e)
		{
			MCException.logException(e);
		}
		return fileName;
	}
	

	public static boolean deleteFile(String fileName) {
		// Null or empty names return false without touching the file system.
		if( null != fileName && 0 < fileName.length() )
		{
			try
			{
				File file = new File(fileName);
				// false covers both a missing file and a failed delete.
				if(!file.exists())
				{
					return false;
				}
				return file.delete();
			}
			catch (Exception e)
			{
				MCException.logException(e);
			}
		}
		
		return false;
	}
	

	/**
	 * Reads data from an InputStream and writes to a String. The InputStream is not closed.
	 * @param inputStream
	 * @return A String representation of the contents of the stream
	 */
	public static String readFromInputStream(InputStream inputStream) {
		
		if( null == inputStream )
		{
			return null;
		}
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(); 

		try
		{
			int n=0;
			byte[] buf = new byte[4096]; 
			             
			n = inputStream.read(buf);   //Read the first buffer from the stream
				    
			// read returns -1 at end of stream, which ends the loop.
			while (0 < n) //While not the end of  the stream
			{
				outStream.write(buf, 0, n); //Write it to the output stream
				n = inputStream.read(buf);    //Read the input stream again
			}  

			// Bytes are decoded only after all chunks are collected, so a UTF-8 character split
			// across two 4096-byte reads still decodes correctly.
			return new String(outStream.toByteArray(), "UTF-8");
		}
		catch (Exception e)
		{
			MCException.logException(e);
			return null;
		}
		finally
		{
			try
			{
				if( null != outStream )
				{
					outStream.close();
				}
			}
			catch (IOException e)
			{
				MCException.logException(e);
			}	
		}	
	}

	
	/**
	 * Reads data from the file and returns a String
	 * 	fileName: /usr/local/dpn/zx.jar
	 * @param fileName
	 * @return A String representation of the file's contents
	 */
	public static String readFromFileToStr(String fileName)	{
		byte[] retBytes = readFromFile(fileName);
		
		// An empty file returns null, the same as a missing one.
		if( null != retBytes && retBytes.length > 0)
		{
			try {
				return new String(retBytes, "UTF-8");
			} catch (Exception e) {
				MCException.logException(e);
			}
		}
		return null;
	}
	
}
