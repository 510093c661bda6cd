/*
 * Lets the user pick male (1) or female (2) by tapping one of two rows, with no separate save
 * button. Each tap draws the chosen icon at once, records the choice in selectedSex, sets the sex
 * on the shared updateReq and calls initContainer. selectedSex and originalSex are shared by the
 * click path and onSaveResult. On success the cached user info and the USER_INFO preference get
 * the new value and the page closes. On failure selectedSex is rolled back to originalSex and
 * refreshSexIcons redraws both icons to match.
 */
package com.galbevan.operator.mine.setPerson;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.velvovan.common.util.SpUtils;

/**
 * @desc 设置性别页面
 */
public class SettingSexActivity extends SetPersonBaseActivity implements View.OnClickListener {

    private RelativeLayout menLayout, womenLayout;
    private ImageView menSelectedIcon, womenSelectedIcon;

    /**
     * 选择的性别 1：男，2：女
     */
    private int selectedSex;

    //原始性别数据
    private int originalSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_setting_sex, true);
        // initVaryView reads the cached sex, so the page opens showing the stored choice.
        initVaryView();
    }

    @Override
    protected void onSaveResult(boolean isSuccess) {
        if (isSuccess) {
            // Keeps the baseline in step with the value that was just saved.
            originalSex = selectedSex;
            //保存性别到本地
            YJApplication.getInstance2().getUserInfo().setSex(selectedSex);
            SpUtils.putObject(this, "USER_INFO", YJApplication.getInstance2().getUserInfo());
            finish();
        } else {
            // Rollback example: stored sex 1, tap women, so selectedSex is 2 and the women icon is
            // drawn; on failure selectedSex returns to 1 and the men icon is drawn again.
            selectedSex = originalSex;
            refreshSexIcons();
        }
    }

    /**
     * 初始化内容区域
     */
    private void initVaryView() {
        menLayout = (RelativeLayout) findViewById(R.id.layout_men);
        menLayout.setOnClickListener(this);
        womenLayout = (RelativeLayout) findViewById(R.id.layout_women);
        womenLayout.setOnClickListener(this);

        menSelectedIcon = (ImageView) findViewById(R.id.men_selected);
        womenSelectedIcon = (ImageView) findViewById(R.id.women_selected);
        //获取当前性别
        selectedSex = YJApplication.getInstance2().getUserInfo().getSex();
        // originalSex is the value a failed save falls back to.
        originalSex = selectedSex;

        refreshSexIcons();
    }

    /**
     * Any value other than 1 or 2, such as an unset 0, shows both icons unselected.
     */
    private void refreshSexIcons() {
        if (selectedSex == 1) {
            menSelectedIcon.setImageResource(R.mipmap.icon_selected);
            womenSelectedIcon.setImageResource(R.mipmap.icon_un_selected);
        } else if (selectedSex == 2) {
            womenSelectedIcon.setImageResource(R.mipmap.icon_selected);
            menSelectedIcon.setImageResource(R.mipmap.icon_un_selected);
        } else {
            womenSelectedIcon.setImageResource(R.mipmap.icon_un_selected);
            menSelectedIcon.setImageResource(R.mipmap.icon_un_selected);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the row that is already selected still goes through saveSex and calls
        // initContainer.
        if (v == menLayout) {
            // The icons are set directly here, not through refreshSexIcons, because selectedSex
            // only changes inside saveSex.
            menSelectedIcon.setImageResource(R.mipmap.icon_selected);
            womenSelectedIcon.setImageResource(R.mipmap.icon_un_selected);
            //保存性别
            saveSex(1);
        } else if (v == womenLayout) {
            menSelectedIcon.setImageResource(R.mipmap.icon_un_selected);
            womenSelectedIcon.setImageResource(R.mipmap.icon_selected);
            //保存性别
            saveSex(2);
        }
    }

    /**
     * 保存性别
     *
     * @param sex 性别
     */
    private void saveSex(int sex) {
        // selectedSex must be set before the request so that onSaveResult can store it on success
        // or undo it on failure.
        selectedSex = sex;
        updateReq.setSex(sex);
        initContainer();
    }
}
