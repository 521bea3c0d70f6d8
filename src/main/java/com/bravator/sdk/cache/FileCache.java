/*
 * Stores and loads byte arrays as files under a bravator folder. It uses the external storage root
 * when media is mounted and the app files directory otherwise, and each public method checks that
 * state again on its own. Reads through a full path and isCacheValid refresh a file's modification
 * time. cleanExpiredCache uses those times to prune the res/ folder at most once per process,
 * keeping the most recently touched entries. I/O failures are logged through CmdUtil and become a
 * null result or a silent return rather than an exception.
 */
package com.bravator.sdk.cache;

import android.content.Context;
import android.os.Environment;

import com.bravator.sdk.protocol.cmd.CmdUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 该类用提供与缓存相关方法,如:保存缓存,读取缓存,清除缓存
 */
public final class FileCache {
    /**
     * Both roots are joined to dir and file by plain concatenation, so dir must end with "/" for
     * the file to land inside it. For example, dir "res/" and file "a.png" give
     * "/bravator/res/a.png", resolved under the external storage root or the app files directory.
     */
    private static String externalDir = "/bravator/";
    private static String internalDir = "/bravator/";

    /**
     * 该变量用来标识是否已经清除过缓存,标识并不是持久化保存的,只在本次运行周期内有效
     */
    private static boolean cleanupDone = false;

