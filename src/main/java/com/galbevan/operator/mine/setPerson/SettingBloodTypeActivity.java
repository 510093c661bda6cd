/*
 * Blood type picker that extends BaseActivity directly and sends its own UserInfoUpdateReq, unlike
 * the other edit screens. It lists A, B, O and AB, preselects the entry equal to the bloodType
 * extra and sends the chosen string when a row is tapped. A reply carrying a State object shows a
 * success toast, writes the value into the in-memory cached user info and closes the screen.
 */
package com.galbevan.operator.mine.setPerson;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.mine.setPerson.api.State;
import com.galbevan.operator.mine.setPerson.api.UserInfoUpdateReq;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.core.http.ApiException;

import java.util.ArrayList;
import java.util.List;

public class SettingBloodTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private SettingAgeListAdapter adapter;
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_setting_blood_type, true);
        initVaryView();
        // initVaryView only styles the title bar; initContainer builds the list and looks up the
        // list view, so it must run after setTitleContentView has inflated the layout.
        initContainer();
    }

    private void initVaryView() {
        setContainerBackgroundRes(R.mipmap.title_bg);
        setTitle(getString(R.string.set_blood_type));
        titleText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
    }

    private void initContainer() {

        // Null when the caller passed no extra; equals then never matches, so no row is
        // preselected.
        String bloodStr = getIntent().getStringExtra("bloodType");

        listView = (ListView) findViewById(R.id.listview);
        List<String> nameList = new ArrayList<>();
        nameList.add("A");
        nameList.add("B");
        nameList.add("O");
        nameList.add("AB");

        // Checks every entry without stopping early; the labels are distinct, so at most one index
        // matches. For example, "AB" selects index 3, while "ab" matches nothing because the
        // comparison is case-sensitive.
        for (int i = 0; i < nameList.size(); i++) {
            if (nameList.get(i).equals(bloodStr)) {
                selectedIndex = i;
            }
        }

        adapter = new SettingAgeListAdapter(this, nameList, selectedIndex);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows the check icon on the tapped row right away, then refreshAdapter redraws the list
        // with the new index.
        ImageView selectedImg = (ImageView) view.findViewById(R.id.img_selected);
        selectedImg.setVisibility(View.VISIBLE);
        selectedIndex = position;
        adapter.refreshAdapter(selectedIndex);
        // Sends the adapter's item text, so the saved value is the label shown, such as "O".
        saveBloodType((String) parent.getAdapter().getItem(position));
    }

    private void saveBloodType(final String str) {
        // Each tap builds a new request that carries only the blood type.
        UserInfoUpdateReq updateReq = new UserInfoUpdateReq();
        updateReq.setBloodType(str);
        ApiRequest.doGet()
                .setTarget(updateReq, new com.velvovan.core.http.ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                        showLoading("");
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        // Any non-null reply counts as a successful save.
                        State state = (State) obj;
                        if (state != null) {
                            ToastUtils.showToast(SettingBloodTypeActivity.this, getString(R.string.set_nickname_save_ok));
                            // Only the in-memory user info changes here; unlike the age and
                            // constellation screens, nothing is written through SpUtils.
                            if (YJApplication.getInstance2().getUserInfo() != null) {
                                YJApplication.getInstance2().getUserInfo().setBloodType(str);
                            }
                            finish();
                        } else {
                            ToastUtils.showToast(SettingBloodTypeActivity.this, getString(R.string.set_nickname_modify_error));
                        }
                    }

                    @Override
                    public void onEmpty() {
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // After an error the screen stays open and the newly tapped row stays
                        // highlighted.
                        dismissLoading();
                        ToastUtils.showToast(SettingBloodTypeActivity.this, exception.getMessage());
                    }
                })
                .setApiName(toString())
                .build()
                .execute();
    }
}
