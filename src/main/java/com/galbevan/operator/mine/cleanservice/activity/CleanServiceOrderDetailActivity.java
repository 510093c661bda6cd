/*
 * Shows one cleaning service order and lets the operator cancel it. The order id comes from the
 * "cleanId" intent extra. It is put into a detail request that is handed to a
 * CleanServiceOrderDetailTask presenter. When onLoadSuccess receives that task, bindDetail fills
 * the header text, the assigned cleaners, the image grid, the report list and the sign list from
 * the task's response. The cancel button is wired only for states 1 and 2. Confirming the dialog
 * sends a cancel request through ApiRequest. A true result then asks the presenter to refresh, so
 * the page binds again with the new state.
 */
package com.galbevan.operator.mine.cleanservice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.cleanservice.adapter.CleanImageAdapter;
import com.galbevan.operator.mine.cleanservice.adapter.CleanReportAdapter;
import com.galbevan.operator.mine.cleanservice.adapter.CleanSignAdapter;
import com.galbevan.operator.mine.cleanservice.bean.CleanPerson;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderCancelReq;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderCancelResp;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderDetailReq;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderDetailResp;
import com.galbevan.operator.mine.cleanservice.task.CleanServiceOrderDetailTask;
import com.galbevan.operator.mine.cleanservice.view.CleanerViewBg;
import com.galbevan.operator.mine.cleanservice.view.FlowLayout;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.MyGridView;
import com.velvovan.common.view.MyListView;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.common.view.roundedimageview.RoundedImageView;
import com.velvovan.core.http.ApiException;
import com.velvovan.largerimage.LargerImageLauncher;
import com.velvovan.largerimage.bean.PicUrlBean;

import java.util.ArrayList;

/**
 * 保洁服务订单详情界面
 */

