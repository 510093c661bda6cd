/*
 * Lets an operator view, add, replace, reorder and delete the photos attached to one check log
 * record, then submit the ordered list of server image ids. onCreate reads the page type and
 * record id from the Intent, and loadPictureList then fetches the saved images; every outcome of
 * that request calls initContainer, which builds photoItems and the three-column grid. Picked
 * photos come back through onActivityResult, where they are appended or swapped in, and
 * uploadImages then sends each one. Upload progress and results are posted to the main thread and
 * matched back to list entries by local id. The dataChanged flag, raised by every editing path,
 * gates both the submit button and the leave-without-saving dialog.
 */
package com.galbevan.operator.mine.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.check.bean.req.ReqGetPicture;
import com.galbevan.operator.mine.check.bean.req.ReqSubmitInfo;
import com.galbevan.operator.mine.check.bean.resp.Image;
import com.galbevan.operator.mine.check.bean.resp.RespGetPicture;
import com.galbevan.operator.mine.check.bean.resp.RespSubmitInfo;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.velvovan.activity.ShowImagesActivity;
import com.prironor.photopicker.velvovan.adapter.AddPhotoItemTouchHelperCallback;
import com.prironor.photopicker.velvovan.adapter.AddPhotoRecyclerviewAdapter;
import com.prironor.photopicker.velvovan.bean.DetailImageItem;
import com.prironor.photopicker.velvovan.bean.LImageItem;
import com.prironor.photopicker.velvovan.event.ImageDeleteEvent;
import com.prironor.photopicker.velvovan.listener.AddPhotoListener;
import com.prironor.photopicker.velvovan.listener.ItemMoveListener;
import com.velvovan.common.oss.OssUploadManager;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.upyun.MUploadFile;
import com.velvovan.common.upyun.UploadListener;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.dialog.CustomBottomSheetDialog;
import com.velvovan.common.view.dialog.DialogItem;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.core.http.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传送修/装修照片
 */
public class UploadPhotoInfoActivity extends BaseActivity implements ItemMoveListener {
    /**
     * Record id from the "checkLogId" extra, defaulting to 0; both the picture list request and
     * the submit request send it.
     */
    private long checkLogId;
    //页面类型：送修交车（3001）、装修验收（3002）
    private int pageType;

    //title
    private TextView titleView;
    //提交照片资料
    private TextView submitView;

    //选择图片弹框
    private CustomBottomSheetDialog photoPopDialog;

    //服务端返回的图片列表
    private List<Image> remoteImages;

    //图片列表
    private List<LImageItem> photoItems;

    /**
     * Request code shared by the camera, album and edit picker launches, so onActivityResult
     * handles all three in one branch; only editPosition tells them apart.
     */
    private final int requestCode = 100;
    private final int maxPhotoCount = 15;
    /**
     * Remaining slots for the album picker, recomputed in showPhotoPopWindow as maxPhotoCount
     * minus the current list size; with 12 photos in the list the picker may return at most 3.
     */
    private int residueSize = 15;

    //多选择图片
    private final int selectModeMulti = PhotoPickerActivity.MODE_MULTI;
    private final int selectModeSingle = 2;
    //默认没有修改
    private int editPosition = -1;

    private RecyclerView photoRecyclerView;
    /**
     * Created by initContainer once the picture list request finishes; onActivityResult and the
     * upload callbacks create one themselves if it is still null.
     */
    private AddPhotoRecyclerviewAdapter photoAdapter;

    //界面信息是否已经改变过,默认false
    private boolean dataChanged = false;

