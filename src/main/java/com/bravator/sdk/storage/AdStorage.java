/*
 * Keeps ad data as files, under /bravator/ on external storage when it is mounted and otherwise in
 * the app's private files directory. Each read, write and listing checks the mount state again
 * when it runs. A file written while storage was mounted is therefore not found after storage is
 * unmounted. Cached ads are saved as XML in ads.wq plus one .cache file per image. Loading
 * rebuilds them by matching file names on the ad ID prefix. Offline ad lists are saved as XML in
 * cc.wq, and unzip unpacks page archives into a directory. Errors are logged and swallowed, so
 * callers get empty or null results rather than exceptions.
 */
package com.bravator.sdk.storage;

import android.content.Context;
import android.os.Environment;

import com.bravator.sdk.model.AdvertisementProperties;
import com.bravator.sdk.model.CacheOfflineADs;
import com.bravator.sdk.model.OfflineADs;
import com.bravator.sdk.pojoxml.core.PojoXml;
import com.bravator.sdk.pojoxml.core.PojoXmlFactory;
import com.bravator.sdk.pojoxml.util.StringUtil;
import com.bravator.sdk.protocol.cmd.CmdUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class AdStorage
{
  /**
   * One shared factory serves every method; each call asks it for a parser.
   */
  private static PojoXmlFactory pojoXmlFactory= new PojoXmlFactory();

  public AdStorage()
  {
  }

  /**
   * Each entry name is appended directly to destDir, which must end with a separator. An IOException is
   * logged and stops extraction.
   */
  public static void unzip(InputStream inputstream, String destDir)
  {
    // One 4096-byte buffer is reused for every entry.
    byte abyte0[] = new byte[4096];
    // Closing the zip stream also closes the wrapped buffered stream and the caller's input
    // stream, on success and on error alike.
    try(ZipInputStream zipinputstream = new ZipInputStream(new BufferedInputStream(inputstream)))
    {
      ZipEntry zipentry;
      while((zipentry = zipinputstream.getNextEntry()) != null)
      {
        // With destDir "/x/res/" and entry "img/a.png" this gives "/x/res/img/a.png"; without the
        // trailing separator it would be "/x/resimg/a.png".
        File file = new File(destDir + zipentry.getName());
        // skip entries whose name would place them outside the target directory
        if(!file.getCanonicalPath().startsWith(new File(destDir).getCanonicalPath() + File.separator))
        {
          // The entry is closed here because continue skips the closeEntry at the end of the loop.
          zipinputstream.closeEntry();
          continue;
        }
        if(zipentry.isDirectory())
        {
          file.mkdirs();
        } else
        {
          // Parent directories are made because an archive may hold a file without a directory
          // entry listed before it.
          File parent = file.getParentFile();
          if(!parent.exists())
            parent.mkdirs();
          FileOutputStream fileoutputstream = new FileOutputStream(file);
          try
          {
            int i;
            // read returns -1 at the end of the current entry, so only that entry's bytes are
            // copied.
            while((i = zipinputstream.read(abyte0)) > 0)
              fileoutputstream.write(abyte0, 0, i);
          }
          finally
          {
            // The file is closed even when copying fails. The IOException still reaches the outer
            // catch and stops extraction.
            fileoutputstream.close();
          }
        }
        zipinputstream.closeEntry();
      }
    }
    catch(IOException ioexception)
    {
      CmdUtil.logException(ioexception);
    }
  }

  /**
   * Running counts are reset to 0 before saving. Images are written as AdID + "_" + index +
   * ".cache", for example ad ID "A1" gives "A1_0.cache", "A1_1.cache". A failure for one ad is
   * logged and the loop goes on.
   * The XML is written to ads.wq either way.
   */
  public static void saveCacheOfflineADs(Context context, CacheOfflineADs cacheofflineads)
  {
    try
    {
      // A null argument or a null list throws inside the try and is only logged, so nothing is
      // written.
      Iterator iterator = cacheofflineads.getOfflineADs().iterator();
      while(iterator.hasNext()) 
      {
        AdvertisementProperties advertisementproperties = (AdvertisementProperties)iterator.next();
        // This changes the caller's own ad objects.
        advertisementproperties.setRunningCount(0);
        try
        {
          if(advertisementproperties.getImageList() != null)
            synchronized(advertisementproperties)
            {
              Iterator iterator1 = advertisementproperties.getImageList().iterator();
              int index = 0;
              do
              {
                if(!iterator1.hasNext())
                  break;
                byte abyte0[] = (byte[])iterator1.next();
                writeFile(context, advertisementproperties.getAdID() + '_' + index++ + ".cache", abyte0);
              } while(true);
            }
        }
        catch(Exception exception)
        {
          StringUtil.PrintExceptionStatck(exception);
        }
      }
      PojoXml pojoxml = pojoXmlFactory.createPojoXml();
      String s = pojoxml.getXml(cacheofflineads);
      // getBytes uses the platform default charset, the same one new String uses when the file is
      // read back.
      writeFile(context, adsFileName, s.getBytes());
    }
    catch(Exception exception1)
    {
      StringUtil.PrintExceptionStatck(exception1);
    }
  }

  /**
   * Returns an empty object when ads.wq is missing or unreadable. It returns null when parsing
   * yields null. Images are reloaded from every file whose name starts with the ad ID and "_",
   * and empty files are skipped. An exception keeps the ads loaded so far.
   */
  public static CacheOfflineADs loadCacheOfflineADs(Context context)
  {
    // This empty object is what the caller gets when ads.wq is missing.
    CacheOfflineADs cacheofflineads = new CacheOfflineADs();
    try
    {
      byte abyte0[] = readFile(context, adsFileName);
      if(abyte0 != null)
      {
        String s = new String(abyte0);
        // Parsing here uses the factory's dedicated parser for CacheOfflineADs.
        PojoXml pojoxml = pojoXmlFactory.CreateCacheOfflineAds();
        cacheofflineads = (CacheOfflineADs)pojoxml.getPojo(s, CacheOfflineADs.class);
        if(cacheofflineads != null)
        {
          Iterator iterator = cacheofflineads.getOfflineADs().iterator();
          while(iterator.hasNext())
          {
            AdvertisementProperties advertisementproperties = (AdvertisementProperties)iterator.next();
            // The prefix includes "_", so ad "A1" does not pick up "A10_0.cache". Images come back
            // in directory listing order, which File.list does not promise to sort.
            List list = listFiles(context, advertisementproperties.getAdID() + "_");
            // Any image list from the XML is replaced by the files on disk.
            advertisementproperties.setImageList(new ArrayList());
            Iterator iterator1 = list.iterator();
            while(iterator1.hasNext())
            {
              String s1 = (String)iterator1.next();
              byte abyte1[] = readFile(context, s1);
              if(abyte1.length > 0)
                advertisementproperties.addImage(abyte1);
            }
          }
          return cacheofflineads;
        }
      }
    }
    catch(Exception exception)
    {
      StringUtil.PrintExceptionStatck(exception);
    }
    return cacheofflineads;
  }

  public static void deleteFilesWithPrefix(String prefix, Context context)
  {
    // listFiles and the loop below use the same mount check, so each bare name is resolved in the
    // directory it was listed from.
    List list = listFiles(context, prefix);
    String s1;
    File file;
    // Each delete runs as the loop's update step, after the file for that name is built; an empty
    // list deletes nothing.
    for(Iterator iterator = list.iterator(); iterator.hasNext(); file.delete())
    {
      s1 = (String)iterator.next();
      // listed names are bare file names, so resolve them in the directory they were listed from
      if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        file = new File(Environment.getExternalStorageDirectory(), rootDir + s1);
      else
        file = new File(context.getFilesDir(), s1);
    }

  }

  public static OfflineADs loadOfflineADs(Context context)
  {
    // Returned as is when cc.wq is missing or reading fails; a null parse result replaces it.
    OfflineADs offlineads = new OfflineADs();
    try{
      byte abyte0[] = readFile(context, offlineFileName);
      if(abyte0 != null){
        String s = new String(abyte0);
        PojoXml pojoxml = pojoXmlFactory.createPojoXml();
        offlineads = (OfflineADs)pojoxml.getPojo(s, OfflineADs.class);  
      }
    }catch (Exception exception){
      StringUtil.PrintExceptionStatck(exception);
    }
    return offlineads;
  }

  public static void saveOfflineADs(Context context, OfflineADs offlineads){
	    try{
	    	// Nothing is written for a null or empty AD array, so a cc.wq written earlier stays in
	    	// place.
	    	if ((offlineads == null) || (offlineads.getAD().length <= 0))
	    		return;
	    	PojoXml pojoxml = pojoXmlFactory.createPojoXml();
	    	String s = pojoxml.getXml(offlineads);
	    	writeFile(context, offlineFileName, s.getBytes());
		 } catch (Exception exception){
	        StringUtil.PrintExceptionStatck(exception);
	      }
	  }

  /**
   * Returns bare file names starting with prefix, never null. It returns an empty list when the
   * external directory does not exist yet.
   */
  private static List listFiles(Context context, String prefix){
	// The mount state is read once, so one call lists from only one place.
	boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	List result = null;
	if (flag){
	result = new ArrayList();
	String as[] = (new File(Environment.getExternalStorageDirectory(), rootDir)).list();
	// the directory may not exist yet
	if(as != null){
		for(int i1 = 0; i1 < as.length; i1++)
	    if(as[i1].startsWith(prefix))
	      result.add(as[i1]);
	 }
	} else {
	result = listInternalFiles(context, prefix);
	}
	return result;
  }

  private static List listInternalFiles(Context context, String prefix){
	  List list = new ArrayList();
    // fileList returns the names in the app's private files directory.
    String as[] = context.fileList();
    for(int i = 0; i < as.length; i++){
      if (as[i].startsWith(prefix))
        list.add(as[i]);
    }
    return list;
  }

  private static byte[] readFile(Context context, String fileName)
  {
    byte bytes[];
    // External paths get rootDir in front. Internal names stay bare because openFileInput rejects
    // names that contain a path separator.
    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      bytes = readExternalFile(rootDir + fileName);
    else
      bytes = readInternalFile(context, fileName);
    return bytes;
  }

  private static void writeFile(Context context, String fileName, byte bytes[])
  {
    // MODE_PRIVATE replaces any earlier content of the file.
    if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    	try {
    	      FileOutputStream fileoutputstream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
    	      try{
    	        fileoutputstream.write(bytes);
    	      } finally {
    	        fileoutputstream.close();
    	      }
    	    }
    	    catch(FileNotFoundException filenotfoundexception)
    	    {
    	      CmdUtil.logException(filenotfoundexception);
    	    }
    	    catch(IOException ioexception)
    	    {
    	      CmdUtil.logException(ioexception);
    	    }
    } else {
    	  File filedir;
    	    filedir = new File(Environment.getExternalStorageDirectory(), rootDir);
    	    // mkdirs creates /bravator/ on first use and its result is ignored. A failure shows up
    	    // as the FileNotFoundException below.
    	    filedir.mkdirs();
    	    // The name becomes a path relative to the external storage root.
    	    fileName = rootDir + fileName;
    	    try{
    		File file= new File(Environment.getExternalStorageDirectory(), fileName);
    	      FileOutputStream fileoutputstream1 = new FileOutputStream(file);
    	      try{
    	        fileoutputstream1.write(bytes);
    	      } finally {
    	        fileoutputstream1.close();
    	      }
    	      return;  
    	    } catch(FileNotFoundException filenotfoundexception1)
    	    {
    	      CmdUtil.logException(filenotfoundexception1);
    	      return;
    	     
    	    }catch(IOException ioexception1)
    	    {
    	      CmdUtil.logException(ioexception1);
    	    }
          
    }
  
  }

  /**
   * Only builds a path string and does not check that the file exists. For example, fileName "ads.wq"
   * with storage mounted gives "/sdcard/bravator/ads.wq", and otherwise the file of that name in
   * the app's files directory, where writeFile puts it.
   */
  public static String getFilePath(Context context, String fileName){
	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	  return "/sdcard" + rootDir + fileName;
	else
	  return context.getFilesDir().getAbsolutePath() + '/' + fileName;
  }

  private static byte[] readInternalFile(Context context, String fileName){
	  byte abyte0[] = null;
	  try{
	      FileInputStream fileinputstream = context.openFileInput(fileName);
	    	      try{
	    	        // The size is taken from available(), and the buffer is filled with a single
	    	        // read call.
	    	        int i = fileinputstream.available();
	    	        abyte0 = new byte[i];
	    	        fileinputstream.read(abyte0);
	    	      } finally {
	    	        fileinputstream.close();
	    	      }
	  }catch (FileNotFoundException filenotfoundexception){
	      // A missing internal file is logged and null is returned.
	      CmdUtil.logException(filenotfoundexception);
	     
	  }catch (IOException ioexception){
	      CmdUtil.logException(ioexception);
	  }
	return abyte0;
  } 

  private static byte[] readExternalFile(String path){
	File file = new File(Environment.getExternalStorageDirectory(), path);
	byte abyte0[] = null;
	try {
	      // A missing external file returns null without any log.
	      if(file.exists()){
	        FileInputStream fileinputstream = new FileInputStream(file);
	        try{
	          abyte0 = new byte[fileinputstream.available()];
	          fileinputstream.read(abyte0);
	        } finally {
	          fileinputstream.close();
	        }
	      }
	      }
	      catch(FileNotFoundException filenotfoundexception)
	      {
	      CmdUtil.logException(filenotfoundexception);
	      }catch(IOException ioexception){
	      CmdUtil.logException(ioexception);
	      }
	      return abyte0;
  }

  /**
   * Holds the XML of cached ads; the image files sit beside it.
   */
  private static String adsFileName= "ads.wq";
  /**
   * Holds the XML of the offline ad list.
   */
  private static String offlineFileName= "cc.wq";
  /**
   * Starts and ends with a separator, so it joins the storage root and a bare file name.
   */
  private static String rootDir= "/bravator/";
}
