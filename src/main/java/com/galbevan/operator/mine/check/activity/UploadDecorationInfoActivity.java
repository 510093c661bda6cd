/*
 * Loads the decoration record for one check log and lets the user fill in the form. The user picks
 * a design company and a designer from lists sent by the server, chooses the smart-lock state,
 * opens the photo-upload and remark screens, types a budget and submits. initContainer fills the
 * views, ids, indexes and name lists; the pickers and submitDecorationInfo then read the same
 * fields. designerNames is rebuilt from companies at companyIndex whenever the company changes.
 * updateSubmitState enables the submit button only while the five required fields are non-empty.
 * The dirty flag makes both the back button and the back key ask before leaving.
 */
package com.galbevan.operator.mine.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.check.bean.req.ReqGetDecorationInfo;
import com.galbevan.operator.mine.check.bean.req.ReqSubmitDecorationInfo;
import com.galbevan.operator.mine.check.bean.resp.Company;
import com.galbevan.operator.mine.check.bean.resp.Designer;
import com.galbevan.operator.mine.check.bean.resp.RespDecorationInfo;
import com.galbevan.operator.mine.check.bean.resp.RespSubmitDecorationInfo;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.MoneyUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.dialog.CustomBottomDialog;
import com.velvovan.common.view.dialog.DialogItem;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.common.view.wheel.picker.TimePickerDialog;
import com.velvovan.core.http.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 验房-装修信息上传
 *
 */
