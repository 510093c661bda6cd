/*
 * Collects scans of a guest's identity document for one order and submits their uploaded image ids
 * to the server. Picking a document type sets how many photos it allows and rebuilds the photo
 * grid. Add and replace actions open a photo picker, and each picked file goes into photoItems
 * right away and starts uploading. Progress and results come back through a Handler that updates
 * single grid cells, matching each upload to its item by localID. The submit button is enabled
 * only while initVaryView finds the required number of photos for the type and every one has a
 * server id.
 */
package com.galbevan.operator.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.check.bean.resp.Image;
import com.galbevan.operator.order.bean.request.ReqConfirmSkip;
import com.galbevan.operator.order.bean.response.RespConfirmSkip;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.velvovan.adapter.AddPhotoItemTouchHelperCallback;
import com.prironor.photopicker.velvovan.adapter.AddPhotoRecyclerviewAdapter;
import com.prironor.photopicker.velvovan.listener.AddPhotoListener;
import com.prironor.photopicker.velvovan.listener.ItemMoveListener;
import com.prironor.photopicker.velvovan.bean.LImageItem;
import com.velvovan.common.oss.OssUploadManager;
import com.velvovan.common.upyun.MUploadFile;
import com.velvovan.common.upyun.UploadListener;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.dialog.CustomBottomSheetDialog;
import com.velvovan.common.view.dialog.DialogItem;
import com.velvovan.core.http.ApiException;
import com.velvovan.common.request.client.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传证件扫描
 */
public class UploadIdentificationPhoto extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ItemMoveListener {

    /**
     * Used for every photo picker launch, whether it adds photos or replaces one, and checked in
     * onActivityResult.
     */
    private int requestCode = 100;

    /**
     * Highest number of photos for the current document type; types 1 to 3 set 3 and type 4 sets
     * 4.
     */
    private int maxImageCount = 1;

    /**
     * Number of photos the album picker may still return, computed when the add dialog opens.
     */
    private int residueSize = 1;

    private long orderId;

    //证件类型： 1：身份证，2：港澳通行证，3：台湾通行证，4：护照
    private int idType;

    private RadioGroup radioGroup;

    private TextView checkTypeName;

    private TextView checkTypeTip;

    private TextView submitButton;

    private RecyclerView recyclerView;

    private CustomBottomSheetDialog photoDialog;

    private AddPhotoRecyclerviewAdapter photoAdapter;

    private List<LImageItem> photoItems;

    /**
     * When it holds images, setupPhotoGrid shows them as uploaded items. When it is null, each
     * rebuild starts with a new empty photo list.
     */
    private List<Image> identityImages;

