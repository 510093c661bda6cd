/*
 * Shows, for one check log, whether delivery photos have been uploaded and what the delivery
 * remark says. It reloads from the server every time the screen resumes, so returning from the
 * photo screen refreshes the upload status. One row opens the photo screen with type 3001. The
 * other opens the remark screen with type 2000 and request code 1000, and the text that screen
 * returns goes into the remark label.
 */
package com.galbevan.operator.mine.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.check.bean.req.ReqGetDeliveryInfo;
import com.galbevan.operator.mine.check.bean.resp.RespDeliveryInfo;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.core.http.ApiException;

/**
 * 验房-交付信息上传
 *
 */
public class UploadDeliveryInfoActivity extends BaseActivity implements View.OnClickListener {

    private long checkLogId;

    private TextView deliveryStatusView;
    private TextView deliveryNoteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleContentView(R.layout.activity_upload_delivery_info_layout, true);

        checkLogId = getIntent().getLongExtra("checkLogId", 0);

        initVaryView();
        // Shows the loading indicator once. The load started by the first onResume dismisses it;
        // later loads run without the indicator.
        showLoading();
    }

    private void initVaryView() {
        deliveryStatusView = (TextView) findViewById(R.id.tvUploadDeliveryInfoId);
        deliveryNoteView = (TextView) findViewById(R.id.tvUploadDeliveryNoteId);

        findViewById(R.id.rlDeliveryInfoId).setOnClickListener(this);
        findViewById(R.id.rlDeliveryNoteId).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and after every return from a child screen, so the status always
        // reflects the server.
        initContainer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlDeliveryInfoId://上传交付信息
                Intent intent = new Intent(UploadDeliveryInfoActivity.this, UploadPhotoInfoActivity.class);
                intent.putExtra("checkLogId", checkLogId);
                intent.putExtra("type", 3001);
                // Started without expecting a result, because the onResume reload picks up any
                // change.
                startActivity(intent);
                break;
            case R.id.rlDeliveryNoteId://交付备注
                Intent intent1 = new Intent(UploadDeliveryInfoActivity.this, UploadRemarkActivity.class);
                intent1.putExtra("checkLogId", checkLogId);
                // Passes the existing remark only when one is shown, so the remark screen can
                // start from it.
                if (!TextUtils.isEmpty(deliveryNoteView.getText().toString())) {
                    intent1.putExtra("mark", deliveryNoteView.getText().toString());
                }
                intent1.putExtra("type", 2000);
                startActivityForResult(intent1, 1000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The label is updated only when both the request code and the result code match the
        // remark screen.
        if (resultCode == 2000 && requestCode == 1000) {
            deliveryNoteView.setText(data.getStringExtra("mark"));
        }
    }

    private void initContainer() {
        ReqGetDeliveryInfo req = new ReqGetDeliveryInfo();
        req.setCheckLogId(checkLogId);

        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback<RespDeliveryInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(RespDeliveryInfo resp) {
                dismissLoading();

                // An image flag of 1 shows the uploaded text in dark color; any other value shows
                // the upload prompt in grey.
                if (resp.getImg() == 1) {
                    deliveryStatusView.setText(getResources().getString(R.string.UploadDeliveryInfoActivity_upload_ok_tip));
                    deliveryStatusView.setTextColor(getResources().getColor(R.color.color_2A2A2A));
                } else {
                    deliveryStatusView.setTextColor(getResources().getColor(R.color.color_B4B9BF));
                    deliveryStatusView.setText(getResources().getString(R.string.UploadDeliveryInfoActivity_upload_info_tip));
                }

                // An empty remark from the server leaves the label as it is.
                if (!TextUtils.isEmpty(resp.getRemarks())) {
                    deliveryNoteView.setText(resp.getRemarks());
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException apiException) {
                dismissLoading();
                ToastUtils.showToast(UploadDeliveryInfoActivity.this, apiException.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }
}
