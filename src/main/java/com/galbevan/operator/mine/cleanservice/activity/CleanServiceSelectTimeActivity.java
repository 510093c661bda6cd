/*
 * Fetches a house's cleaning slots for up to seven days, shows each day as a radio button in a
 * horizontal strip and the checked day's slots in a grid, and returns the tapped slot to the
 * caller with result code 1001. onCreate reads any earlier choice from the intent, builds the
 * loading/empty/error wrapper and calls loadTimeList. On success the day labels are bound, the
 * earlier choice is mapped back to a day and slot index, the checked-change listener is
 * registered, and the day button is checked. Checking it runs onCheckedChanged, which fills the
 * grid from timeResp and scrolls the strip. itemIndex and selectedIndex link the day strip, the
 * grid and the returned result.
 */
package com.galbevan.operator.mine.cleanservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.cleanservice.adapter.SelectTimeGridAdapter;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceSelectTimeInfo;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceSelectTimeReq;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceSelectTimeResp;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.core.http.ApiException;

import java.util.ArrayList;
import java.util.List;

public class CleanServiceSelectTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    private GridView timeGrid;
    private LinearLayout rootLayout;
    private HorizontalScrollView scrollView;

    private SelectTimeGridAdapter mAdapter;
    private RadioGroup radioGroup;
    private RadioButton[] radioButtons;
    private TextView[] tvs;
    /**
     * Index of the chosen slot in the checked day's slot list, or -1 for none. restoreSelection
     * and taps set it, but it is only applied to the adapter when the adapter is first created.
     */
    private int selectedIndex = -1; //选中的时间索引
    /**
     * Index of the checked day, used in timeResp's list, radioButtons and tvs alike. It defaults
     * to 0, the first day.
     */
    private int itemIndex = 0; //选中的日期索引
    /**
     * Horizontal offset from getCheckedDimension. It is stored in a field so the posted scroll
     * runnable reads it later.
     */
    private float whichTop;
    /**
     * The list handed to SelectTimeGridAdapter. It is cleared and refilled in place, so the
     * adapter keeps seeing the same list object.
     */
    private List<CleanServiceSelectTimeInfo.TimeInfo> timeInfos = new ArrayList<>();
    private CleanServiceSelectTimeResp timeResp;
    /**
     * Earlier choice passed in by the caller. The value 0 means absent, and either value being 0
     * skips restoreSelection.
     */
    private long dateTimeStamp;
    private long serviceTimeStamp;
    private long houseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_cleanservice_select_time, true);
        setTitle("");
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras default to 0, which loadTimeList's success path treats as no earlier
            // choice.
            dateTimeStamp = intent.getLongExtra("dateTimeStamp", 0);
            serviceTimeStamp = intent.getLongExtra("serviceTimeStamp", 0);
            houseId = intent.getLongExtra("houseId", 0);
        }
        // Must run before the builder below, because the builder's container is the rootLayout
        // found here.
        initVaryView();
        // Wraps rootLayout so loading, empty and error states can replace the content. Retry
        // reloads with the same houseId.
        varyView = new StatusView.StatusViewBuilder().setContainer(rootLayout)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.default_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadTimeList(houseId);
                    }
                }).build();
        loadTimeList(houseId);
    }

    private void initVaryView() {
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        timeGrid = (GridView) findViewById(R.id.time_gridview); // 时间点
        initContainer();
        timeGrid.setOnItemClickListener(this);

    }

    private void initContainer() {
        // Fixed at seven days. radioButtons[i] and tvs[i] form a pair, and tvs[i] is shown only
        // while button i is checked.
        radioButtons = new RadioButton[7];
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioButtons[0] = (RadioButton) findViewById(R.id.btn1);
        radioButtons[1] = (RadioButton) findViewById(R.id.btn2);
        radioButtons[2] = (RadioButton) findViewById(R.id.btn3);
        radioButtons[3] = (RadioButton) findViewById(R.id.btn4);
        radioButtons[4] = (RadioButton) findViewById(R.id.btn5);
        radioButtons[5] = (RadioButton) findViewById(R.id.btn6);
        radioButtons[6] = (RadioButton) findViewById(R.id.btn7);

        tvs = new TextView[7];
        tvs[0] = (TextView) findViewById(R.id.tv1);
        tvs[1] = (TextView) findViewById(R.id.tv2);
        tvs[2] = (TextView) findViewById(R.id.tv3);
        tvs[3] = (TextView) findViewById(R.id.tv4);
        tvs[4] = (TextView) findViewById(R.id.tv5);
        tvs[5] = (TextView) findViewById(R.id.tv6);
        tvs[6] = (TextView) findViewById(R.id.tv7);
    }

    /**
     * Returns the dimension resource paired with the first checked button, or 0 when none is
     * checked. For example, with btn3 checked it returns R.dimen.rdo3 in pixels.
     */
    private float getCheckedDimension() {
        int[] imensionIds = new int[]{R.dimen.rdo1, R.dimen.rdo2, R.dimen.rdo3, R.dimen.rdo4, R.dimen.rdo5, R.dimen.rdo6, R.dimen.rdo7};
        float demon = 0;
        for (int i = 0; i < radioButtons.length; i++) {
            if (radioButtons[i].isChecked()) {
                demon = getResources().getDimension(imensionIds[i]);
                break;
            }
        }
        return demon;
    }

    /**
     * Labels each button as week text, a newline, then the date as MM/dd. Days beyond seven are
     * ignored, and with fewer days the remaining buttons keep their layout text.
     */
    private void bindWeekItems(List<CleanServiceSelectTimeInfo> infos) {
        for (int i = 0; i < radioButtons.length && i < infos.size(); i++) {
            CleanServiceSelectTimeInfo info = infos.get(i);
            if (null != info) {
                long date = info.getDate();
                SpannableString ss = new SpannableString(info.getWeek() + "\n" + DateUtils2.formatMillis(date, "MM/dd"));
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_5E646B)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_5E646B)), 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The span ranges assume the week text is two characters long, so indexes 0–2
                // cover the weekday at 15dp and the rest is 12dp.
                ss.setSpan(new AbsoluteSizeSpan(15, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素，同上。
                ss.setSpan(new AbsoluteSizeSpan(12, true), 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                radioButtons[i].setText(ss);
            }
        }
    }

    /**
     * Gives every button the unchecked look, gray and 12dp from index 2. Empty texts and texts
     * shorter than 2 are skipped because a span starting at 2 would lie past the end.
     */
    private void resetTextStyles() {
        for (RadioButton rb : radioButtons) {
            if (TextUtils.isEmpty(rb.getText())) {
                continue;
            }
            if (!TextUtils.isEmpty(rb.getText()) && rb.getText().length() < 2) {
                continue;
            }
            SpannableString ss = new SpannableString(rb.getText());
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_5E646B)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rb.setText(ss);
        }
        // Hides every paired view so that only the newly checked day's view is shown afterwards.
        for (TextView tv : tvs) {
            tv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        int j = 0;
        for (; j < radioButtons.length; j++) {
            if (i == radioButtons[j].getId()) {
                resetTextStyles();
                if (TextUtils.isEmpty(radioButtons[j].getText())) {
                    return;
                }
                if (!TextUtils.isEmpty(radioButtons[j].getText()) && radioButtons[j].getText().length() < 2) {
                    return;
                }
                SpannableString ss = new SpannableString(radioButtons[j].getText());
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2A2A2A)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(15, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(12, true), 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                radioButtons[j].setText(ss);
                tvs[j].setVisibility(View.VISIBLE);
                timeInfos.clear();
                // Relies on timeResp holding at least j+1 days. The listener is only registered
                // after a non-empty response, so timeResp is set by then.
                timeInfos.addAll(timeResp.getList().get(j).getTime());
                if (null == mAdapter) {
                    mAdapter = new SelectTimeGridAdapter(this, timeInfos);
                    timeGrid.setAdapter(mAdapter);
                    if (selectedIndex >= 0) {
                        mAdapter.setPosition(selectedIndex);
                    }
                } else {
                    mAdapter.setPosition(-1);
                    mAdapter.notifyDataSetChanged();
                }
                itemIndex = j;
                break;
            }
        }
        // Runs even when no id matched, in which case whichTop is 0.
        whichTop = getCheckedDimension();
        // Posted so the scroll happens after layout. The target is the checked button's offset
        // minus rdo2: for example, rdo4 at 300px and rdo2 at 100px scroll to x=200.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo((int) whichTop - (int) getResources().getDimension(R.dimen.rdo2), 0);
            }
        });
    }

    /**
     * Matches the day by exact date equality and then the slot by exact hour equality. When there
     * is no match, itemIndex or selectedIndex keeps its current value, so an unknown date falls
     * back to the current itemIndex.
     */
    private void restoreSelection(long dateTimeStamp, long serviceTimeStamp) {
        List<CleanServiceSelectTimeInfo> list = timeResp.getList();
        for (int i = 0; i < list.size(); i++) {
            if (dateTimeStamp == list.get(i).getDate()) {
                itemIndex = i;
                break;
            }
        }
        List<CleanServiceSelectTimeInfo.TimeInfo> timeInfoList = list.get(itemIndex).getTime();
        for (int i = 0; i < timeInfoList.size(); i++) {
            if (serviceTimeStamp == timeInfoList.get(i).getHour()) {
                selectedIndex = i;
                break;
            }
        }
    }

    private void checkSelectedDay() {
        // setChecked fires onCheckedChanged only if the button was not already checked.
        radioButtons[itemIndex].setChecked(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (timeInfos.get(i).getRent() == 2) {
            return;
        }
        selectedIndex = i;
        mAdapter.setPosition(i);
        mAdapter.notifyDataSetChanged();

        Intent data = new Intent();
        data.putExtra("dateTimeStamp", timeResp.getList().get(itemIndex).getDate());
        data.putExtra("serviceTimeStamp", timeInfos.get(i).getHour());
        data.putExtra("dataStr", DateUtils2.formatWeekdayCn(timeInfos.get(i).getHour()));
        setResult(1001, data);
        finish();
    }

    /**
     * Requests the slots for houseId and switches varyView between loading, content, empty and
     * error. A null or empty day list shows the content with the buttons left unbound and no
     * listener set.
     */
    private void loadTimeList(long houseId) {
        CleanServiceSelectTimeReq req = new CleanServiceSelectTimeReq();
        req.setHouseId(houseId);
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if (null != varyView) {
                    varyView.showContent();
                }
                if (null != response) {
                    timeResp = (CleanServiceSelectTimeResp) response;
                    if (null != timeResp && null != timeResp.getList() && timeResp.getList().size() > 0) {
                        bindWeekItems(timeResp.getList());
                        if (dateTimeStamp > 0 && serviceTimeStamp > 0) {
                            restoreSelection(dateTimeStamp, serviceTimeStamp);
                        } else {
                            itemIndex = 0;
                        }
                        // Registered only after binding and restoring, so onCheckedChanged finds
                        // timeResp and selectedIndex ready.
                        radioGroup.setOnCheckedChangeListener(CleanServiceSelectTimeActivity.this);
                        checkSelectedDay();
                    }
                }
            }

            @Override
            public void onError(ApiException error) {
                if (null != varyView) {
                    varyView.showError();
                }
                // Toasts the exception's localized message alongside the error view.
                ToastUtils.showToast(CleanServiceSelectTimeActivity.this, error.getLocalizedMessage());
            }

            @Override
            public void onEmpty() {
                if (null != varyView) {
                    varyView.showEmpty();
                }
            }

            @Override
            public void onStart() {
                if (null != varyView) {
                    varyView.showLoading();
                }
            }
        }).setApiName(this.toString()).build().execute();
    }
}
