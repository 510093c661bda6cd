/*
 * Builds the photo-picker folder list from the device media store. One query fetches the file
 * paths of jpeg and png images, newest modification first. Each path that is non-null and still
 * exists on disk becomes one Photo. That Photo is added both to the all-images folder and to the
 * folder for its parent directory. Folders sit in a LinkedHashMap keyed by directory path, so they
 * keep the order of their first photo. The returned list is the all-images folder followed by
 * them.
 */
package com.prironor.photopicker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.prironor.photopicker.beans.Photo;
import com.prironor.photopicker.beans.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取本机图片(jpeg/png)，按文件夹分组，第一组为全部图片
 */
public class PhotoUtils {

    public static List<PhotoFolder> getPhotoFolders(Context context, String allFolderName) {
        // The combined folder has an empty path and is never put into the map, so it cannot merge
        // with a directory folder.
        PhotoFolder all = new PhotoFolder(allFolderName, "");
        Map<String, PhotoFolder> folders = new LinkedHashMap<>();
        ContentResolver resolver = context.getContentResolver();
        // With a null cursor or no matching rows, the result is just the empty all-images folder.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column 0 is DATA, the only column in the projection.
                    String path = cursor.getString(0);
                    // Rows with no path or whose file is gone are skipped, so every Photo points
                    // to an existing file.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    // The same Photo instance goes into both lists.
                    Photo photo = new Photo(path);
                    all.getPhotoList().add(photo);
                    File dir = new File(path).getParentFile();
                    // A path with no parent falls back to the key "" and the name "".
                    String dirPath = dir == null ? "" : dir.getAbsolutePath();
                    PhotoFolder folder = folders.get(dirPath);
                    if (folder == null) {
                        folder = new PhotoFolder(dir == null ? "" : dir.getName(), dirPath);
                        folders.put(dirPath, folder);
                    }
                    folder.getPhotoList().add(photo);
                }
            } finally {
                // Closed in finally so an exception while reading does not leave the cursor open.
                cursor.close();
            }
        }
        List<PhotoFolder> result = new ArrayList<>();
        result.add(all);
        result.addAll(folders.values());
        return result;
    }
}
