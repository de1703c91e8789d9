/*
 * Static helpers for files shipped inside the package and for version numbers: copying an asset
 * out to the cache directory, reading the integer "version" key of a JSON manifest, and reading
 * the installed version name. On the failures they catch, the helpers log through PlatformLog and
 * return "" or 0 instead of throwing, so callers must test for that value.
 */
package com.game.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * 包内资源与版本相关的工具
 */
public class AppUtils {

    /**
     * 把 assets 里的文件复制到缓存目录，返回复制后的路径；失败返回 ""
     */
    public static String getAssetsCacheFile(Context context, String assetPath) {
        File cacheFile = new File(context.getCacheDir(), assetPath);
        try {
            // The asset path may contain folders, so the matching folders under the cache dir are
            // made first; an asset "a/b.js" lands at cacheDir/a/b.js.
            cacheFile.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(assetPath);
                 OutputStream out = new FileOutputStream(cacheFile)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            }
        } catch (Exception e) {
            PlatformLog.e(e);
            return "";
        }
        return cacheFile.getPath();
    }

    /**
     * 读取 manifest 文件的 "version"；文件不存在或无法解析时返回 0
     */
    public static int getPackageFileVersion(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        try {
            // The whole file is read into one buffer sized from its length; a short read, a
            // non-JSON file or a missing "version" key all throw into the catch and yield 0.
            byte[] data = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(data);
            }
            return new JSONObject(new String(data, "UTF-8")).getInt("version");
        } catch (Exception e) {
            PlatformLog.e(e);
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            PlatformLog.e(e);
            return "";
        }
    }
}
