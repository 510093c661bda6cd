/*
 * Constellation picker built like the age picker: it lists the ConstellationType names in
 * declaration order, with list position p standing for code p + 1. A tap highlights the row and
 * sends that code through the inherited updateReq. On success, the code goes into the cached user
 * info, is persisted under USER_INFO and the screen closes. On failure, the highlight returns to
 * the last saved constellation.
 */
package com.galbevan.operator.mine.setPerson;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.mine.pricemanage.ConstellationType;
import com.velvovan.common.util.SpUtils;

import java.util.ArrayList;

public class SettingConstellationActivity extends SetPersonBaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private SettingAgeListAdapter adapter;
    private int selectedIndex = -1;

    private ArrayList<String> constellationNames;

    /**
     * Last constellation known to be saved; it is set in initVaryView and in the success branch of
     * onSaveResult.
     */
    private ConstellationType selectedConstellation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_setting_constellation, true);
        initVaryView();
    }

    @Override
    protected void onSaveResult(boolean status) {
        if (status) {
            selectedConstellation = ConstellationType.initConstellationType(selectedIndex + 1);
            YJApplication.getInstance2().getUserInfo().setConstellation(selectedConstellation.getTypeValue());
            SpUtils.putObject(this, "USER_INFO", YJApplication.getInstance2().getUserInfo());
            finish();
        } else {
            if (selectedConstellation != null) {
                selectedIndex = selectedConstellation.getTypeValue() - 1;
            } else {
                selectedIndex = -1;
            }
            adapter.refreshAdapter(selectedIndex);
        }
    }

    private void initVaryView() {
        ConstellationType[] constellationTypes = ConstellationType.values();
        constellationNames = new ArrayList<>();
        for (int i = 0; i < constellationTypes.length; i++) {
            ConstellationType constellationType = constellationTypes[i];
            constellationNames.add(constellationType.getName());
        }

        listView = (ListView) findViewById(R.id.listview);
        // The index comes straight from the stored code, so an unset code 0 gives -1 and no
        // highlighted row, while code 5 gives index 4.
        selectedIndex = YJApplication.getInstance2().getUserInfo().getConstellation() - 1;
        // Looks the type up from that same code, giving onSaveResult the object to fall back on
        // after a failed save.
        selectedConstellation = ConstellationType.initConstellationType(selectedIndex + 1);
        adapter = new SettingAgeListAdapter(this, constellationNames, selectedIndex);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        adapter.refreshAdapter(selectedIndex);

        // Position 0 sends code 1; the result arrives in onSaveResult.
        updateReq.setConstellation(selectedIndex + 1);
        initContainer();

    }
}
