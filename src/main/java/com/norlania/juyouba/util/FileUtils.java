/*
 * Builds app directory paths: with external storage mounted, under Android/data/ plus the package
 * name at the storage root, otherwise under the app cache directory. The requested subdirectory is
 * created if needed and its path is returned with a trailing separator, or null if it cannot be
 * made.
 */
package com.norlania.juyouba.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件操作工具类
 */
public class FileUtils {

    /**
     * Evaluated once, when the class is first loaded.
     */
    public static final String appDirName = "Android/data/" + UIUtils.getPackageName();

    /**
     * 检查外部存储是否挂载
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取SD卡根路径
     */
    public static String getExternalRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + appDirName + File.separator;
    }

    /**
     * 获取应用程序根目录下的子目录
     */
    public static String getDirPath(String dirName) {
        StringBuilder builder = new StringBuilder();
        if (FileUtils.isExternalStorageMounted())
            builder.append(getExternalRootPath());
        else
            builder.append(getCachePath());
        // Example: getDirPath("img") with storage mounted gives the storage root, then
        // Android/data/, the package name and img/.
        String fileDir = builder.append(dirName).append(File.separator).toString();
        // Returns null when the directory is neither present nor creatable, so callers must check
        // the result.
        if (ensureDirectory(fileDir)) {
            return fileDir;
        } else {
            return null;
        }
    }

    /**
     * 确保目录存在，不存在则创建
     * 返回该目录是否可用
     */
    public static boolean ensureDirectory(String filePath) {
        File filePathFile = new File(filePath);
        if (filePathFile.exists() && filePathFile.isDirectory()) {
            return true;
        } else {
            // mkdirs also returns false when a plain file already has this path.
            return filePathFile.mkdirs();
        }
    }

    /**
     * 获取应用程序缓存目录
     */
    public static String getCachePath() {
        File cacheDir = UIUtils.getContext().getCacheDir();
        return cacheDir == null ? null : cacheDir.getAbsolutePath() + "/";
    }
}