    //上传回调在OSS线程，切回主线程刷新列表
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registers with EventBus so ImageDeleteEvent posts reach onEventMainThread, and onDestroy
     * undoes the registration. initVaryView must run before loadPictureList because the request
     * reads checkLogId and pageType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_upload_delivery_photo_layout, true);
        EventBus.getDefault().register(this);
        initVaryView();
        loadPictureList();
    }

    /**
     * Reads the launch extras and wires the back button, title and submit button; the grid is left
     * to initContainer, which needs the server list first.
     */
    private void initVaryView() {
        Intent intent = getIntent();
        // pageType selects the title here and, later, the picture type and submit field; a missing
        // extra gives 0, which matches neither title branch.
        pageType = intent.getIntExtra("type", 0);
        checkLogId = intent.getLongExtra("checkLogId", 0);

        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With unsaved changes a non-cancelable confirm dialog appears; its OK handler
                // dismisses it and finishes the activity, while the cancel handler does nothing.
                if (dataChanged) {
                    // The result code is pageType itself, set before the dialog so it is in place
                    // if the user confirms leaving.
                    setResult(pageType, new Intent());
                    final VelvoVanDialog dialog = new VelvoVanDialog(UploadPhotoInfoActivity.this);
                    dialog.setContent("当前页面信息尚未保存，是否离开？");
                    dialog.setCancelable(false);
                    dialog.setRightButton(getString(android.R.string.ok), new VelvoVanDialog.RightClickListener() {
                        @Override
                        public void onClick2() {
                            dialog.dismissDialog();
                            finish();
                        }
                    });
                    dialog.setLeftButton(getString(android.R.string.cancel), new VelvoVanDialog.LeftClickListener() {
                        @Override
                        public void onClick3() {

                        }
                    });

                    dialog.show();
                } else {
                    finish();
                }

            }
        });

        photoRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        titleView = (TextView) findViewById(R.id.tvTitleId);
        if (pageType == 3001) {
            titleView.setText(getResources().getString(R.string.UploadDeliveryPhotoActivity_title));
        } else if (pageType == 3002) {
            titleView.setText(getResources().getString(R.string.UploadDecorationPhotoActivity_title));
        }

        //提交
        submitView = (TextView) findViewById(R.id.tvSubmitPhotoId);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting needs both unsaved changes and at least one photo; with no changes
                // only a toast is shown, and with changes but an empty list nothing happens.
                if (dataChanged) {
                    //提交资料
                    if (hasPhotos()) {
                        submitPhotoInfo();
                    }
                } else {
                    ToastUtils.showToast(UploadPhotoInfoActivity.this, "没有数据更改，不需要保存~");
                }
            }
        });
    }


    /**
     * Converts the server images into list items, then binds the adapter, the drag helper and the
     * click listener. It runs once per picture list response, whether that response succeeded, was
     * empty or failed.
     */
    private void initContainer() {
        photoItems = new ArrayList<>();
        if(null == remoteImages || remoteImages.size() == 0 ){
            photoAdapter = new AddPhotoRecyclerviewAdapter(this);
        }
        else{
            for(int i = 0; i < remoteImages.size(); i ++){
                LImageItem photo = new LImageItem();
                photo.setId(remoteImages.get(i).getImgId());
                // Server images start in upload state 3 with pathType 1, the same state onResult
                // gives a finished upload, so onProgress skips them and their server id is ready
                // for submit.
                photo.setUploadState(3);
                photo.setImageUrl(remoteImages.get(i).getImgUrl());
                // Local ids are the current time plus the index, so images in one batch get
                // distinct ids: three images at time t get t, t+1 and t+2. Upload callbacks and
                // preview lookups match on this id.
                photo.setLocalID(System.currentTimeMillis() + i);
                photo.setPathType(1);
                photoItems.add(photo);
            }
            photoAdapter = new AddPhotoRecyclerviewAdapter(this, photoItems);
        }

        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        photoRecyclerView.setAdapter(photoAdapter);

        updateSubmitButton();

        // The drag helper's callback receives this activity as its ItemMoveListener, so drag moves
        // arrive in onItemMove.
        AddPhotoItemTouchHelperCallback callback = new AddPhotoItemTouchHelperCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);

        //设置photoRecyclerView删除和拖动
        itemTouchHelper.attachToRecyclerView(photoRecyclerView);

        //设置photoRecyclerView的点击监听
        photoAdapter.setAddPhotoRecyclerOnItemClickListener(new AddPhotoListener() {
            @Override
            public void onAddClick(int position) {//添加图片
                showPhotoPopWindow();
            }

            @Override
            public void onPreviewClick(int position) {//预览图片
                openImagePreview(position);
            }

            @Override
            public void onDeleteClick(int position) {//删除图片

                // Removes the item at the adapter position and notifies only that item, then
                // raises dataChanged and recomputes the submit button, which greys out once the
                // list is empty.
                if (photoAdapter != null) {
                    //从集合中删除
                    photoItems.remove(position);
                    //局部刷新，视局自动删除
                    photoAdapter.notifyItemRemoved(position);
                    dataChanged = true;
                    updateSubmitButton();
                    LogUtils.debug("WUDIAN", " SIZE=" + photoAdapter.getItemCount());
                }
            }

            @Override
            public void onEditClick(int position) {//编辑图片
                // editPosition records the slot to replace; onActivityResult reads it to overwrite
                // that item instead of appending, then resets it to -1.
                editPosition = position;
                showEditPopWindow(position);
            }
        });


    }

    /**
     * Keeps photoItems in the dragged order, so the id order submitPhotoInfo sends follows the
     * grid. Removing and then inserting at toPosition works in both directions: moving index 0 to
     * 2 in [A,B,C] gives [B,C,A].
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        //移动数据
        photoItems.add(toPosition, photoItems.remove(fromPosition));
        //局部刷新
        photoAdapter.notifyItemMoved(fromPosition, toPosition);
        dataChanged = true;
        updateSubmitButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 删除图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageDeleteEvent imageDeleteEvent) {

        // Removes the item at the event's position when the list is non-empty; dataChanged is
        // raised even when nothing was removed.
        if (imageDeleteEvent != null) {
            int position = imageDeleteEvent.getPosition();
            if (null != photoItems && photoItems.size() > 0) {
                //删除条目集合数据
                if (photoAdapter != null) {
                    //从集合中删除
                    photoItems.remove(position);
                    //局部刷新，视局自动删除
                    photoAdapter.notifyItemRemoved(position);
                }
            }
            dataChanged = true;
            updateSubmitButton();

        }


    }

    /**
     * Builds parallel arrays of urls, local paths and local ids for every item and launches
     * ShowImagesActivity. It returns without opening the preview when the tapped item's local id
     * is 0.
     */
    private void openImagePreview(int position) {
        long id = 0;
        int index = 0;
        String[] imageUrls = null;
        String[] imagelocalPath = null;
        String titles[] = null;
        long picId[] = null;

        Intent intent = new Intent(this, ShowImagesActivity.class);
        if (photoItems != null && photoItems.size() > 0) {

            if (photoItems.get(position) != null) {
                id = photoItems.get(position).getLocalID();
                if (id == 0) {
                    return;
                }
            }

            if (photoItems != null && photoItems.size() > 0) {
                imageUrls = new String[photoItems.size()];
                imagelocalPath = new String[photoItems.size()];
                titles = new String[photoItems.size()];
                picId = new long[photoItems.size()];

                for (int i = 0; i < photoItems.size(); i++) {
                    titles[i] = "";
                    imageUrls[i] = photoItems.get(i).getImageUrl();
                    imagelocalPath[i] = photoItems.get(i).getLocalPath();
                    picId[i] = photoItems.get(i).getLocalID();
                }
            }


            if (null != imageUrls && null != picId) {
                // buildImageVectors drops items with no url, such as photos whose upload has not
                // succeeded, so the vector can be shorter than photoItems. The preview index is
                // therefore found by matching local ids, while current_corresponding_image_index
                // keeps the grid position. Example: with items [local, uploaded A, uploaded B], a
                // tap on B gives position 2 and index 1.
                Vector imageItems = buildImageVectors(imageUrls, picId, imagelocalPath);
                if (null != imageItems) {
                    String[] imageItemsn = new String[imageItems.size()];
                    for (int i = 0; i < imageItems.size(); i++) {
                        // The conditional reduces to comparing the tapped local id with each
                        // entry's image id, which buildImageVectors filled from the local ids.
                        if (id == (-1 != ((DetailImageItem) imageItems.elementAt(i)).getImageId() ? ((DetailImageItem) imageItems.elementAt(i)).getImageId() : -1)) {
                            index = i;
                        }
                        imageItemsn[i] = ((DetailImageItem) imageItems.elementAt(i)).getImageUrl();
                    }
                    if (imageItemsn != null && imageItemsn.length > 0) {
                        intent.putExtra("image_data", imageItemsn);
                    }
                    // Quality 4 is the same value buildImageVectors stores on each item.
                    intent.putExtra("image_quality", 4);
                }
            }
        }


        // These extras are added even when the list is empty; titles is then null and the index
        // stays 0.
        intent.putExtra("current_image_index_title", titles);
        intent.putExtra("current_corresponding_image_index", position);
        intent.putExtra("current_image_index", index);

        startActivity(intent);
    }

    /**
     * Wraps each entry with a non-empty url in a DetailImageItem, keeping the order; imageIds and
     * localpaths must be at least as long as urls. If every url is empty, the result is an empty
     * Vector, not null.
     */
    public Vector buildImageVectors(String[] urls, long[] imageIds, String[] localpaths) {
        Vector imageUrls = new Vector();
        for (int i = 0; i < urls.length; i++) {
            if (!TextUtils.isEmpty(urls[i])) {
                DetailImageItem image = new DetailImageItem();
                image.setImageId(imageIds[i]);
                image.setLocalPath(localpaths[i]);
                image.setImageUrl(urls[i]);
                image.setQuality(4);
                imageUrls.add(image);
            }
        }
        return imageUrls;
    }

    /**
     * 打开图中管理弹框，选择拍照和相册
     */
    private void showPhotoPopWindow() {

        //新增图片，不是编辑
        editPosition = -1;
        //最大数量=15张照片
        residueSize = maxPhotoCount - photoItems.size();
        LogUtils.debug("OOOOO", "showPhotoPopWindow   IMG_MAX_RESIDUE_SIZE=" + residueSize);
        photoPopDialog = new CustomBottomSheetDialog(this);

        photoPopDialog.addItem(new DialogItem(null, getString(R.string.person_info_page_take_photo)));
        photoPopDialog.addItem(new DialogItem(null, getString(R.string.person_info_page_from_album)));
        // A fresh dialog is built on each tap; item 0 opens the camera picker and item 1 the album
        // picker, and both return through onActivityResult with editPosition at -1, so the results
        // are appended.
        photoPopDialog.setOnItemClickListener(new CustomBottomSheetDialog.ItemClickListener() {
            @Override
            public void onItemClick3(DialogItem dialogItem, int position) {
                switch (position) {
                    case 0:
                        LogUtils.debug("OOOOO", "showPhotoPopWindow  doTakePhoto");
                        // 拍照
                        openCamera();
                        break;
                    case 1:
                        LogUtils.debug("OOOOO", "showPhotoPopWindow  getloaclPic");
                        // 从相册获取
                        openAlbum();
                        break;
                    default:
                        break;
                }
            }
        });

        photoPopDialog.showAtBottom();
    }


    /**
     * Offers the same two choices as the add dialog, but the album path here allows a single
     * picture, so the result can replace the slot held in editPosition.
     */
    private void showEditPopWindow(int position) {

        photoPopDialog = new CustomBottomSheetDialog(this);

        photoPopDialog.addItem(new DialogItem(null, getString(R.string.person_info_page_take_photo)));
        photoPopDialog.addItem(new DialogItem(null, getString(R.string.person_info_page_from_album)));

        photoPopDialog.setOnItemClickListener(new CustomBottomSheetDialog.ItemClickListener() {
            @Override
            public void onItemClick3(DialogItem dialogItem, int position) {
                switch (position) {
                    case 0:
                        // 拍照
                        openCamera();
                        break;
                    case 1:
                        Intent intent = new Intent(UploadPhotoInfoActivity.this, PhotoPickerActivity.class);
                        intent.putExtra("is_show_camera", false);
                        //单选模式
                        intent.putExtra("select_mode", PhotoPickerActivity.MODE_SINGLE);
                        //默认选择数
                        intent.putExtra("max_num", 1);
                        //是否裁剪
                        intent.putExtra("cutImage", false);
                        startActivityForResult(intent, requestCode);
                        break;

                    default:
                        break;
                }
            }
        });

        photoPopDialog.showAtBottom();

    }

    /**
     * Multi-select album picker capped at residueSize, so it relies on showPhotoPopWindow having
     * recomputed that value just before.
     */
    private void openAlbum() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        //多选模式
        intent.putExtra("select_mode", selectModeMulti);
        //默认选择数
        intent.putExtra("max_num", residueSize);
        //是否裁剪
        intent.putExtra("cutImage", false);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Picker with the camera shown and a single selection; both adding and replacing use it, and
     * editPosition decides which one happens.
     */
    private void openCamera() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        //显示相机拍照图标
        intent.putExtra("is_show_camera", true);
        //单选模式
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_SINGLE);
        //默认选择数
        intent.putExtra("max_num", 1);
        //是否裁剪
        intent.putExtra("cutImage", false);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Handles picker results for requestCode with RESULT_OK (-1); the chosen paths arrive under
     * "picker_result". Edit mode overwrites one item in place, add mode appends new items, and
     * either way the affected items are uploaded afterwards.
     */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if ((request == requestCode) && (result == -1)) {
            Log.d("KKKKK", "1111111maoInfoList.size()=" + photoItems.size());
            ArrayList<String> paths = data.getStringArrayListExtra("picker_result");

            //待上传的图片
            ArrayList<LImageItem> photoUpdateItems = new ArrayList<>();
            if (paths != null) {
                //编辑状态
                if (editPosition != -1) {
                    // Only the first path is used in edit mode. The item keeps its local id so
                    // upload callbacks still find it, while the id goes back to -1 and the url is
                    // cleared, so submit refuses and preview skips the item until the replacement
                    // upload succeeds.
                    LImageItem qImageItem = photoItems.get(editPosition);
                    qImageItem.setLocalPath(paths.get(0));
                    qImageItem.setId(-1L);
                    qImageItem.setImageUrl(null);
                    qImageItem.setUploadState(1);
                    qImageItem.setPathType(2);
                    photoUpdateItems.add(qImageItem);
                    photoItems.set(editPosition, qImageItem);
                    dataChanged = true;
                    //恢复初始状态
                    editPosition = -1;
                } else {//新增状态
                    for (int i = 0; i < paths.size(); i++) {
                        LImageItem qImageItem = new LImageItem();
                        // -1 is the id kept until the upload's onResult stores the server id.
                        // submitPhotoInfo does not send while any item still holds it.
                        qImageItem.setId(-1L);
                        qImageItem.setLocalID(System.currentTimeMillis() + i);
                        qImageItem.setLocalPath(paths.get(i));
                        qImageItem.setUploadState(1);
                        qImageItem.setPathType(2);

                        photoUpdateItems.add(qImageItem);
                    }
                    photoItems.addAll(photoUpdateItems);
                    dataChanged = true;
                    updateSubmitButton();
                }

                Log.d("KKKKK", "2222222 maoInfoList.size()=" + photoItems.size());

                //刷新图片列表
                if (null == photoAdapter) {
                    // An adapter is created here if initContainer has not run yet.
                    photoAdapter = new AddPhotoRecyclerviewAdapter(this, photoItems);
                    photoRecyclerView.setAdapter(photoAdapter);
                } else {
                    photoAdapter.setImages(photoItems);
                }
                // Uploads start only after the items are in photoItems, because the callbacks
                // locate their item by scanning that list for its local id.
                uploadImages(photoUpdateItems);
            }
        }
    }

    /**
     * Each upload is keyed by its item's local id, not its position, so moves and deletions made
     * while it runs do not misplace the result.
     */
    private void uploadImages(ArrayList<LImageItem> photoUpdateItems) {

        if (null != photoUpdateItems && photoUpdateItems.size() > 0) {
            for (int i = 0; i < photoUpdateItems.size(); i++) {
                LImageItem image = photoUpdateItems.get(i);
                uploadImage(image.getLocalPath(), image.getLocalID());
            }
        }
    }

    private void uploadImage(String filePath, final long pictureId) {

        // Main-thread handlers: both scan photoItems for the item whose local id equals pictureId
        // and update it; if that item was deleted meanwhile, the scan finds nothing and the
        // callback has no effect.
        final UploadListener onMain = new UploadListener() {
            @Override
            public void onProgress(int progress) {
                for (int i = 0; i < photoItems.size(); i++) {
                    LImageItem photo = photoItems.get(i);
                    // Items already in state 3 are left alone, so a late progress report cannot
                    // pull a finished item back to the in-progress state 2.
                    if (photo != null && (photo.getUploadState() != 3)) {
                        if (photo.getLocalID() == pictureId) {
                            photo.setUploadState(2);
                            photo.setProgress(progress);
                            photo.setPathType(2);
                            if (null == photoAdapter) {
                                photoAdapter = new AddPhotoRecyclerviewAdapter(UploadPhotoInfoActivity.this, photoItems);
                                photoRecyclerView.setAdapter(photoAdapter);
                            } else {
                                photoAdapter.notifyItemChanged(i, photo);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResult(Object result, Object fobject) {
                MUploadFile uploadFile = (MUploadFile) result;
                //刷新单个图片的回调UI
                for (int i = 0; i < photoItems.size(); i++) {
                    LImageItem photo = photoItems.get(i);
                    if (photo != null) {
                        if (photo.getLocalID() == pictureId) {
                            //成功返回图片URl和图片ID
                            if (uploadFile.isResult()) {
                                photo.setId(uploadFile.getId());
                                photo.setImageUrl(uploadFile.getUrl());
                                LogUtils.debug("KKKKK", "url==  http://images.example/" + uploadFile.getUrl() + "_/both/960x615/quality/65        picKey=" + uploadFile.getPicKey());
                                photo.setUploadState(3);
                            } else {//失败
                                photo.setUploadState(4);
                                photo.setPathType(2);
                            }
                            if (null == photoAdapter) {
                                photoAdapter = new AddPhotoRecyclerviewAdapter(UploadPhotoInfoActivity.this, photoItems);
                                photoRecyclerView.setAdapter(photoAdapter);
                            } else {
                                photoAdapter.notifyItemChanged(i, photo);
                            }
                        }
                    }
                }

                LogUtils.debug("upload_image", uploadFile.toString());

            }
        };
        // Callbacks from uploadCompressed are relayed through handler to the main looper, so list
        // and adapter updates run on the main thread.
        OssUploadManager.uploadCompressed(0, this, filePath, 0, new UploadListener() {
            @Override
            public void onProgress(final int progress) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onMain.onProgress(progress);
                    }
                });
            }

            @Override
            public void onResult(final Object result, final Object fobject) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onMain.onResult(result, fobject);
                    }
                });
            }
        });
    }


    /**
     * Fetches the pictures already saved for this record, with picture type 1 for page type 3001
     * and 2 for any other page type. The success, empty and error callbacks all call
     * initContainer, so the grid still works after a failed fetch, only without server images.
     */
    private void loadPictureList() {

        ReqGetPicture request = new ReqGetPicture();
        request.setCheckLogId(checkLogId);
        if (pageType == 3001) {
            request.setPictureType(1);
        } else {
            request.setPictureType(2);
        }
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespGetPicture>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(RespGetPicture picture) {
                dismissLoading();
                // An empty server list leaves remoteImages null, which initContainer treats as no
                // images.
                if (picture.getList() != null && picture.getList().size() > 0) {
                    remoteImages = picture.getList();
                }

                initContainer();
                updateSubmitButton();

            }

            @Override
            public void onEmpty() {
                initContainer();
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                initContainer();
                dismissLoading();
                ToastUtils.showToast(UploadPhotoInfoActivity.this, e.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }

    /**
     * 提交送修/装修照片信息
     */
    private void submitPhotoInfo() {

        // Builds a comma-separated id list in grid order; for example, ids 11, 12 and 13 become
        // "11,12,13", with the last character cut to drop the trailing comma. Page type 3001 fills
        // the delivery field and any other value fills the decoration field.
        ReqSubmitInfo request = new ReqSubmitInfo();
        request.setCheckLogId(checkLogId);
        StringBuffer stringBuffer = new StringBuffer();
        String imgIdString = "";
        if (photoItems.size() > 0) {
            for (int i = 0; i < photoItems.size(); i++) {
                long id = photoItems.get(i).getId();
                if (id == -1) {
                    ToastUtils.showToast(UploadPhotoInfoActivity.this, "图片尚未上传完成，请稍后再试");
                    return;
                }
                stringBuffer.append(id + ",");
            }
            imgIdString = stringBuffer.substring(0, stringBuffer.length() - 1);
        }
        if (pageType == 3001) {
            request.setImgIdForDelivery(imgIdString);
        } else {
            request.setImgIdForDecoration(imgIdString);
        }
        // Success clears dataChanged before finishing, so no leave dialog appears; on error the
        // page and its changes stay, and the user can retry.
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespSubmitInfo>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(RespSubmitInfo respTimeDotList) {
                dismissLoading();

                ToastUtils.showToast(UploadPhotoInfoActivity.this, "保存成功");
                dataChanged = false;
                finish();
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(UploadPhotoInfoActivity.this, e.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }


    /**
     * Enables and highlights the submit button while at least one photo is in the list and greys
     * it out otherwise. It is called after every change to the list except an in-place edit, which
     * keeps the count.
     */
    private void updateSubmitButton() {
        if (hasPhotos()) {
            submitView.setClickable(true);
            submitView.setTextColor(getResources().getColor(R.color.color_2A2A2A));
            submitView.setBackgroundResource(R.drawable.shape_fad330_3dp);
        } else {
            submitView.setClickable(false);
            submitView.setTextColor(getResources().getColor(R.color.color_B4B9BF));
            submitView.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
        }
    }

    /**
     * 是否有附件资料，如果有附件，提交按钮可点击
     */
    public boolean hasPhotos() {
        // A null list, as before initContainer has run, counts as having no photos.
        if (photoItems != null && photoItems.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Gives the hardware back key the same confirm-before-leaving behaviour as the toolbar back
     * button. It returns true so the default back handling does not also finish the activity, and
     * passes other keys to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dataChanged) {
                setResult(pageType, new Intent());
                final VelvoVanDialog dialog = new VelvoVanDialog(UploadPhotoInfoActivity.this);
                dialog.setContent("当前页面信息尚未保存，是否离开？");
                dialog.setCancelable(false);
                dialog.setRightButton(getString(android.R.string.ok), new VelvoVanDialog.RightClickListener() {
                    @Override
                    public void onClick2() {
                        dialog.dismissDialog();
                        finish();
                    }
                });
                dialog.setLeftButton(getString(android.R.string.cancel), new VelvoVanDialog.LeftClickListener() {
                    @Override
                    public void onClick3() {

                    }
                });

                dialog.show();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
