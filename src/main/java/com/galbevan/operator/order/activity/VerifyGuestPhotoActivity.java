/*
 * Shows the identity-document photos a guest uploaded for one order and lets the operator either
 * phone the guest or approve the photos. onCreate reads the order id and builds varyView, a status
 * container that switches rootLayout between loading, empty, error and content views.
 * initContainer then fetches the audit data and, on success, fills the type label, the tips, the
 * photo list and guestMobile. The call button dials guestMobile, so it uses the number from the
 * latest successful load. Approving goes through a confirm dialog to submitVerification, which
 * closes the screen once the server accepts.
 */
package com.galbevan.operator.order.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.order.adapter.VerifyImageAdapter;
import com.galbevan.operator.order.bean.request.ReqAuditImage;
import com.galbevan.operator.order.bean.request.ReqAuditImageList;
import com.galbevan.operator.order.bean.response.RespAuditImageList;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.MyListView;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.core.http.ApiException;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.largerimage.LargerImageLauncher;
import com.velvovan.largerimage.bean.PicUrlBean;

import java.util.ArrayList;
import java.util.List;

public class VerifyGuestPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code sent with the CALL_PHONE permission request made from onClick.
     */
    private static final int REQUEST_CALL_PHONE = 1;

    /**
     * Order whose photos are loaded and approved; set once in onCreate and sent with both
     * requests.
     */
    private long orderId;
    /**
     * Filled only by a successful load, so it is null until initContainer's onSuccess has run.
     */
    private String guestMobile;

    private LinearLayout rootLayout;
    private TextView typeNameView;
    private TextView tipsView;
    private MyListView photoListView;
    private LinearLayout buttonLayout;
    private TextView connectGuestView;
    private TextView passView;

    private VerifyImageAdapter photoAdapter;

    /**
     * Backing list shared with photoAdapter and read again by the item click handler to build the
     * viewer's picture list.
     */
    private List<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleContentView(R.layout.activity_verify_guest_photo_layout, true);

        // A missing extra yields 0, and that 0 is sent as the order id without any check.
        orderId = getIntent().getLongExtra("orderId", 0);

        initVaryView();
    }

    private void initVaryView() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLinear);
        typeNameView = (TextView) findViewById(R.id.tvTypeName);
        tipsView = (TextView) findViewById(R.id.tvTips);
        photoListView = (MyListView) findViewById(R.id.photoListView);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLinear);
        connectGuestView = (TextView) findViewById(R.id.tvConnectGuest);
        passView = (TextView) findViewById(R.id.tvPass);

        connectGuestView.setOnClickListener(this);
        passView.setOnClickListener(this);

        // The retry listener shows loading and runs initContainer again, so the same fetch can be
        // repeated from the error view.
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(rootLayout)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.order_list_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (varyView != null) {
                            varyView.showLoading();
                        }
                        initContainer();
                    }
                })
                .build();

        // The first load starts only after the views and varyView exist, because the callbacks
        // write to both.
        initContainer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConnectGuest:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + guestMobile));
                // ACTION_CALL dials directly and needs CALL_PHONE. Without that grant the tap
                // asks for it and places no call.
                if (ActivityCompat.checkSelfPermission(VerifyGuestPhotoActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(VerifyGuestPhotoActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                    return;
                }
                startActivity(intent);
                break;
            case R.id.tvPass:

                VelvoVanDialog dialog = new VelvoVanDialog(this);
                dialog.setTitle("");
                // The content asks whether this document photo meets the check-in registration
                // requirements.
                dialog.setContent("您确认此证件照片符合入住登记要求吗？");
                dialog.setLeftButton("取消", new VelvoVanDialog.LeftClickListener() {
                    @Override
                    public void onClick3() {

                    }
                });

                // Only the confirm button submits; the cancel handler is empty.
                dialog.setRightButton("确认", new VelvoVanDialog.RightClickListener() {
                    @Override
                    public void onClick2() {
                        // Confirming closes the dialog first and then starts the approval request.
                        dialog.dismissDialog();
                        submitVerification();
                    }
                });
                dialog.show();
                break;
        }
    }

    private void initContainer() {
        // Fetches the audit data for orderId by GET; onStart shows varyView's loading view and the
        // other callbacks switch it to content, empty or error.
        ReqAuditImageList req = new ReqAuditImageList();
        req.setOrderId(orderId);
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback<RespAuditImageList>() {
            @Override
            public void onStart() {
                //页面 loading 样式
                if (varyView != null) {
                    varyView.showLoading();//显示 loading
                }
            }

            @Override
            public void onSuccess(RespAuditImageList response) {
                // Content is shown first; each field below is filled only when the response
                // carries a value, so an empty type or prompt leaves the layout's own text.
                varyView.showContent();

                if (!TextUtils.isEmpty(response.getDocumentType())) {
                    typeNameView.setText("证件类型： " + response.getDocumentType());
                }

                if (!TextUtils.isEmpty(response.getPrompt())) {
                    tipsView.setText(response.getPrompt());
                }

                // A null or empty image list leaves the list with no adapter or click listener,
                // but the content view is still shown.
                if (response.getImagePathList() != null && response.getImagePathList().size() > 0) {
                    imagePaths.addAll(response.getImagePathList());

                    photoAdapter = new VerifyImageAdapter(VerifyGuestPhotoActivity.this, imagePaths);
                    photoListView.setAdapter(photoAdapter);

                    photoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Every tap rebuilds the full list so the viewer can page through all
                            // photos; each path serves as both the large and the small URL, and
                            // position picks the photo shown first.
                            ArrayList<PicUrlBean> pics = new ArrayList<>();
                            for (int i = 0; i < imagePaths.size(); i++) {

                                PicUrlBean picUrlBean = new PicUrlBean();
                                picUrlBean.imageBigUrl = imagePaths.get(i);
                                picUrlBean.smallImageUrl = imagePaths.get(i);
                                pics.add(picUrlBean);
                            }
                            LargerImageLauncher.open(VerifyGuestPhotoActivity.this, view, pics, position, 4, 4, 3, true);
                        }
                    });
                }

                // Read even when there are no images, so the call button gets a number from any
                // successful load.
                guestMobile = response.getMobile();
            }

            @Override
            public void onEmpty() {
                //页面 无数据 样式
                varyView.showEmpty();//显示 暂无 view
            }

            @Override
            public void onError(ApiException e) {
                //页面 请求失败 样式
                ToastUtils.showToast(VerifyGuestPhotoActivity.this, e.getMessage());
                varyView.showError();//显示 error view
            }
        }).setApiName(this.toString()).build().execute();
    }

    private void submitVerification() {
        // Approval request for the same orderId, also sent as GET; its response body is never
        // read.
        ReqAuditImage request = new ReqAuditImage();
        request.setOrderId(orderId);

        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespAuditImageList>() {
            @Override
            public void onStart() {
                // Uses the activity's own showLoading and dismissLoading rather than varyView, and
                // every callback below dismisses it.
                showLoading();
            }

            @Override
            public void onSuccess(RespAuditImageList response) {
                dismissLoading();
                // The toast reports a successful review, and finish then closes this screen.
                ToastUtils.showToast(VerifyGuestPhotoActivity.this, "审核成功！");

                finish();
            }

            @Override
            public void onEmpty() {
                // An empty response only hides the loading indicator; the screen stays open with
                // no message, so approval can be tapped again.
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                // On failure the screen stays open with the server message in a toast, so the
                // operator can retry approval.
                dismissLoading();
                ToastUtils.showToast(VerifyGuestPhotoActivity.this, e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }
}
