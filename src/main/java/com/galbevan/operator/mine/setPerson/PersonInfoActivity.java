/*
 * Profile screen that shows the cached user info, refreshes it from the server and opens a
 * separate edit screen for each row. onCreate binds the views and draws the cached copy. onResume
 * then fetches fresh info with UserInfoReq, stores it back into YJApplication and redraws, so
 * edits made elsewhere appear when the user returns. The avatar row offers camera or album through
 * PhotoPickerActivity, and the picked file is uploaded with OssUploadManager. The uploaded file id
 * is then saved through the inherited updateReq and initContainer, and a successful save triggers
 * another refresh through onSaveResult.
 */
package com.galbevan.operator.mine.setPerson;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.mine.pricemanage.AgeType;
import com.galbevan.operator.mine.pricemanage.ConstellationType;
import com.galbevan.operator.mine.setPerson.api.UserInfoReq;
import com.galbevan.operator.mine.setPerson.api.UserInfoResp;
import com.prironor.photopicker.PhotoPickerActivity;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.oss.OssUploadManager;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.upyun.MUploadFile;
import com.velvovan.common.upyun.UploadListener;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.dialog.CustomBottomSheetDialog;
import com.velvovan.common.view.dialog.DialogItem;
import com.velvovan.core.http.ApiException;

import java.util.ArrayList;

public class PersonInfoActivity extends SetPersonBaseActivity implements View.OnClickListener {

    private ScrollView scrollView;
    private ImageView headImageView;
    private TextView nicknameView;
    private TextView synopsisView;
    private TextView sexView;
    private TextView ageView;
    private TextView occupationView;
    private TextView constellationView;
    private TextView bloodTypeView;
    private TextView hometownView;

    /**
     * Result of the last avatar upload; saveHeadImage reads its id, so it must be set before that
     * call.
     */
    private MUploadFile uploadFile;
    /**
     * Request code for the photo picker; onActivityResult compares against the literal 100, so the
     * two must change together.
     */
    private final int requestCode = 100;

    private CustomBottomSheetDialog avatarDialog;

