/*
 * Edits the weekend surcharge for one house: the user picks a weekend mode from a bottom dialog
 * and enters a whole-number price. The house id, base price, current weekend price and current
 * mode code arrive as intent extras. Prices travel in hundredths: they are divided by 100 for
 * display and multiplied by 100 on submit. initVaryView wires the views and fills the price field,
 * and initContainer shows or hides the price row according to the mode. submitPrice validates the
 * input and sends a SetPriceReq. On a positive server result it sets result code 200 and finishes.
 */
package com.galbevan.operator.mine.pricemanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.pricemanage.api.SetPriceReq;
import com.galbevan.operator.mine.setPerson.api.State;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.core.http.ApiException;

import java.util.ArrayList;

/**
 * 周末加价
 */
public class PriceManageSetWeekendActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout weekendPriceLayout;
    private SetPriceReq request;
    private int typeIndex = 0;
    private WeekendTypeDialog typeDialog;
    private TextView weekendDaysText;
    private EditText priceEdit;
    private LinearLayout priceEditLayout;
    private String priceText;
    //周末加价模式
    private WeekendType weekendType;
    //周末加价类型列表
    private WeekendType[] types;
    private ArrayList<String> typeNames;
    //周末价格
    private long weekendPrice;
    //房源id
    private long houseId;
    //基础价格
    private long basePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_price_manage_set_weekend, true);
        types = WeekendType.values();
        typeNames = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            WeekendType type = types[i];
            typeNames.add(type.getName());
        }
        this.houseId = getIntent().getLongExtra("houseId", 0);
        this.basePrice = getIntent().getLongExtra("basePrice", 0);
        weekendPrice = getIntent().getLongExtra("weekendPrice", 0);
        // A missing or non-positive weekend price falls back to the base price. If that is also
        // missing it falls back to 600, which is shown as 6 after the division by 100 in
        // initVaryView.
        if (weekendPrice <= 0) {
            if (basePrice <= 0) {
                weekendPrice = 600;
            } else {
                weekendPrice = basePrice;
            }
        }
        // The extra holds the server code (0 to 3), not the enum ordinal. A missing extra gives 0,
        // which is WEEKEND_NONE.
        weekendType = WeekendType.initWeekendType(getIntent().getIntExtra("weekendtype", 0));
        updateTypeIndex(weekendType);
        initVaryView();
    }

    private void initVaryView() {
        this.findViewById(R.id.price_manage_weekend_days_ll).setOnClickListener(this);
        this.findViewById(R.id.price_manage_check_weekend_save).setOnClickListener(this);
        weekendPriceLayout = (LinearLayout) findViewById(R.id.price_manage_weekend_price_ll);
        weekendDaysText = (TextView) findViewById(R.id.price_manage_check_weekend_days);
        priceEdit = (EditText) findViewById(R.id.price_manage_check_weekend_price);
        priceEditLayout = (LinearLayout) findViewById(R.id.price_et_ll);
        priceEdit.setSelection(priceEdit.getText().length());
        // Tapping anywhere on the surrounding row focuses the field, puts the cursor at the end
        // and opens the soft keyboard.
        priceEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceEdit.requestFocus();
                priceEdit.setSelection(priceEdit.getText().length());
                InputMethodManager inputManager = (InputMethodManager) PriceManageSetWeekendActivity.this.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(priceEdit, 0);
            }
        });
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = priceEdit.getText().toString();
                // Unlike PriceInputDialog, every leading zero is stripped, and a lone "0" becomes
                // empty. setText runs this watcher again, so "007" ends as "7".
                if (input.startsWith("0")) {
                    priceEdit.setText(input.substring(1));
                }
            }
        });
        initContainer();
        // Runs after initContainer and goes through the watcher above. Integer division drops the
        // fraction, so a stored 650 is shown as 6.
        priceEdit.setText("" + (weekendPrice / 100));
    }

    private void initContainer() {
        // WEEKEND_NONE hides the price row. Every other mode shows it.
        if (WeekendType.WEEKEND_NONE == weekendType) {
            weekendPriceLayout.setVisibility(View.GONE);
        } else {
            weekendPriceLayout.setVisibility(View.VISIBLE);
        }
        weekendDaysText.setText(weekendType.getName());
    }

    //周末加价模式
    private void showTypeDialog() {
        // The dialog is built once and reused. Its first highlight comes from the mode passed at
        // creation, and later picks move the highlight through the dialog's own click handler.
        if (typeDialog == null) {
            // 初始化Pop视图
            typeDialog = new WeekendTypeDialog(this, weekendType);
            // 设置Pop对外层选项点击
            typeDialog.setListViewItem(new WeekendTypeDialog.OnTypeSelectedListener() {
                @Override
                public void onTypeSelected(WeekendType weekendType, int index) {
                    if (weekendType != null) {
                        // The parameter shadows the field, so the qualified name is needed to
                        // store the pick before initContainer reads it.
                        PriceManageSetWeekendActivity.this.weekendType = weekendType;
                        initContainer();
                        if (WeekendType.WEEKEND_NONE == weekendType) {
                            weekendPriceLayout.setVisibility(View.GONE);
                        } else {
                            weekendPriceLayout.setVisibility(View.VISIBLE);
                        }
                        weekendDaysText.setText(weekendType.getName());
                    }
                }
            });
        }
        typeDialog.showFromBottom();
    }

    //计算周末加价类型选择之后的索引值
    private void updateTypeIndex(WeekendType weekendType) {
        // Converts the server code to the position in WeekendType.values() order: NONE is 0, 56 is
        // 1, 67 is 2 and 567 is 3. For example, code 1 (WEEKEND_567) gives position 3.
        if (weekendType.getTypeValue() == WeekendType.WEEKEND_NONE.getTypeValue()) {
            typeIndex = 0;
        } else if (weekendType.getTypeValue() == WeekendType.WEEKEND_56.getTypeValue()) {
            typeIndex = 1;
        } else if (weekendType.getTypeValue() == WeekendType.WEEKEND_67.getTypeValue()) {
            typeIndex = 2;
        } else if (weekendType.getTypeValue() == WeekendType.WEEKEND_567.getTypeValue()) {
            typeIndex = 3;
        } else {
            typeIndex = -1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.price_manage_weekend_days_ll:
                showTypeDialog();
                break;
            case R.id.price_manage_check_weekend_save:
                submitPrice();
                break;
        }
    }

    private void submitPrice() {
        priceText = priceEdit.getText().toString();
        long price;
        // An empty field counts as 0, and the check below rejects it with the same toast as a zero
        // or negative value.
        if (priceText.length() == 0) {
            price = 0;
        } else {
            price = Long.parseLong(priceText);
        }
        if (price <= 0) {
            ToastUtils.showToast(this, getString(R.string.price_manage_please_input_price));
            return;
        }
        // The request object is created once and reused on later saves, with every field
        // overwritten before sending.
        if (request == null) {
            request = new SetPriceReq();
        }
        // The price type is fixed at 2 for every request from this screen, and the chosen mode's
        // server code is sent alongside it.
        request.setPriceType(2);
        request.setWeekendState(weekendType.getTypeValue());
        //内部按照分进行上传
        request.setPrice(price * 100);
        request.setLodgeunitId(houseId);
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                State state = (State) object;
                // A positive result sets result code 200 and closes the screen. A negative one
                // keeps the screen open and shows a toast.
                if (state.isResult()) {
                    Intent intent = new Intent();
                    PriceManageSetWeekendActivity.this.setResult(200, intent);
                    finish();
                } else {
                    ToastUtils.showToast(PriceManageSetWeekendActivity.this, getString(R.string.set_nickname_modify_error));
                }
            }

            @Override
            public void onEmpty() {
                // An empty response only hides the loading indicator. The screen stays open with
                // no message.
                dismissLoading();
            }

            @Override
            public void onError(ApiException error) {
                dismissLoading();
                ToastUtils.showToast(PriceManageSetWeekendActivity.this, error.getMessage());
            }

        }).setApiName(this.toString()).build().execute();
    }

}