public class CleanServiceOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order id read from the "cleanId" extra, and 0 when the extra is absent. The same value goes
     * into the detail request and into the cancel request.
     */
    private long cleanId;

    private LinearLayout rootLayout, remarksLayout, cleanPersonLayout, bottomLayout;

    /**
     * Filled by bindDetail. The three "no..." views take the place of an empty image grid, report
     * list or sign list.
     */
    private TextView stateText, lodgeTitle, houseTitle, houseAddress, cleanType, orderId,
            contacts, serviceTime, remarks, noImageText, noReportText, noSignText;

    /**
     * Its click listener is attached only in bindDetail for states 1 and 2, so it does nothing
     * until a detail with one of those states has been bound.
     */
    private Button cancelButton;

    private RoundedImageView lodgeImage;

    private MyListView signList, reportList;

    private MyGridView imageGrid;

    private FlowLayout cleanPersonGroup;

    /**
     * All three adapters are built anew on each bindDetail call, so a refresh shows the new lists
     * rather than adding to the old ones.
     */
    private CleanSignAdapter signAdapter;

    private CleanReportAdapter reportAdapter;

    private CleanImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_cleanservice_order_detail, true);
        setTitle("");
        initVaryView();


        // Without an intent, cleanId keeps its default of 0.
        if (getIntent() != null) {
            cleanId = getIntent().getLongExtra("cleanId", 0);
        }
    }


    /**
     * Looks up every view once. bindDetail uses these fields without null checks, so this must run
     * before any detail is bound.
     */
    private void initVaryView() {
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        stateText = (TextView) findViewById(R.id.tvOrderState);
        lodgeImage = (RoundedImageView) findViewById(R.id.rivLodgeunitPic);
        lodgeTitle = (TextView) findViewById(R.id.tvLodgeunitTitle);
        houseTitle = (TextView) findViewById(R.id.tvHouseTitle);
        houseAddress = (TextView) findViewById(R.id.tvHouseAddr);
        cleanType = (TextView) findViewById(R.id.tvOrderType);
        orderId = (TextView) findViewById(R.id.tvOrderId);
        contacts = (TextView) findViewById(R.id.tvContacts);
        serviceTime = (TextView) findViewById(R.id.tvServiceTime);
        remarksLayout = (LinearLayout) findViewById(R.id.llRemarks);
        remarks = (TextView) findViewById(R.id.tvRemark);
        cleanPersonLayout = (LinearLayout) findViewById(R.id.llCleanPerson);
        cleanPersonGroup = (FlowLayout) findViewById(R.id.dvgCleanPersons);
        imageGrid = (MyGridView) findViewById(R.id.cleanRecyclerView);
        noImageText = (TextView) findViewById(R.id.tvNoCleanImg);
        reportList = (MyListView) findViewById(R.id.recordListView);
        noReportText = (TextView) findViewById(R.id.tvNoReport);
        signList = (MyListView) findViewById(R.id.signListView);
        noSignText = (TextView) findViewById(R.id.tvNoSign);
        bottomLayout = (LinearLayout) findViewById(R.id.llBottomLayout);
        cancelButton = (Button) findViewById(R.id.btnCancelOrder);
    }

    /**
     * Hands rootLayout to the base activity as the vary-view container. It is null until
     * initVaryView has run.
     */
    @Override
    protected ViewGroup getVaryViewContainer() {
        return rootLayout;
    }

    /**
     * Copies cleanId into a new detail request when this runs, so the request carries whatever
     * value the field holds at that moment, then installs the task as the presenter.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        CleanServiceOrderDetailReq request = new CleanServiceOrderDetailReq();
        request.setCleanId(cleanId);
        setPresenter(new CleanServiceOrderDetailTask(request));
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        setTitle("");
        // Only a CleanServiceOrderDetailTask carries a detail response. Any other request is
        // ignored, and instanceof already rules out null.
        if (request != null && request instanceof CleanServiceOrderDetailTask) {
            CleanServiceOrderDetailTask task = (CleanServiceOrderDetailTask) request;
            if (task != null) {
                bindDetail(task.getResponse());
            }
        }
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        super.onLoadEmpty(request);
    }

    @Override
    public void onLoadError(BaseRequest request, Exception e) {
        super.onLoadError(request, e);
        // The error is shown to the user only as a toast of the exception's localized message.
        ToastUtils.showToast(this, e.getLocalizedMessage());
    }

    @Override
    public void onClick(View v) {
        // cancelButton is the only view routed here. It is registered in bindDetail.
        if (v == cancelButton) {
            showCancelDialog();
        }
    }

    /**
     * Builds a confirm dialog that cannot be cancelled. Its right button dismisses the dialog and
     * then cancels the order held in the cleanId field. Its left button's listener has an empty
     * body.
     */
    private void showCancelDialog() {
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setTitle("");
        dialog.setContent(getString(R.string.clean_service_cancel_order_tips));
        dialog.setCancelable(false);
        dialog.setRightButton(getString(android.R.string.ok), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                // The dialog is dismissed before the request is sent, so it is not left on screen
                // while the cancel runs.
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                cancelOrder(cleanId);
            }
        });
        dialog.setLeftButton(getString(android.R.string.cancel), new VelvoVanDialog.LeftClickListener() {
            @Override
            public void onClick3() {

            }
        });
        dialog.show();
    }

    /**
     * Sends the cancel request as a GET. Only a non-null response whose isResult() is true gives a
     * success toast and a refresh. A false result or an empty reply shows no message. An error
     * shows its localized message.
     */
    private void cancelOrder(long cleanId) {
        CleanServiceOrderCancelReq request = new CleanServiceOrderCancelReq();
        request.setCleanId(cleanId);

        // The builder takes the request and its callback, tags the call with this activity's
        // toString as the api name, then builds and runs it.
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    CleanServiceOrderCancelResp response = (CleanServiceOrderCancelResp) data;
                    if (response != null && response.isResult()) {
                        ToastUtils.showToast(CleanServiceOrderDetailActivity.this, getString(R.string.clean_service_cancel_order_success));
                        // Refreshing the same presenter reloads the detail, so onLoadSuccess binds
                        // the page again, and the bottom bar follows the new state.
                        if (getPresenter() != null) {
                            getPresenter().refresh();
                        }
                    }
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.showToast(CleanServiceOrderDetailActivity.this, e.getLocalizedMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * Does nothing for a null detail. Otherwise it sets every section, and each list section
     * switches between its list and its "no..." text. This makes a later bind after refresh
     * correct whether a section has emptied or filled.
     */
    private void bindDetail(final CleanServiceOrderDetailResp detail) {
        if (detail != null) {
            final int state = detail.getState();
            String stateString = detail.getStateContent();
            String lodgeImg = detail.getLodgeImg();
            String lodgeunitTitle = detail.getLodgeunitTitle();
            String houseTitle = detail.getHouseTitle();
            String houseAddress = detail.getHouseAddress();
            detail.getCleanType();
            String cleanTypeContent = detail.getCleanTypeContent();
            long cleanId = detail.getCleanId();
            String contactName = detail.getContactName();
            String contactMobile = detail.getContactMobile();
            String cleanTime = detail.getCleanTime();
            String remarkTxt = detail.getRemarks();
            ArrayList<CleanPerson> cleanPersons = detail.getCleanPerson();


            // A null string from the response is shown as empty text rather than passed on.
            stateText.setText(stateString == null ? "" : stateString);

            ImageLoader2.loadImage(this, lodgeImg, lodgeImage);
            lodgeTitle.setText(lodgeunitTitle == null ? "" : lodgeunitTitle);

            this.houseTitle.setText(houseTitle == null ? "" : houseTitle);
            this.houseAddress.setText(houseAddress == null ? "" : houseAddress);
            this.cleanType.setText(cleanTypeContent == null ? "" : cleanTypeContent);
            // Shows the numeric id as decimal text, for example 1024 becomes "1024".
            orderId.setText(cleanId + "");
            // Name and mobile are joined with two spaces between them.
            contacts.setText(contactName + "  " + contactMobile);
            serviceTime.setText(cleanTime);
            // TextUtils.isEmpty treats null and "" alike, so the remarks row is hidden in both
            // cases.
            if (TextUtils.isEmpty(remarkTxt)) {
                remarksLayout.setVisibility(View.GONE);
            } else {
                remarksLayout.setVisibility(View.VISIBLE);
                remarks.setText(remarkTxt == null ? "" : remarkTxt);
            }
            // 派单信息
            if (cleanPersons != null && cleanPersons.size() > 0) {
                cleanPersonLayout.setVisibility(View.VISIBLE);
                // Clears cleaner views from an earlier bind, so a refresh does not show them
                // twice.
                cleanPersonGroup.removeAllViews();
                for (int i = 0; i < cleanPersons.size(); i++) {
                    CleanPerson cleanPerson = cleanPersons.get(i);
                    if (cleanPerson != null) {
                        String auntName = cleanPerson.getAuntName();
                        String mobile = cleanPerson.getMobile();
                        // Every non-null person gets a view. Name, mobile and context are set on
                        // it only when the name is non-empty.
                        final CleanerViewBg cleanView = new CleanerViewBg(this);
                        if (!TextUtils.isEmpty(auntName)) {
                            cleanView.setActivityContext(this);
                            cleanView.setCleanerName(auntName);
                            cleanView.setCleanerMobile(mobile);
                        }
                        cleanPersonGroup.addView(cleanView);
                    }
                }
            } else {
                cleanPersonLayout.setVisibility(View.GONE);
            }
            // 保洁图片
            if (detail.getCleanImages() != null && detail.getCleanImages().size() > 0) {
                imageGrid.setVisibility(View.VISIBLE);
                noImageText.setVisibility(View.GONE);
                imageGrid.setStretchMode(GridView.STRETCH_SPACING);
                // 98 dp converted to pixels and truncated by the cast. At density 2.0 this gives
                // 196 px, and at 2.625 it gives 257.25, which becomes 257. STRETCH_SPACING keeps
                // that width and puts the spare room into the gaps.
                imageGrid.setColumnWidth((int) (98 * getResources().getDisplayMetrics().density));
                imageAdapter = new CleanImageAdapter(this, detail.getCleanImages());
                imageGrid.setAdapter(imageAdapter);

                // Each tap builds the viewer list again from the captured detail, with the same
                // URL as both the large and the small image. The viewer opens at the tapped
                // position.
                imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ArrayList<PicUrlBean> picUrlBeanList = new ArrayList<PicUrlBean>();

                        for (int i = 0; i < detail.getCleanImages().size(); i++) {
                            PicUrlBean picUrlBean = new PicUrlBean();
                            picUrlBean.imageBigUrl = detail.getCleanImages().get(i);
                            picUrlBean.smallImageUrl = detail.getCleanImages().get(i);
                            picUrlBeanList.add(picUrlBean);
                        }

                        LargerImageLauncher.open(CleanServiceOrderDetailActivity.this, view,
                                picUrlBeanList, position, 4, 4, 3, true);
                    }
                });
            } else {
                imageGrid.setVisibility(View.GONE);
                noImageText.setVisibility(View.VISIBLE);
            }

            // 保洁汇报
            if (detail.getCleanReports() != null && detail.getCleanReports().size() > 0) {
                reportList.setVisibility(View.VISIBLE);
                noReportText.setVisibility(View.GONE);
                reportAdapter = new CleanReportAdapter(this, detail.getCleanReports());
                reportList.setAdapter(reportAdapter);
            } else {
                reportList.setVisibility(View.GONE);
                noReportText.setVisibility(View.VISIBLE);
            }
            // 保洁签到
            if (detail.getCleanSigns() != null && detail.getCleanSigns().size() > 0) {
                signList.setVisibility(View.VISIBLE);
                noSignText.setVisibility(View.GONE);
                signAdapter = new CleanSignAdapter(this, detail.getCleanSigns());
                signList.setAdapter(signAdapter);
            } else {
                signList.setVisibility(View.GONE);
                noSignText.setVisibility(View.VISIBLE);
            }

            // States 1 and 2 show the bottom bar and attach the cancel listener. States 3 to 5 and
            // any other value hide it, so a refresh after a cancel that changes the state takes
            // the bar away.
            switch (state) {
                case 1:
                case 2:
                    bottomLayout.setVisibility(View.VISIBLE);
                    cancelButton.setOnClickListener(this);
                    break;
                case 3:
                case 4:
                case 5:
                    bottomLayout.setVisibility(View.GONE);
                    break;
                default:
                    bottomLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