    private UserInfoResp userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_person_info, true);
        initViews();
        // Draws the cached copy immediately, before the refresh started in onResume returns.
        showUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, including after an edit screen
        // finishes, so the page reloads from the server every time.
        initVaryView();
    }

    @Override
    protected void onSaveResult(boolean status) {
        if (status) {
            initVaryView();
        }
    }



    private void showUserInfo() {
        scrollView.setVisibility(View.VISIBLE);

        // With no cached user info nothing is drawn, and every view keeps its layout default.
        if (YJApplication.getInstance2().getUserInfo() != null) {
            userInfo = YJApplication.getInstance2().getUserInfo();
            // Each text field is written only when non-empty, so an empty value leaves the view's
            // previous text in place instead of clearing it.
            if (!TextUtils.isEmpty(userInfo.getHeadImage())) {
                ImageLoader2.loadImage(this, userInfo.getHeadImage(), R.mipmap.icon_landlord_img, headImageView);
            }
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                nicknameView.setText(userInfo.getNickName());
            }

            if (!TextUtils.isEmpty(userInfo.getIntroduce())) {
                synopsisView.setText(userInfo.getIntroduce());
            }

            if (!TextUtils.isEmpty(userInfo.getProfession())) {
                occupationView.setText(userInfo.getProfession());
            }

            // Codes 1 and 2 pick the two sex labels; any other code, such as 0, leaves the view
            // unchanged.
            if (userInfo.getSex() == 1) {
                sexView.setText(getString(R.string.set_sex_boy));
            } else if (userInfo.getSex() == 2) {
                sexView.setText(getString(R.string.set_sex_gail));
            }

            // Age is stored as a 1-based code; the range check accepts only 1 up to the number of
            // AgeType constants before the lookup, so 0 or a larger code shows nothing.
            if (userInfo.getAge() > 0 && userInfo.getAge() <= AgeType.values().length) {
                AgeType ageType = AgeType.initAgeType(userInfo.getAge());
                ageView.setText(ageType.getName());
            }

            // The same 1-based range guard as for age, checked against the ConstellationType
            // constants.
            if (userInfo.getConstellation() > 0 && userInfo.getConstellation() <= ConstellationType.values().length) {
                ConstellationType constellationType = ConstellationType.initConstellationType(userInfo.getConstellation());
                constellationView.setText(constellationType.getName());
            }

            if (!TextUtils.isEmpty(userInfo.getBloodType())) {
                bloodTypeView.setText(userInfo.getBloodType());
            }

        }
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        headImageView = (ImageView) findViewById(R.id.person_info_head_civ);
        nicknameView = (TextView) findViewById(R.id.person_info_nickname_tv);
        synopsisView = (TextView) findViewById(R.id.person_info_synopsis_tv);
        sexView = (TextView) findViewById(R.id.person_info_sex_tv);
        ageView = (TextView) findViewById(R.id.person_info_age_tv);
        occupationView = (TextView) findViewById(R.id.person_info_occupation_tv);
        constellationView = (TextView) findViewById(R.id.person_info_constellation_tv);
        bloodTypeView = (TextView) findViewById(R.id.person_info_blood_type_tv);
        hometownView = (TextView) findViewById(R.id.person_info_hometown_tv);
        // Every row container reports to onClick, which dispatches on the clicked view's id.
        findViewById(R.id.person_info_head_ll).setOnClickListener(this);
        findViewById(R.id.person_info_nickname_ll).setOnClickListener(this);
        findViewById(R.id.person_info_synopsis_ll).setOnClickListener(this);
        findViewById(R.id.person_info_sex_ll).setOnClickListener(this);
        findViewById(R.id.person_info_age_ll).setOnClickListener(this);
        findViewById(R.id.person_info_occupation_ll).setOnClickListener(this);
        findViewById(R.id.person_info_constellation_ll).setOnClickListener(this);
        findViewById(R.id.person_info_blood_type_ll).setOnClickListener(this);
        findViewById(R.id.person_info_hometown_ll).setOnClickListener(this);

        findViewById(R.id.person_info_logout_ll).setOnClickListener(this);
    }

    /**
     * Fetches the user info with a GET of UserInfoReq; the loading indicator appears on start and
     * is dismissed on every outcome, and an error only shows its message.
     */
    public void initVaryView() {

        UserInfoReq userInfoReq = new UserInfoReq();
        ApiRequest.doGet()
                .setTarget(userInfoReq, new com.velvovan.core.http.ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                        showLoading("");

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        if (obj != null) {
                            UserInfoResp resp = (UserInfoResp) obj;
                            if (resp != null) {
                                // Copies the ticket from the currently cached user info onto the
                                // fresh reply before the reply replaces the cache, so the cache
                                // keeps the ticket it already had.
                                resp.setTicket(YJApplication.getInstance2().getUserInfo().getTicket());

                                YJApplication.getInstance2().setUserInfo(resp);
                                // Redraws from the cache that was just replaced.
                                showUserInfo();
                            }
                        }
                    }

                    @Override
                    public void onEmpty() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(ApiException exception) {
                        dismissLoading();
                        ToastUtils.showToast(PersonInfoActivity.this, exception.getMessage());
                    }
                })
                .setApiName(toString())
                .build()
                .execute();

    }

    private void showAvatarDialog() {
        avatarDialog = new CustomBottomSheetDialog(PersonInfoActivity.this);
        avatarDialog.addItem(new DialogItem(null, getString(R.string.person_info_page_take_photo)));
        avatarDialog.addItem(new DialogItem(null, getString(R.string.person_info_page_from_album)));
        avatarDialog.setOnItemClickListener(new CustomBottomSheetDialog.ItemClickListener() {
            @Override
            public void onItemClick3(DialogItem dialogItem, int which) {
                // which is the tapped item's position in the order the items were added: 0 is the
                // take-photo item, 1 the album item.
                switch (which) {
                    case 0://相机
                        openCamera();
                        break;
                    case 1://相册
                        openAlbum();
                        break;
                }
            }
        });
        avatarDialog.showAtBottom();
    }

    /***
     * 从相册中选择
     */
    private void openAlbum() {
        // Single mode with max_num 1 means one path comes back under picker_result; the cutImage
        // flag is also set.
        Intent intent = new Intent(PersonInfoActivity.this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_SINGLE);
        intent.putExtra("max_num", 1);
        intent.putExtra("cutImage", true);
        startActivityForResult(intent, requestCode);
    }

    /***
     * 拍照头像
     */
    private void openCamera() {
        //启动相机
        Intent intent = new Intent(PersonInfoActivity.this, PhotoPickerActivity.class);
        // Same extras as openAlbum, except that is_show_camera is true.
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", PhotoPickerActivity.MODE_SINGLE);
        intent.putExtra("max_num", 1);
        intent.putExtra("cutImage", true);
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_info_head_ll:
                showAvatarDialog();
                break;
            case R.id.person_info_nickname_ll:
                startActivity(new Intent(this, SettingAddNickNameActivity.class));
                break;
            case R.id.person_info_synopsis_ll:
                startActivity(new Intent(this, SettingSynopsisActivity.class));
                break;
            case R.id.person_info_sex_ll:
                Intent intentSex = new Intent(this, SettingSexActivity.class);
                // Passes the label currently shown, not the numeric sex code.
                intentSex.putExtra("sex", sexView.getText().toString());
                startActivity(intentSex);
                break;
            case R.id.person_info_age_ll:
                startActivity(new Intent(this, SettingAgeActivity.class));
                break;
            case R.id.person_info_occupation_ll:
                startActivity(new Intent(this, SettingOccupationActivity.class));
                break;
            case R.id.person_info_constellation_ll:
                startActivity(new Intent(this, SettingConstellationActivity.class));
                break;
            case R.id.person_info_blood_type_ll:
                Intent intentBlood = new Intent(this, SettingBloodTypeActivity.class);
                // Passes the displayed text; SettingBloodTypeActivity matches it against its
                // A/B/O/AB list to preselect a row.
                intentBlood.putExtra("bloodType", bloodTypeView.getText().toString());
                startActivity(intentBlood);
                break;
            case R.id.tv_reload:
                initVaryView();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the picker's request code with RESULT_OK, so a cancelled pick does
        // nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ArrayList<String> filePaths = data.getStringArrayListExtra("picker_result");
            uploadImage(filePaths);
        }
    }

    /**
     * Puts the uploaded file id on the shared updateReq and sends it; the outcome arrives in this
     * class's onSaveResult.
     */
    private void saveHeadImage() {

        updateReq.setHeadImageId(uploadFile.getId());
        initContainer();
    }

    /**
     * 上传图片
     *
     * @param filePaths
     */
    private void uploadImage(ArrayList<String> filePaths) {

        showLoading("");
        // Uploads only the first path, which matches the picker's limit of one, so the list must
        // hold at least one entry.
        OssUploadManager.uploadCompressed(0, this, filePaths.get(0), 0,
                new UploadListener() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onResult(Object t, Object extra) {
                        // Loading is dismissed on every result; a null result, or one whose
                        // isResult is false, ends with a failure toast and no save.
                        dismissLoading();
                        uploadFile = (MUploadFile) t;
                        if (uploadFile != null && uploadFile.isResult()) {
                            saveHeadImage();
                        } else {
                            ToastUtils.showToast(PersonInfoActivity.this, "图片上传失败");
                        }

                    }
                });
    }

}