public class UploadDecorationInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView designCompanyView;
    private TextView designerView;
    private TextView decorationPlanView;
    private TextView intelligentDoorView;
    private EditText decorationCostEdit;
    private TextView decorationRemarkView;
    private TextView submitView;

    /**
     * Read from the launching intent (0 if absent). It is sent with both requests and passed on to
     * the child screens.
     */
    private long checkLogId;
    /**
     * Built fresh on each tap of the smart-lock row.
     */
    private CustomBottomDialog doorDialog;
    /**
     * Position 0 in the smart-lock dialog, which maps to smartLock 1. It is created once, so the
     * text color set on a choice carries over to the next time the dialog opens.
     */
    private DialogItem lockedOption;
    /**
     * Position 1 in the smart-lock dialog, which maps to smartLock 2.
     */
    private DialogItem installedOption;

    /**
     * Sent as is on submit. The code here only ever sets it to 1 or 2, and it starts at 1.
     */
    private int smartLock = 1;
    /**
     * Stays null until a load returns a non-empty company list; a later load replaces it only with
     * another non-empty list.
     */
    private List<Company> companies;
    /**
     * Kept parallel to companies by index, so a picker position is also an index into companies.
     */
    private ArrayList<String> companyNames = new ArrayList<>();
    /**
     * Names of the designers of companies at companyIndex, in the same order as getDesigner(). The
     * designer picker shows this list object.
     */
    private ArrayList<String> designerNames = new ArrayList<>();
    /**
     * Set from the server only when the value is positive, or from the company picker. A new
     * company pick resets designerId to 0.
     */
    private int companyId;
    private int designerId;
    /**
     * Positions in companies and in that company's designer list. They are used to turn a picker
     * choice into an id.
     */
    private int companyIndex;
    private int designerIndex;

    private boolean dirty = false;//页面信息是否有未保存的修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleContentView(R.layout.activity_upload_decoration_info_layout, true);

        // Runs before initVaryView and initContainer, because both child screens and the load
        // request use this id.
        checkLogId = getIntent().getLongExtra("checkLogId", 0);

        // The views must be bound before initContainer, since its callbacks write into them.
        initVaryView();

        // Every initContainer callback except onStart dismisses this loading indicator.
        showLoading();
        initContainer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initVaryView() {
        designCompanyView = (TextView) findViewById(R.id.tvDesignCompanyId);
        designerView = (TextView) findViewById(R.id.tvDesignerId);
        decorationPlanView = (TextView) findViewById(R.id.tvDecorationPlanId);
        intelligentDoorView = (TextView) findViewById(R.id.tvIntelligentDoorId);
        decorationCostEdit = (EditText) findViewById(R.id.etDecorationCostId);
        decorationRemarkView = (TextView) findViewById(R.id.tvDecorationRemarkId);
        submitView = (TextView) findViewById(R.id.tvSubmitDecorationInfoId);

        findViewById(R.id.rlDesignCompany).setOnClickListener(this);
        findViewById(R.id.rlDesigner).setOnClickListener(this);
        findViewById(R.id.rlUploadDecoration).setOnClickListener(this);
        findViewById(R.id.rlIntelligentDoorId).setOnClickListener(this);
        findViewById(R.id.rlDecorationNote).setOnClickListener(this);
        submitView.setOnClickListener(this);

        decorationCostEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text rechecks the button and marks the page dirty. Clearing the
                // field is caught when submit is pressed, because the submit click calls
                // updateSubmitState again before sending.
                if (s.toString().length() > 0) {
                    updateSubmitState();
                    dirty = true;
                }
            }
        });

        /***** 返回按钮的监听 *****/
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the same leave-confirmation dialog as onKeyDown when there are unsaved
                // changes; otherwise closes at once.
                if (dirty) {
                    final VelvoVanDialog dialog = new VelvoVanDialog(UploadDecorationInfoActivity.this);
                    dialog.setContent("当前页面信息尚未保存，是否离开？");
                    dialog.setCancelable(false);
                    dialog.setRightButton(getString(android.R.string.ok), new VelvoVanDialog.RightClickListener() {

                        @Override
                        public void onClick2() {
                            dialog.dismissDialog();

                            finish();
                        }
                    });

                    dialog.setLeftButton(getString(android.R.string.cancel), new VelvoVanDialog.LeftClickListener() {
                        @Override
                        public void onClick3() {
                        }
                    });

                    dialog.show();
                } else {//关闭页面
                    finish();
                }
            }
        });

        // Labelled as not installed; the second option is labelled as installed.
        lockedOption = new DialogItem(null, "未安装");

        installedOption = new DialogItem(null, "已安装");
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlDecorationNote://装修备注
                Intent intent = new Intent(UploadDecorationInfoActivity.this, UploadRemarkActivity.class);
                // The remark screen is opened with type 2001 and request code 1001.
                // onActivityResult expects result code 2001 back.
                intent.putExtra("type", 2001);
                intent.putExtra("checkLogId", checkLogId);
                // Passes the current remark only when one exists, so the remark screen can start
                // from it.
                if (!TextUtils.isEmpty(decorationRemarkView.getText().toString())) {
                    intent.putExtra("mark", decorationRemarkView.getText().toString());
                }

                startActivityForResult(intent, 1001);
                break;
            case R.id.rlDesignCompany:
                TimePickerDialog.show(this, 0, companyNames, "设计公司", new TimePickerDialog.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(View view, int option) {
                        companyIndex = option;
                        // companyNames is filled only from companies in the same order, so the
                        // picker position is a valid index into companies.
                        companyId = companies.get(companyIndex).getCompanyId();
                        designCompanyView.setText(companyNames.get(option));
                        // Designers belong to a company, so a new company clears the designer
                        // choice. The empty designer label then disables submit in
                        // updateSubmitState.
                        designerView.setText("");
                        designerId = 0;
                        designerIndex = 0;

                        updateSubmitState();

                        dirty = true;

                        if (designerNames == null) {
                            designerNames = new ArrayList<>();
                        } else {
                            designerNames.clear();
                        }
                        // Refills the existing list object in place for the newly chosen company.
                        designerNames.addAll(loadDesignerNames(companyIndex));
                    }
                });
                break;
            case R.id.rlDesigner:
                // An empty company label means designerNames has not been built for any company,
                // so the designer picker is not opened.
                if (TextUtils.isEmpty(designCompanyView.getText().toString())) {
                    ToastUtils.showToast(UploadDecorationInfoActivity.this, "请先选择设计公司");
                } else {
                    TimePickerDialog.show(this, 0, designerNames, "设计师", new TimePickerDialog.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(View view, int option) {
                            designerIndex = option;
                            // The id is taken through companyIndex because designerNames is
                            // parallel to that company's designer list.
                            designerId = companies.get(companyIndex).getDesigner().get(designerIndex).getDesignerId();
                            designerView.setText(designerNames.get(option));

                            updateSubmitState();

                            dirty = true;
                        }
                    });
                }
                break;
            case R.id.rlIntelligentDoorId:
                // The page is marked dirty as soon as the dialog opens, even if no option is then
                // chosen.
                dirty = true;
                doorDialog = new CustomBottomDialog(UploadDecorationInfoActivity.this);
                doorDialog.addItem(lockedOption);
                doorDialog.addItem(installedOption);

                doorDialog.setOnItemClickListener(new CustomBottomDialog.ItemClickListener() {
                    @Override
                    public void onItemClick2(DialogItem item, int positionItem) {
                        // Position 0 gives smartLock 1 and position 1 gives smartLock 2. The
                        // chosen option's text color is darkened and the other is greyed.
                        switch (positionItem) {
                            case 0:
                                intelligentDoorView.setText(item.text);
                                lockedOption.textColor = "#2A2A2A";
                                installedOption.textColor = "#5E646B";
                                smartLock = 1;
                                break;
                            case 1:
                                intelligentDoorView.setText(item.text);
                                installedOption.textColor = "#2A2A2A";
                                lockedOption.textColor = "#5E646B";
                                smartLock = 2;
                                break;
                        }

                        updateSubmitState();
                    }
                });

                doorDialog.show();
                break;
            case R.id.rlUploadDecoration:
                // Marked dirty on opening. When this screen returns, the result is not 2001, so
                // onActivityResult reloads everything.
                dirty = true;
                Intent intent1 = new Intent(UploadDecorationInfoActivity.this, UploadPhotoInfoActivity.class);
                intent1.putExtra("checkLogId", checkLogId);
                intent1.putExtra("type", 3002);
                startActivityForResult(intent1, 3002);
                break;
            case R.id.tvSubmitDecorationInfoId:
                // Rechecks all required fields at click time, so a field emptied since the last
                // check still blocks the send.
                boolean flag = updateSubmitState();
                if (flag) {
                    submitDecorationInfo();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2001 means the remark screen sent a mark back; only request 1001 copies it
        // into the remark label.
        if (resultCode == 2001) {
            if (requestCode == 1001) {
                if (!TextUtils.isEmpty(data.getStringExtra("mark"))) {
                    decorationRemarkView.setText(data.getStringExtra("mark"));
                } else {
                    decorationRemarkView.setText("");
                }
            }

            if (TextUtils.isEmpty(data.getStringExtra("mark"))) {
                dirty = true;
            }
        } else {
            // Any other result code, such as a return from the photo screen, reloads the whole
            // record. This lets the decoration-plan label pick up a new upload.
            initContainer();
        }

        updateSubmitState();
    }

    /**
     * Fetches the decoration record and merges it into the form. Ids are overwritten only when
     * positive. The company list is replaced only when non-empty. Labels change only when the
     * server sends a value. Then the submit state is refreshed.
     */
    private void initContainer() {
        ReqGetDecorationInfo req = new ReqGetDecorationInfo();
        req.setCheckLogId(checkLogId);
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback<RespDecorationInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(RespDecorationInfo resp) {
                dismissLoading();

                if (resp.getCompanyId() > 0) {
                    companyId = resp.getCompanyId();
                }

                if (resp.getDesignerId() > 0) {
                    designerId = resp.getDesignerId();
                }

                if (resp.getList() != null && resp.getList().size() > 0) {
                    companies = resp.getList();
                    companyNames.clear();
                    for (int i = 0; i < companies.size(); i++) {
                        companyNames.add(companies.get(i).getCompany());
                    }
                }

                if (!TextUtils.isEmpty(resp.getCompany())) {
                    designCompanyView.setText(resp.getCompany());
                    // Looks the company up by name; the index is 0 when the name is not in the
                    // list.
                    companyIndex = indexOfCompany(resp.getCompany());
                } else {
                    // With no company from the server, for example after a reload, the index is
                    // taken from the company label currently shown.
                    companyIndex = indexOfCompany(designCompanyView.getText().toString());
                }

                if (!TextUtils.isEmpty(resp.getDesigner())) {
                    designerView.setText(resp.getDesigner());

                    // indexOfDesigner rebuilds designerNames from companyIndex, so it must run
                    // after companyIndex is set above.
                    designerIndex = indexOfDesigner(resp.getDesigner());
                } else {
                    // designerNames is not rebuilt on this path.
                    designerIndex = 0;
                }

                // Only the value 1 sets the uploaded label; any other value leaves the label as it
                // is.
                if (resp.getDecorationImg() == 1) {
                    decorationPlanView.setText("已上传");
                }

                // 2 shows installed and 1 shows not installed; any other value keeps the current
                // choice and label.
                if (resp.getSmartLock() == 2) {
                    smartLock = 2;
                    intelligentDoorView.setText("已安装");
                } else if (resp.getSmartLock() == 1) {
                    smartLock = 1;
                    intelligentDoorView.setText("未安装");
                }

                if (resp.getBudget() > 0) {
                    // The budget comes in cents and is shown in yuan. For example, 1250 is shown
                    // as 12.5 before MoneyUtils formats it.
                    decorationCostEdit.setText("" + MoneyUtils.formatNumber(MoneyUtils.centsToYuan(resp.getBudget())));
                    Editable editable = decorationCostEdit.getText();
                    decorationCostEdit.setSelection(editable.length());
                    // setText fires the cost watcher, which sets dirty. It is cleared here so
                    // loaded data does not count as an unsaved change.
                    dirty = false;
                }

                if (!TextUtils.isEmpty(resp.getRemarks())) {
                    decorationRemarkView.setText(resp.getRemarks());
                }

                updateSubmitState();
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException apiException) {
                dismissLoading();
                ToastUtils.showToast(UploadDecorationInfoActivity.this, apiException.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * Sends the form. The typed amount is multiplied by 100 and rounded to the nearest int: "12.5" is sent
     * as 1250. Double.valueOf throws NumberFormatException on text that is not a plain number.
     */
    private void submitDecorationInfo() {
        // Builds the request from the stored ids and smart-lock code, not from the label text.
        ReqSubmitDecorationInfo req = new ReqSubmitDecorationInfo();
        req.setCheckLogId(checkLogId);
        req.setCompanyId(companyId);
        req.setDesignerId(designerId);
        req.setSmartLock(smartLock);
        req.setBudget((int) Math.round(Double.valueOf(decorationCostEdit.getText().toString()) * 100));
        // The remark is included only when non-empty; otherwise the request leaves it unset.
        if (!TextUtils.isEmpty(decorationRemarkView.getText().toString())) {
            req.setRemarks(decorationRemarkView.getText().toString());
        }

        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback<RespSubmitDecorationInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(RespSubmitDecorationInfo resp) {
                // The page closes only on a true result; otherwise the form stays open as it was
                // and a failure message is shown.
                if (resp.isResult()) {
                    dirty = false;
                    ToastUtils.showToast(UploadDecorationInfoActivity.this, "提交成功");
                    finish();
                } else {
                    ToastUtils.showToast(UploadDecorationInfoActivity.this, "提交失败");
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException apiException) {
                ToastUtils.showToast(UploadDecorationInfoActivity.this, apiException.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * Returns the first position whose company name equals the argument. It returns 0 when nothing
     * matches or no companies are loaded, so the first company is assumed.
     */
    private int indexOfCompany(String company) {
        if (companies != null && companies.size() > 0) {
            for (int i = 0; i < companies.size(); i++) {
                if (company.equals(companies.get(i).getCompany())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Rebuilds designerNames for the current companyIndex, then returns the position of the given
     * name, or 0 if the name is not found.
     */
    private int indexOfDesigner(String designer) {
        if (designerNames == null) {
            designerNames = new ArrayList<>();
            designerNames.addAll(loadDesignerNames(companyIndex));
        } else {
            designerNames.clear();
            designerNames.addAll(loadDesignerNames(companyIndex));
        }

        for (int i = 0; i < designerNames.size(); i++) {
            if (designer.equals(designerNames.get(i))) return i;
        }

        return 0;
    }

    /**
     * Returns a new list of the designer names of companies at index. The list is empty when no
     * companies are loaded or that company has no designers. index must lie within companies.
     */
    private List<String> loadDesignerNames(int index) {
        List<String> list = new ArrayList<>();
        if (companies != null && companies.size() > 0) {
            List<Designer> designers = companies.get(index).getDesigner();
            if (designers != null && designers.size() > 0) {

                for (int j = 0; j < designers.size(); j++) {//提取designer中所有的name
                    list.add(designers.get(j).getDesignerName());
                }
            }
        }

        return list;
    }

    /**
     * Checks company, designer, decoration plan, smart lock and budget in that order. The first
     * empty one disables submit and the method returns false. If none is empty, submit is enabled
     * with its active style and the method returns true. The remark is not required.
     */
    private boolean updateSubmitState() {
        boolean flag = false;

        if (TextUtils.isEmpty(designCompanyView.getText().toString())) {
            disableSubmit();
        } else if (TextUtils.isEmpty(designerView.getText().toString())) {
            disableSubmit();
        } else if (TextUtils.isEmpty(decorationPlanView.getText().toString())) {
            disableSubmit();
        } else if (TextUtils.isEmpty(intelligentDoorView.getText().toString())) {
            disableSubmit();
        } else if (TextUtils.isEmpty(decorationCostEdit.getText().toString())) {
            disableSubmit();
        } else {
            submitView.setClickable(true);
            submitView.setBackgroundResource(R.drawable.shape_fad330_3dp);
            submitView.setTextColor(getResources().getColor(R.color.color_2A2A2A));
            flag = true;
        }

        return flag;
    }

    private void disableSubmit() {
        submitView.setClickable(false);
        submitView.setBackgroundResource(R.drawable.shape_ebebeb_3dp);
        submitView.setTextColor(getResources().getColor(R.color.color_B4B9BF));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key with unsaved changes shows the same confirmation as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dirty) {
                final VelvoVanDialog dialog = new VelvoVanDialog(UploadDecorationInfoActivity.this);
                dialog.setContent("当前页面信息尚未保存，是否离开？");
                dialog.setCancelable(false);
                dialog.setRightButton(getString(android.R.string.ok), new VelvoVanDialog.RightClickListener() {

                    @Override
                    public void onClick2() {
                        dialog.dismissDialog();

                        finish();
                    }
                });

                dialog.setLeftButton(getString(android.R.string.cancel), new VelvoVanDialog.LeftClickListener() {
                    @Override
                    public void onClick3() {
                    }
                });

                dialog.show();
            } else {
                finish();
            }
            // Returning true consumes the key, so the default back handling does not also close
            // the page.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