    /**
     * Position of the photo being replaced, or -1 when picked photos should be added.
     * onActivityResult uses it to choose between replacing and adding.
     */
    private int editIndex = -1;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_upload_identification_photo_layout, true);
        initContainer();
    }

    private void initContainer () {
        // Only the order id is read here; the grid and adapter are created only after a document
        // type is picked.
        orderId = getIntent().getLongExtra("orderId", 0);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroupId);
        checkTypeName = (TextView) findViewById(R.id.tvCheckTypeName);
        checkTypeTip = (TextView) findViewById(R.id.tvCheckTypeTip);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        submitButton = (TextView) findViewById(R.id.tvSubmitPhoto);
        radioGroup.setOnCheckedChangeListener(this);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {
                submit();
            }
        });
        // Submit starts disabled and is turned on only by updateSubmitState.
        submitButton.setClickable(false);
    }

    @Override
    public void onCheckedChanged (RadioGroup group, int checkedId) {
        // Each branch sets the type code, the heading and hint text, and the photo limit. The grid
        // is rebuilt after the switch, so the adapter gets the new limit.
        switch (checkedId) {
            case R.id.rb_idcard:
                idType = 1;
                checkTypeName.setText(getResources().getString(R.string.UploadIdentificationPhoto_radiogroup_idcard));
                checkTypeTip.setText(getResources().getString(R.string.UploadIdentificationPhoto_radiogroup_idcard_tip));
                maxImageCount = 3;
                break;
            case R.id.rb_gangao:
                idType = 2;
                checkTypeName.setText(getResources().getString(R.string.UploadIdentificationPhoto_radiogroup_gangao));
                checkTypeTip.setText(getResources().getString(R.string.UploadIdentificationPhoto_radiogroup_gangao_tip));
                maxImageCount = 3;
                break;
            case R.id.rb_taiwan:
                idType = 3;
                checkTypeName.setText(getResources().getString(R.string.UploadIdentificationPhoto_radiogroup_taiwan));
                checkTypeTip.setText(getResources().getString(R.string.UploadIdentificationPhoto_radiogroup_taiwan_tip));
                maxImageCount = 3;
                break;
            case R.id.rb_passport:
                idType = 4;
                checkTypeName.setText(getResources().getString(R.string.UploadIdentificationPhoto_radiogroup_passport));
                checkTypeTip.setText(getResources().getString(R.string.UploadIdentificationPhoto_radiogroup_passport_tip));
                maxImageCount = 4;
                break;
        }
        setupPhotoGrid();
        // photoAdapter exists here because setupPhotoGrid has just assigned it in both of its
        // branches.
        photoAdapter.setMaxCount(maxImageCount);
    }

    /**
     * Rebuilds photoItems and creates a new adapter, touch helper and click listener. Items from
     * identityImages enter with state 3 and pathType 1, so they count as uploaded and are not sent
     * again.
     */
    private void setupPhotoGrid () {
        if (identityImages == null) {
            photoItems = new ArrayList<LImageItem>();
        } else {
            photoItems.clear();
        }
        if (identityImages != null && identityImages.size() != 0) {
            for (int i = 0; i < identityImages.size(); i++) {
                LImageItem imageItem = new LImageItem();
                imageItem.setId(identityImages.get(i).getImgId());//图片ID
                imageItem.setUploadState(3);//上传状态（3，上传成功；4，上传失败）
                imageItem.setImageUrl(identityImages.get(i).getImgUrl());//远程路径
                // Adding the index keeps the ids in one loop distinct, for example t, t+1 and t+2
                // for three images, because upload callbacks find their item by this id.
                imageItem.setLocalID(System.currentTimeMillis() + i);//本地id
                imageItem.setPathType(1);//路径类型，本地图片和远程图片的区分
                photoItems.add(imageItem);
            }
            photoAdapter = new AddPhotoRecyclerviewAdapter(this, photoItems);
        } else {
            photoAdapter = new AddPhotoRecyclerviewAdapter(this);
        }
        // The grid shows three photos per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(photoAdapter);
        // The submit state is checked again because the photo list has just been replaced.
        updateSubmitState();
        AddPhotoItemTouchHelperCallback callback = new AddPhotoItemTouchHelperCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        photoAdapter.setAddPhotoRecyclerOnItemClickListener(new AddPhotoListener() {

            @Override
            public void onAddClick (int position) {
                showPhotoPopWindow();
            }

            @Override
            public void onPreviewClick (int position) {}

            @Override
            public void onDeleteClick (int position) {
                if (photoAdapter != null) {
                    // The item leaves photoItems before the adapter is told, so the list and the
                    // grid agree, and the submit state is checked again because removing a photo
                    // can drop the count below what the type needs.
                    photoItems.remove(position);
                    photoAdapter.notifyItemRemoved(position);
                    updateSubmitState();
                    LogUtils.debug("WUDIAN", " SIZE=" + photoAdapter.getItemCount());
                }
            }

            @Override
            public void onEditClick (int position) {
                // Saving the index here lets onActivityResult replace this item instead of adding
                // a new one.
                editIndex = position;
                showEditPhotoDialog(position);
            }
        });
    }

    @Override
    public void onItemMove (int fromPosition, int toPosition) {
        // Removes the item and inserts it at the target, so the submit order follows the grid.
        // Example: [A,B,C] moved from 0 to 2 becomes [B,C,A].
        photoItems.add(toPosition, photoItems.remove(fromPosition));
        photoAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    private void showPhotoPopWindow () {
        // Example: the passport type allows 4 and 1 photo is present, so the album may return 3.
        // editIndex is reset so the result is added, not used as a replacement.
        residueSize = maxImageCount - photoItems.size();
        editIndex = -1;
        LogUtils.debug("OOOOO", "showPhotoPopWindow   IMG_MAX_RESIDUE_SIZE=" + residueSize);
        photoDialog = new CustomBottomSheetDialog(UploadIdentificationPhoto.this);
        photoDialog.addItem(new DialogItem(null, getString(R.string.person_info_page_take_photo)));
        photoDialog.addItem(new DialogItem(null, getString(R.string.person_info_page_from_album)));
        photoDialog.setOnItemClickListener(new CustomBottomSheetDialog.ItemClickListener() {

            @Override
            public void onItemClick3 (DialogItem item, int position) {
                switch (position) {
                    case 0:
                        LogUtils.debug("OOOOO", "showPhotoPopWindow  doTakePhoto");
                        openCamera();
                        break;
                    case 1:
                        LogUtils.debug("OOOOO", "showPhotoPopWindow  getloaclPic");
                        openAlbum();
                        break;
                    default:
                        break;
                }
            }
        });
        photoDialog.showAtBottom();
    }

    private void showEditPhotoDialog (final int position) {
        if (photoDialog != null) {
            photoDialog = new CustomBottomSheetDialog(UploadIdentificationPhoto.this);
        }
        photoDialog.addItem(new DialogItem(null, getString(R.string.person_info_page_take_photo)));
        photoDialog.addItem(new DialogItem(null, getString(R.string.person_info_page_from_album)));
        photoDialog.setOnItemClickListener(new CustomBottomSheetDialog.ItemClickListener() {

            @Override
            public void onItemClick3 (DialogItem item, int position) {
                switch (position) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        // A replacement takes one photo, so the album opens in single mode with
                        // max_num 1 instead of residueSize.
                        Intent intent = new Intent(UploadIdentificationPhoto.this, PhotoPickerActivity.class);
                        intent.putExtra("is_show_camera", false);
                        intent.putExtra("select_mode", PhotoPickerActivity.MODE_SINGLE);
                        intent.putExtra("max_num", 1);
                        intent.putExtra("cutImage", false);
                        UploadIdentificationPhoto.this.startActivityForResult(intent, requestCode);
                        break;
                    default:
                        break;
                }
            }
        });
        photoDialog.showAtBottom();
    }

    private void openAlbum () {
        Intent intent = new Intent(UploadIdentificationPhoto.this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_MULTI);
        // Limits multi-select to the free slots, so the grid can't grow past maxImageCount through
        // the album.
        intent.putExtra("max_num", residueSize);
        intent.putExtra("cutImage", false);
        UploadIdentificationPhoto.this.startActivityForResult(intent, requestCode);
    }

    private void openCamera () {
        // The picker opens with its camera shown and takes one image.
        Intent intent = new Intent(UploadIdentificationPhoto.this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_SINGLE);
        intent.putExtra("max_num", 1);
        intent.putExtra("cutImage", false);
        UploadIdentificationPhoto.this.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled picker changes nothing.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            Log.d("KKKKK", "1111111maoInfoList.size()=" + photoItems.size());
            // picker_result holds local file paths; a null list means nothing was picked and
            // nothing is uploaded.
            ArrayList<String> datas = data.getStringArrayListExtra("picker_result");
            ArrayList<LImageItem> lImageItems = new ArrayList<LImageItem>();
            if (datas != null) {
                // Replace path. The item keeps its localID, and its id goes back to -1 until the
                // new upload succeeds. It is then uploaded again under the same localID.
                if (editIndex != -1) {
                    LImageItem imageItem = photoItems.get(editIndex);
                    imageItem.setId(-1);//图片ID
                    imageItem.setLocalPath(datas.get(0));//图片地址
                    imageItem.setUploadState(1);
                    imageItem.setPathType(2);
                    lImageItems.add(imageItem);
                    photoItems.set(editIndex, imageItem);
                    editIndex = -1;
                    updateSubmitState();
                } else {
                    // Each new path becomes an item that is not uploaded yet: state 1, pathType 2
                    // for a local file, and id -1, which keeps submit disabled until the upload
                    // succeeds.
                    for (int i = 0; i < datas.size(); i++) {
                        LImageItem imageItem = new LImageItem();
                        imageItem.setId(-1);//图片ID
                        // Same scheme as in setupPhotoGrid, adding the index to the time, so the
                        // files from one pick get distinct localIDs.
                        imageItem.setLocalID(System.currentTimeMillis() + i);//本地id
                        imageItem.setLocalPath(datas.get(i));//图片地址
                        imageItem.setUploadState(1);//上传状态（1.准备上传，2.上传进度， 3.上传成功；4.上传失败）
                        imageItem.setPathType(2);//路径类型，本地图片和远程图片的区分
                        lImageItems.add(imageItem);
                    }
                    photoItems.addAll(lImageItems);
                    updateSubmitState();
                }
                Log.d("KKKKK", "2222222 maoInfoList.size()=" + photoItems.size());//photoItems是最新的数据 lImageItems仅仅是添加进来的数据
                // The adapter may not exist yet, so it is created with the current list; otherwise
                // the full list is handed over again.
                if (photoAdapter == null) {
                    photoAdapter = new AddPhotoRecyclerviewAdapter(this, photoItems);
                    recyclerView.setAdapter(photoAdapter);
                } else {
                    photoAdapter.setImages(photoItems);
                }
                // Only the new or replaced items are uploaded, not the whole of photoItems.
                uploadImages(lImageItems);
            }
        }
    }

    /**
     * Starts one upload for each item, passing its localID so the callbacks can find that item
     * again.
     */
    private void uploadImages (ArrayList<LImageItem> lImageItems) {
        if (lImageItems != null && lImageItems.size() > 0) {
            for (int i = 0; i < lImageItems.size(); i++) {
                LImageItem img = lImageItems.get(i);
                uploadImage(img.getLocalPath(), img.getLocalID());
            }
        }
    }

    /**
     * Takes the upload callbacks' messages and updates one grid cell at a time: what 0 carries
     * progress for an id, what 1 carries a final result for a position.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    for (int i = 0; i < photoItems.size(); i++) {
                        LImageItem imageItem = photoItems.get(i);
                        // Items that already have state 3 are skipped, so a late progress message
                        // can't turn a finished item back into uploading.
                        if (imageItem != null && imageItem.getUploadState() != 3) {
                            // Matching by localID instead of position keeps progress on the right
                            // photo even after items are moved or removed.
                            if (imageItem.getLocalID() == msg.getData().getLong("id")) {
                                imageItem.setUploadState(2);
                                imageItem.setProgress(msg.getData().getInt("percent"));
                                imageItem.setPathType(2);
                                if (photoAdapter == null) {
                                    photoAdapter = new AddPhotoRecyclerviewAdapter(UploadIdentificationPhoto.this, photoItems);
                                    recyclerView.setAdapter(photoAdapter);
                                } else {
                                    photoAdapter.notifyItemChanged(i, imageItem);
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    // When no adapter exists, a new one is built from photoItems. Otherwise only
                    // the reported cell is refreshed, using the position found in onResult.
                    if (photoAdapter == null) {
                        photoAdapter = new AddPhotoRecyclerviewAdapter(UploadIdentificationPhoto.this, photoItems);
                        recyclerView.setAdapter(photoAdapter);
                    } else {
                        int position = msg.getData().getInt("position");
                        Object image = msg.getData().getSerializable("item");
                        photoAdapter.notifyItemChanged(position, image);
                    }
                    break;
            }
        }
    };

    private void uploadImage (final String localPath, final long localId) {
        // Uploads one local file. Progress goes to the Handler as what 0 with the localID, and the
        // final result updates the item and then sends what 1 with its current position.
        OssUploadManager.upload(0, localPath, new UploadListener() {

            @Override
            public void onProgress (int percent) {
                LogUtils.info("info---info", "percent:" + percent);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putLong("id", localId);
                bundle.putInt("percent", percent);
                msg.setData(bundle);
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onResult (Object obj1, Object obj2) {
                // obj1 is cast to MUploadFile; obj2 is not read.
                MUploadFile muf = (MUploadFile) obj1;
                LogUtils.info("info---info", "muf:" + muf.toString());
                for (int i = 0; i < photoItems.size(); i++) {
                    LImageItem imageItem = photoItems.get(i);
                    if (imageItem != null && imageItem.getLocalID() == localId) {
                        // On success the server id replaces -1, which is what initVaryView needs;
                        // on failure the id stays as it was and the item is marked state 4.
                        if (muf.isResult()) {
                            imageItem.setId(muf.getId());
                            imageItem.setImageUrl(muf.getUrl());
                            imageItem.setUploadState(3);
                        } else {
                            imageItem.setUploadState(4);
                            imageItem.setPathType(2);
                        }
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", i);
                        bundle.putSerializable("item", imageItem);
                        msg.setData(bundle);
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
                // Runs after every result, so submit turns on as soon as the last needed upload
                // succeeds.
                updateSubmitState();
                LogUtils.debug("upload_image", muf.toString());
            }
        });
    }

    private void submit () {
        // Sends the order id, the document type and the grid's image ids in their current order.
        ReqConfirmSkip req = new ReqConfirmSkip();
        req.setOrderId(orderId);
        req.setIdType(idType);
        StringBuffer buffer = new StringBuffer();
        String imgIds = "";
        if (photoItems.size() > 0) {
            for (int i = 0; i < photoItems.size(); i++) {
                buffer.append(photoItems.get(i).getId() + ",");
            }
            // Drops the trailing comma. Example: ids 11, 12 and 13 give "11,12,13".
            imgIds = buffer.substring(0, buffer.length() - 1);
        }
        req.setImageIds(imgIds);
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback<RespConfirmSkip>() {

            @Override
            public void onStart () {
                showLoading();
            }

            @Override
            public void onSuccess (RespConfirmSkip resp) {
                dismissLoading();
                ToastUtils.showToast(UploadIdentificationPhoto.this, "保存成功");
                finish();
            }

            @Override
            public void onEmpty () {
                dismissLoading();
            }

            @Override
            public void onError (ApiException exception) {
                dismissLoading();
                ToastUtils.showToast(UploadIdentificationPhoto.this, exception.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }

    /**
     * Applies the result of initVaryView to the submit button's clickability, text colour and
     * background.
     */
    private void updateSubmitState () {
        if (initVaryView()) {
            submitButton.setClickable(true);
            submitButton.setTextColor(getResources().getColor(R.color.color_2A2A2A));
            submitButton.setBackgroundResource(R.drawable.shape_fad330_3dp);
        } else {
            submitButton.setClickable(false);
            submitButton.setTextColor(getResources().getColor(R.color.color_B4B9BF));
            submitButton.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
        }
    }

    /**
     * Returns true only when the photo count fits the chosen type and every photo has a server id;
     * any id of -1 means a photo not uploaded yet and gives false.
     */
    public boolean initVaryView () {
        boolean flag = false;
        if (photoItems != null) {
            // Types 1 and 2 need exactly 3 photos. The bitwise | works here because both sides are
            // plain booleans.
            if (idType == 1 | idType == 2) {
                if (photoItems.size() == 3) {
                    for (int i = 0; i < photoItems.size(); i++) {
                        if (photoItems.get(i).getId() == -1) {
                            return flag;
                        }
                    }
                    flag = true;
                }
            } else if (idType == 3) {
                // Type 3 needs at least one photo; its limit of 3 comes from maxImageCount.
                if (photoItems.size() >= 1) {
                    for (int i = 0; i < photoItems.size(); i++) {
                        if (photoItems.get(i).getId() == -1) {
                            return flag;
                        }
                    }
                    flag = true;
                }

            } else if (idType == 4) {
                // Type 4 needs exactly 4 photos, the same as its limit.
                if (photoItems.size() == 4) {
                    for (int i = 0; i < photoItems.size(); i++) {
                        if (photoItems.get(i).getId() == -1) {
                            return flag;
                        }
                    }
                    flag = true;
                }
            }
        }
        return flag;
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
    }
}
