/*
 * Stores ad resource bytes by name in a bravator/res directory, on external storage when it is
 * mounted and otherwise under the app's files directory. Each public read, write and touch first
 * uses staysInside to check that the name resolves strictly inside the chosen directory, and
 * refuses the call otherwise. Reads and touches refresh a file's modification time, and
 * cleanOldFiles relies on these times to keep recently used files and delete older ones, running
 * once per class load. I/O errors are logged and result in null, false or a skipped write instead
 * of propagating.
 */
package com.bravator.sdk.cache;

import android.content.Context;
import android.os.Environment;

import com.bravator.sdk.protocol.cmd.ProtocolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResourceStore {
    /**
     * Both paths begin and end with "/", so a name can be appended directly; resourceDir is
     * relative to the external storage root, and filesSubDir is appended to getFilesDir().
     */
    private static String resourceDir   = "/bravator/res/";
    private static String filesSubDir   = "/bravator/res/";
    /**
     * Static, so cleanOldFiles scans at most once while this class stays loaded.
     */
    private static boolean cleanupDone = false;
    public static byte[] readResource(Context c,String name){
        byte[] props = null;
        String external = Environment.getExternalStorageState();
        // "mounted" is the Environment.MEDIA_MOUNTED state; any other state, such as read-only
        // media, falls back to internal storage.
        if(external.equals("mounted")){
            File sdCard = Environment.getExternalStorageDirectory();
            // Rejects names whose ".." segments climb out of the resource directory, and returns
            // null without reading.
            if(!staysInside(new File(sdCard,resourceDir), name)){
                return null;
            }
            String path = resourceDir + name;             
            props = readExternalFile(path);
        }else{
            if(!staysInside(new File(c.getFilesDir().getAbsolutePath() + filesSubDir), name)){
                return null;
            }
            // resolveCachePath also creates the internal directory if it is missing.
            String filePath =  resolveCachePath( c,name);
            props = readInternalFile(c, filePath);  
        }

        return props;
    }

    public static void writeResource(Context context, String name, byte[] props) {
        String external = Environment.getExternalStorageState();
        if(external.equals("mounted")){
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard,resourceDir);
            if(!staysInside(dir, name)){
                return;
            }
            // The directory is created before opening the file, and an existing directory is fine;
            // the mkdirs result is not checked.
            dir.mkdirs();
            String path = resourceDir + name;
            File file = new File(sdCard,path);
            try {
                // Opening without append truncates any existing file, so writing under the same
                // name replaces its content.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(props);
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                ProtocolUtil.logException(e);
            }catch(IOException e){
                ProtocolUtil.logException(e);
            }
        }else{
            if(!staysInside(new File(context.getFilesDir().getAbsolutePath() + filesSubDir), name)){
                return;
            }
           String filePath =  resolveCachePath(context,name);
            writeInternalFile(context,filePath,props);
        }
    }

    /**
     * Canonical paths resolve ".." segments, so the target can be compared with the base. For
     * example, base /sd/bravator/res with name "a.zip" gives /sd/bravator/res/a.zip, which passes,
     * while "../x" gives /sd/bravator/x, which fails. Requiring the separator after the base also
     * rejects an empty name or ".", because these resolve to the base itself.
     */
    private static boolean staysInside(File base, String name) {
        try {
            String basePath = base.getCanonicalPath();
            String target = new File(base, name).getCanonicalPath();
            return target.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Creates the directory as a side effect. Since filesSubDir starts and ends with "/", the
     * result is <filesDir>/bravator/res/<name>.
     */
    private static String resolveCachePath(Context c,String name) {
        String dir  = c.getFilesDir().getAbsolutePath();
        String path = dir + filesSubDir;
        File cfile = new File(path);
        if(!cfile.exists()){ cfile.mkdirs(); }        
        return path + name;
    }


    private static byte[] readInternalFile(Context c,String filePath) {
        byte[] props = null;
        try{
            FileInputStream fis = null;
            // A path containing a separator is opened directly and its time refreshed, while a
            // bare name goes through openFileInput in private app storage. readResource always
            // passes a full path from resolveCachePath, so it takes the first branch.
            if(filePath.contains("\\") || filePath.contains("/")){
                File f = new File(filePath);
                fis = new FileInputStream(f);
                f.setLastModified(System.currentTimeMillis());
            }else{
                fis = c.openFileInput(filePath);
            }
            try {
                // The buffer is sized from available() and filled by a single read call.
                props = new byte[fis.available()];
                fis.read(props);
            } finally {
                fis.close();
            }
        }catch(FileNotFoundException e){
            ProtocolUtil.logException(e);
        }catch(IOException e){
            ProtocolUtil.logException(e);
        }
        return props;
    }
    private static void writeInternalFile(Context context, String filePath, byte[] props) {
        try{
            FileOutputStream out = null;
            // Uses the same separator rule as readInternalFile; a bare name is opened with
            // openFileOutput in MODE_PRIVATE.
            if(filePath.contains("\\") || filePath.contains("/")){
                out = new FileOutputStream(new File(filePath));                
            }else{
                out = context.openFileOutput(filePath, Context.MODE_PRIVATE);
            }
            try {
                out.write(props);
            } finally {
                out.close();
            }
        }catch(FileNotFoundException e){
            ProtocolUtil.logException(e);
        }catch(IOException e){
            ProtocolUtil.logException(e);
        }

    }
    private static byte[] readExternalFile(String path){
        byte[] props = null;
        File sdCard = Environment.getExternalStorageDirectory();        
        File file = new File(sdCard,path);
        try {
            // A missing file returns null without logging anything. The modification time is set
            // after the stream closes, which marks the file as recently used for cleanOldFiles.
            if(file.exists()){
                FileInputStream fis = new FileInputStream(file);
                try {
                    props = new byte[fis.available()];
                    fis.read(props);
                } finally {
                    fis.close();
                }
                file.setLastModified(System.currentTimeMillis());
            }
        } catch (FileNotFoundException e) {
            ProtocolUtil.logException(e);
        }catch(IOException e){
            ProtocolUtil.logException(e);
        }
        
        return props;
    }
    
    /**
     * Cleanup runs only when the directory holds more than the limit, which is 200 files on
     * external storage and 50 internal. Timestamps are sorted newest first, and the one at index
     * limit/2 becomes the cutoff. With 60 internal files, index 25 is the 26th newest; files
     * strictly older than that and untouched for over a day are deleted. Files at the cutoff, or
     * younger than a day, survive, so the count can remain above half the limit.
     */
    public static void cleanOldFiles(Context c){
        if(!cleanupDone){
            File dir = null;
            int maxFileCount=0;
            String external = Environment.getExternalStorageState();
            if(external.equals("mounted")){
                File sdCard = Environment.getExternalStorageDirectory();
                dir = new File(sdCard,resourceDir);
                maxFileCount = 200;
            }else{
                // With an empty name, resolveCachePath returns the directory path itself, creating
                // it if needed.
                String filePath = resolveCachePath(c, "");
                dir = new File(filePath);
                maxFileCount = 50;
            }
            
            if(dir.exists()){
                File[] files = dir.listFiles();
                int total = files.length;
                long currentTimestamp = System.currentTimeMillis();
                if(total > maxFileCount){
                    List<Long> timestamps = new ArrayList<Long>();
                    for(int i=0; i<total; i++){
                        long ts = files[i].lastModified();
                        timestamps.add(ts);
                    }
                    Collections.sort(timestamps,Collections.reverseOrder());
                    int targetFileCount = (int)(maxFileCount*0.5f);
                    long saveTimestamp = timestamps.get(targetFileCount);
                    for(int i=0; i<total; i++){
                        File file = files[i];
                        // 24*60*60*1000 is 86,400,000 ms, which is one day.
                        if( file.lastModified() < saveTimestamp && currentTimestamp - file.lastModified() > 24*60*60*1000){
                            deleteRecursively(file);                        
                        }
                    }
                }
            }
            
            // The flag is set even when the directory was missing or nothing was deleted, so later
            // calls return immediately.
            cleanupDone = true;
        }
    }
    /**
     * Children are removed depth-first before the directory itself, because a non-empty directory
     * cannot be deleted; individual delete results are ignored.
     */
    private static void deleteRecursively(File f){
        if(f.isDirectory()){
            String[] children = f.list();
            for(int i=0; i<children.length; i++){
                File child = new File(f,children[i]);
                if(child.isDirectory()){
                    deleteRecursively(child);
                }else{
                    child.delete();
                }
            }
        }
        f.delete();
    }
    
    /**
     * Refreshes the file's modification time so cleanOldFiles keeps it, then reports whether the
     * file exists; setting the time does not create a missing file. Any exception, as well as a
     * name that escapes the directory, gives false.
     */
    public static boolean touchResource(String id,Context context){
        try{
            boolean result = false;
            String external = Environment.getExternalStorageState();
            if(external.equals("mounted")){
                File sdCard = Environment.getExternalStorageDirectory();
                if(!staysInside(new File(sdCard,resourceDir), id)){
                    return false;
                }
                String filePath = resourceDir + id;
                File cachedFile = new File(sdCard,filePath);
                cachedFile.setLastModified(System.currentTimeMillis());
                result = cachedFile.exists();
            }else {
                if(!staysInside(new File(context.getFilesDir().getAbsolutePath() + filesSubDir), id)){
                    return false;
                }
                // On internal storage, this also creates the resource directory when it is absent.
                String filePath = resolveCachePath(context, id);
                File file = new File(filePath);
                file.setLastModified(System.currentTimeMillis());
                result = file.exists();
            }
            
            return result;
        }catch(Exception e){
            return false;
        }        
    }

}