    /**
     * 读取缓存中的字节数组
     * @param context [Activity]
     * @param dir 文件目录
     * @param file 文件名
     * @return 返回文件中的字节数组
     */
    public static byte[] readCache(Context context, String dir, String file) {
        // The storage state is checked on every call, so a write and a later read can resolve to
        // different roots if the state changes between them.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = externalDir + dir + file;
            // The path here is relative and is resolved under the external storage root inside
            // readExternalFile.
            return readExternalFile(path);
        } else {
            // getCachePath creates the directory if it is missing, even on a read; a missing file
            // then yields null.
            return readInternalFile(context, getCachePath(context, dir, file));
        }
    }

    /**
     * 将字节数组写入缓存文件
     * @param context [Activity]
     * @param dir 文件目录
     * @param file 文件名
     * @param bytes 要写入的字节数组
     */
    public static void writeCache(Context context, String dir, String file, byte[] bytes) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            String path = externalDir + dir;
            File dirFile = new File(Environment.getExternalStorageDirectory(), path);
            // Parent folders are created before the stream opens the file, and a false return from
            // mkdirs (folder already present) is ignored.
            dirFile.mkdirs();
            // For dir "res/" and file "a.png", path becomes "/bravator/res/a.png", relative to the
            // external storage root.
            path += file;
            File fw = new File(Environment.getExternalStorageDirectory(), path);
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(fw);
                try {
                    fos.write(bytes);
                } finally {
                    // Closing in finally releases the stream even when write throws; the exception
                    // then lands in the catch blocks below, and the caller gets no failure result.
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                //若出现找不到文件,则记录异常
                CmdUtil.logException(e);
            } catch (IOException e) {
                //若出现输入输出异常,则记录异常
                CmdUtil.logException(e);
            }
        } else {
            // getCachePath returns an absolute path containing "/", so writeInternalFile takes its
            // File branch.
            writeInternalFile(bytes, getCachePath(context, dir, file), context);
        }
    }

    /**
     * 得到缓存文件的路径,目录不存在时会先创建
     * @param context [Activity]
     * @param dir 缓存的dir
     * @param file 文件名
     * @return 返回该缓存文件的路径
     */
    private static String getCachePath(Context context, String dir, String file) {
        // For example, filesDir + "/bravator/" + "res/" + "a.png". With file "" the directory path
        // itself, with its trailing slash, is returned; cleanExpiredCache relies on that.
        String dirPath = context.getFilesDir().getAbsolutePath() + internalDir + dir;
        File dirFiles = new File(dirPath);
        if (!dirFiles.exists()) {
            // mkdirs also creates the intermediate bravator folder under the files directory.
            dirFiles.mkdirs();
        }
        return dirPath + file;
    }

    /**
     * 读取APP内部的文件
     * @param context [Activity]
     * @param path 要读取文件的路径
     * @return 返回指定路径文件中的字节数组
     */
    private static byte[] readInternalFile(Context context, String path) {
        FileInputStream fis;
        byte[] arr = null;
        try {
            // A bare name with no separator is opened with openFileInput in the app's private
            // files area; anything containing "/" or "\" is treated as a full path.
            if (!(path.contains("\\") || path.contains("/"))) {
                fis = context.openFileInput(path);
            } else {
                File f = new File(path);
                fis = new FileInputStream(f);
                // Only this branch refreshes the timestamp, which marks the entry as recently used
                // for cleanExpiredCache.
                f.setLastModified(System.currentTimeMillis());
            }
            try {
                // The buffer is sized from available() and filled with a single read call.
                arr = new byte[fis.available()];
                fis.read(arr);
            } finally {
                fis.close();
            }
        } catch (FileNotFoundException e) {
            //若出现找不到文件,则记录异常
            CmdUtil.logException(e);
        } catch (IOException e) {
            //若出现输入输出异常,则记录异常
            CmdUtil.logException(e);
        }
        // Stays null when opening or reading failed.
        return arr;
    }

    /**
     * 读取APP外部的文件
     * @param path 要读取文件的路径
     * @return 返回指定路径文件中的字节数组
     */
    private static byte[] readExternalFile(String path) {
        FileInputStream fis;
        byte[] arr = null;
        File f = new File(Environment.getExternalStorageDirectory(), path);
        try {
            // A missing file returns null without logging.
            if (f.exists()) {
                fis = new FileInputStream(f);
                try {
                    arr = new byte[fis.available()];
                    fis.read(arr);
                } finally {
                    fis.close();
                }
                // The timestamp is updated only after the read completed and the stream closed.
                f.setLastModified(System.currentTimeMillis());
            }
        } catch (FileNotFoundException e) {
            //若出现找不到文件,则记录异常
            CmdUtil.logException(e);
        } catch (IOException e) {
            //若出现输入输出异常,则记录异常
            CmdUtil.logException(e);
        }
        return arr;
    }

    /**
     * 向内部空间写文件
     * @param bytes 要写入的字节数组
     * @param path 文件路径
     * @param context [Activity]
     */
    private static void writeInternalFile(byte[] bytes, String path, Context context) {
        FileOutputStream fos;
        try {
            if (!(path.contains("\\") || path.contains("/"))) {
                // With MODE_PRIVATE, as with the FileOutputStream branch, any existing file
                // content is replaced, not appended.
                fos = context.openFileOutput(path, Context.MODE_PRIVATE);
            } else {
                File f = new File(path);
                fos = new FileOutputStream(f);
            }
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            //若出现找不到文件,则记录异常
            CmdUtil.logException(e);
        } catch (IOException e) {
            //若出现输入输出异常,则记录异常
            CmdUtil.logException(e);
        }
    }

    /**
     * 删除过期缓存
     */
    public static void cleanExpiredCache(Context context) {
        // cleanupDone is static, so after the first call in a process every later call returns at
        // once.
        if (cleanupDone)//本次运行已经清除过
        {
            return;
        }
        File[] files;
        int maxCache;
        File cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            cacheDir = new File(Environment.getExternalStorageDirectory(), externalDir + "res/");
            // The entry limit is 200 on external storage and 50 internally.
            maxCache = 200;
        } else {
            cacheDir = new File(getCachePath(context, "res/", ""));
            maxCache = 50;
        }
        if (cacheDir.exists()) {
            files = cacheDir.listFiles();
            // listFiles counts subdirectories as well as files, and each entry counts toward the
            // limit.
            int dirSize = files.length;//读取文件数目
            long curTime = System.currentTimeMillis();//获取系统当前时间
            if (dirSize > maxCache)//只有当文件数量大于最大缓存数限制时才删除过期的缓存
            {
                ArrayList<Long> timeList = new ArrayList<Long>();
                for (int index = 0; index < dirSize; index++)//将各文件最后修改时间缓存在集合中
                {
                    timeList.add(files[index].lastModified());
                }
                Collections.sort(timeList, Collections.reverseOrder());//将最后修改时间排列(从大到小)
                // Example: externally with 250 entries, maxCache 200 gives index 100, so the
                // threshold is the 101st newest timestamp; internally 50 gives index 25.
                int indexToUse = (int) (maxCache * 0.5f);//从maxCache/2开始
                long time = timeList.get(indexToUse);//保留最近修改的maxCache/2个文件
                for (int index = 0; index < dirSize; index++)//遍历文件,删除过期缓存文件
                {
                    File file = files[index];
                    long modifiedTime = file.lastModified();
                    // 86400000 ms is 24 hours, so an entry touched within the last day survives
                    // even if it ranks below the threshold. Entries equal to the threshold are
                    // also kept.
                    if (modifiedTime < time && curTime - modifiedTime > 86400000)//最后修改时间要小于本轮需删除的时间,并且距今大于一天
                    {
                        deleteRecursively(file);
                    }

                }

            }
        }
        // Set on every path that reaches here, including a missing folder or a count within the
        // limit.
        cleanupDone = true;
    }

    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            // File.delete fails on a non-empty directory, so the children are removed first, depth
            // first.
            String[] children = file.list();//获得该文件夹下的所有文件(夹)
            for (int i = 0; i < children.length; i++) {
                File child = new File(file, children[i]);//使对象指向文件目录中正确的文件(夹)
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
        }
        // Runs for plain files and, after the loop, for the now-emptied directory.
        file.delete();
    }

    /**
     * 判断缓存文件是否有效(存在且不为空)
     * @param dir  要查询的缓存路径
     * @param file 要查询的缓存资源
     * @return 返回缓存文件是否有效
     */
    public static boolean isCacheValid(String dir, String file, Context context) {
        boolean isExist = false;
        File f = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                f = new File(Environment.getExternalStorageDirectory(), externalDir + dir + file);
            } else {
                String localFilePath = getCachePath(context, dir, file);
                f = new File(localFilePath);
            }
            // The timestamp is touched before the existence test, so a check also counts as a use
            // for cleanup; for a missing file the call changes nothing. Any exception results in
            // false.
            f.setLastModified(System.currentTimeMillis());
            if (f.exists() && f.length() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            isExist = false;
        }
        return isExist;
    }
}
