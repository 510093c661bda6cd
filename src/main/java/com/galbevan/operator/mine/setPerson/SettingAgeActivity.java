/*
 * Age picker that lists the AgeType names in declaration order, so list position p stands for age
 * code p + 1. A tap highlights the row and sends that code through the inherited updateReq. On
 * success, onSaveResult stores the code in the cached user info, persists it under USER_INFO and
 * closes the screen. On failure it moves the highlight back to the previously saved age.
 */
package com.galbevan.operator.mine.setPerson;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.mine.pricemanage.AgeType;
import com.velvovan.common.util.SpUtils;

import java.util.ArrayList;

public class SettingAgeActivity extends SetPersonBaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private SettingAgeListAdapter adapter;
    private int selectedIndex = -1;

    private AgeType[] ages;

    private ArrayList<String> ageNames = new ArrayList<>();
    /**
     * Last age known to be saved; only initVaryView and the success branch of onSaveResult set it,
     * which lets a failed save restore the highlight from it.
     */
    private AgeType selectedAge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_setting_age, true);
        initVaryView();
    }

    @Override
    protected void onSaveResult(boolean status) {
        if (status) {
            selectedAge = AgeType.initAgeType(selectedIndex + 1);
            YJApplication.getInstance2().getUserInfo().setAge(selectedAge.getTypeValue());
            SpUtils.putObject(this, "USER_INFO", YJApplication.getInstance2().getUserInfo());
            finish();
        } else {
            if (selectedAge != null) {
                // Example: a saved code 3 sits at index 2, and a failed attempt to pick index 5
                // returns the highlight to 2; with no saved age the highlight clears to -1.
                selectedIndex = selectedAge.getTypeValue() - 1;
            } else {
                selectedIndex = -1;
            }
            adapter.refreshAdapter(selectedIndex);
        }
    }

    private void initVaryView() {
        ages = AgeType.values();
        ageNames = new ArrayList<>();
        for (int i = 0; i < ages.length; i++) {
            AgeType ageType = ages[i];
            ageNames.add(ageType.getName());
        }

        listView = (ListView) findViewById(R.id.listview);
        // When the lookup returns null, selectedIndex stays -1 and no row is highlighted.
        selectedAge = AgeType.initAgeType(YJApplication.getInstance2().getUserInfo().getAge());
        if (selectedAge != null) {
            selectedIndex = selectedAge.getTypeValue() - 1;
        } else {
            selectedIndex = -1;
        }
        adapter = new SettingAgeListAdapter(this, ageNames, selectedIndex);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        adapter.refreshAdapter(selectedIndex);
        updateReq.setAge(selectedIndex + 1);
        initContainer();
    }
}
