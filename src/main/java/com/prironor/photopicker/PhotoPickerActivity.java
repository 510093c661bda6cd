/*
 * Lets the user pick one or several local images, or take a new photo, and returns the file paths
 * to the caller. onCreate reads the options from the intent and wires up the grid and the folder
 * list. A background thread then scans the media store through PhotoUtils and posts the result
 * back to the main thread, which shows folder 0. A tap on the grid opens the camera, toggles a
 * selection in multi mode, or returns the tapped path at once. Every result goes through
 * returnResult, which first crops each image to a centered square when the cutImage extra is set.
 */
package com.prironor.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prironor.photopicker.adapters.FolderAdapter;
import com.prironor.photopicker.adapters.PhotoAdapter;
import com.prironor.photopicker.beans.Photo;
import com.prironor.photopicker.beans.PhotoFolder;
import com.prironor.photopicker.utils.PhotoUtils;
import com.velvovan.common.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择本机照片，单选或多选，可拍照
 * <p>
 * 参数：is_show_camera(是否显示拍照格)，select_mode(0 单选，1 多选)，max_num(多选最多张数)；
 * 返回：picker_result(ArrayList&lt;String&gt; 图片路径)
 */
public class PhotoPickerActivity extends Activity implements View.OnClickListener {
    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_MAX_NUM = "max_num";
    public static final String KEY_RESULT = "picker_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    /**
     * Request code that onActivityResult matches to recognise the camera reply.
     */
    private static final int REQUEST_CAMERA = 1001;

    private boolean showCamera;
    private int selectMode;
    private int maxNum;
    /**
     * Read from the "cutImage" extra, which has no public constant. When true, every returned path
     * is replaced by a square-cropped copy.
     */
    private boolean cutImage;

    private GridView photoGrid;
    private ListView folderList;
    private TextView commitView;
    private TextView folderNameView;
    private PhotoAdapter photoAdapter;
    private FolderAdapter folderAdapter;
    /**
     * The same list instance is handed to folderAdapter, so loadPhotos refills it in place with
     * clear and addAll instead of assigning a new list.
     */
    private List<PhotoFolder> folders = new ArrayList<>();
    /**
     * Target file handed to the camera app. onSaveInstanceState keeps its path, so the capture can
     * still be found if the activity is rebuilt while the camera is open.
     */
    private File cameraFile;
    /**
     * Posts the scan result from the worker thread to the main thread, the only thread allowed to
     * touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
        // Defaults to 9 when the caller passes no max_num.
        maxNum = getIntent().getIntExtra(EXTRA_MAX_NUM, 9);
        cutImage = getIntent().getBooleanExtra("cutImage", false);
        // Restores the pending camera file saved in onSaveInstanceState. Without this, recreation
        // during capture leaves cameraFile null and onActivityResult ignores the photo.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }

        photoGrid = (GridView) findViewById(R.id.photo_grid);
        folderList = (ListView) findViewById(R.id.folder_list);
        commitView = (TextView) findViewById(R.id.tv_commit);
        folderNameView = (TextView) findViewById(R.id.tv_folder_name);
        findViewById(R.id.iv_back).setOnClickListener(this);
        commitView.setOnClickListener(this);
        folderNameView.setOnClickListener(this);
        // Only multi mode needs a commit button, because single mode returns on the first tap.
        commitView.setVisibility(selectMode == MODE_MULTI ? View.VISIBLE : View.GONE);

        // The adapter starts empty; photos arrive later through selectFolder, once the scan
        // finishes.
        photoAdapter = new PhotoAdapter(this, new ArrayList<Photo>(), selectMode == MODE_MULTI);
        photoAdapter.setShowCamera(showCamera);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null only for the camera cell, which is how a camera tap is told
                // apart from a photo tap.
                Photo photo = photoAdapter.getItem(position);
                if (photo == null) {
                    openCamera();
                } else if (selectMode == MODE_MULTI) {
                    toggleSelect(photo);
                } else {
                    // In single mode the tapped photo is the whole result.
                    ArrayList<String> result = new ArrayList<>();
                    result.add(photo.getPath());
                    returnResult(result);
                }
            }
        });
        folderAdapter = new FolderAdapter(this, folders);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a folder swaps the grid contents and hides the folder list again.
                selectFolder(position);
                folderList.setVisibility(View.GONE);
            }
        });
        // Shows a count of 0 against maxNum and disables commit before the scan finishes.
        updateCommit();
        loadPhotos();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    /**
     * 后台读取媒体库，完成后显示全部图片
     */
    private void loadPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because the media store query can be slow. The
                // localized all-photos label names the combined folder, and selectFolder expects
                // that folder at index 0 for the camera cell.
                final List<PhotoFolder> result = PhotoUtils.getPhotoFolders(PhotoPickerActivity.this,
                        getString(R.string.photo_picker_all));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left during the scan, so views of a finishing activity
                        // are not updated.
                        if (isFinishing()) {
                            return;
                        }
                        folders.clear();
                        folders.addAll(result);
                        folderAdapter.notifyDataSetChanged();
                        // Shows the first folder. If the scan found no folders, the range check in
                        // selectFolder makes this call do nothing and the grid stays empty.
                        selectFolder(0);
                    }
                });
            }
        }, "photo-picker-scan").start();
    }

    private void selectFolder(int position) {
        // Ignores an empty folder list and any position outside it.
        if (position < 0 || position >= folders.size()) {
            return;
        }
        // Exactly one folder ends up marked selected, which the folder list uses for its
        // highlight.
        for (int i = 0; i < folders.size(); i++) {
            folders.get(i).setSelected(i == position);
        }
        folderAdapter.notifyDataSetChanged();
        PhotoFolder folder = folders.get(position);
        folderNameView.setText(folder.getName());
        // 只在“全部图片”里显示拍照
        photoAdapter.setShowCamera(showCamera && position == 0);
        // Both calls notify the adapter; showCamera is set first because the item count and the
        // position offset depend on it.
        photoAdapter.setPhotos(folder.getPhotoList());
    }

    private void toggleSelect(Photo photo) {
        // Edits the adapter's own list, so the grid marks and the commit count read the same data.
        List<String> selected = photoAdapter.getSelectedPaths();
        // Tapping a selected photo always deselects it, even at the cap. For example, with maxNum
        // 3 and three photos picked, tapping a fourth only shows the limit toast, while tapping
        // one of the three drops the count to 2.
        if (selected.contains(photo.getPath())) {
            selected.remove(photo.getPath());
        } else if (selected.size() >= maxNum) {
            ToastUtils.showToast(this, getString(R.string.photo_picker_max, maxNum));
            return;
        } else {
            selected.add(photo.getPath());
        }
        photoAdapter.notifyDataSetChanged();
        updateCommit();
    }

    private void updateCommit() {
        // The label gets the current and the maximum count, for example 2 and 9. The button is
        // disabled at 0 so an empty selection cannot be committed.
        int count = photoAdapter.getSelectedPaths().size();
        commitView.setText(getString(R.string.photo_picker_commit, count, maxNum));
        commitView.setEnabled(count > 0);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No app can handle the capture intent, so the picker shows a toast and stays open instead
        // of starting an activity that cannot be resolved.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showToast(this, getString(R.string.photo_picker_no_camera));
            return;
        }
        // Captures go under the app's private files directory, which the camera app can write only
        // through the FileProvider URI granted below.
        File dir = new File(getFilesDir(), "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamped name keeps earlier captures from being overwritten.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Gives the camera app temporary read and write access to that one URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // A successful capture is returned as the only path, whatever the select mode.
            if (resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
                ArrayList<String> result = new ArrayList<>();
                result.add(cameraFile.getAbsolutePath());
                returnResult(result);
            } else if (cameraFile != null && cameraFile.exists() && cameraFile.length() == 0) {
                cameraFile.delete();
            }
        }
    }

    private void returnResult(ArrayList<String> paths) {
        // Replaces each path in place, so the caller receives the cropped copies instead of the
        // originals.
        if (cutImage) {
            for (int i = 0; i < paths.size(); i++) {
                paths.set(i, cutSquare(paths.get(i)));
            }
        }
        Intent data = new Intent();
        // The caller reads the list back under KEY_RESULT.
        data.putStringArrayListExtra(KEY_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 居中裁成正方形，另存到缓存目录，原图不动
     */
    private String cutSquare(String path) {
        // Decodes at full size and keeps the shorter side, centered. For example, a 4000x3000
        // image gives a 3000x3000 square starting at x=500, y=0.
        Bitmap source = BitmapFactory.decodeFile(path);
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // Saves under the cache directory with a timestamped name and leaves the source file as it
        // is.
        File out = new File(getCacheDir(), "CUT_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            square.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
        } catch (IOException e) {
            // If writing fails, the original path is returned, so the result still points to the
            // uncropped image.
            return path;
        }
        return out.getAbsolutePath();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_commit) {
            // Checked here too, so a click with nothing selected returns nothing.
            if (photoAdapter.getSelectedPaths().size() > 0) {
                // Passes a copy, because returnResult may overwrite entries with cropped paths and
                // would otherwise change the adapter's live selection list.
                returnResult(new ArrayList<>(photoAdapter.getSelectedPaths()));
            }
        } else if (id == R.id.tv_folder_name) {
            // Shows the folder drop-down when it is hidden and hides it when it is shown.
            folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder list; only the next press leaves the picker.
        if (folderList.getVisibility() == View.VISIBLE) {
            folderList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
