/*
 * Shared base for the profile edit screens. It owns one UserInfoUpdateReq, sends it with
 * initContainer and reports the outcome through the overridable onSaveResult hook. Subclasses set
 * the fields they edit on updateReq and then call initContainer. A reply whose State is true shows
 * a success toast and posts a NoticeStub on the default EventBus. containsEmoji is a regex check
 * that subclasses can apply to input text.
 */
package com.galbevan.operator.mine.setPerson;

import android.os.Bundle;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.model.NoticeStub;
import com.galbevan.operator.mine.setPerson.api.State;
import com.galbevan.operator.mine.setPerson.api.UserInfoUpdateReq;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.core.http.ApiException;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetPersonBaseActivity extends BaseActivity {

    /**
     * Created in onCreate, so subclasses may use it only after super.onCreate has run; every
     * initContainer call in an activity sends this same instance.
     */
    public UserInfoUpdateReq updateReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateReq = new UserInfoUpdateReq();
    }

    /**
     * 请求保存结果
     *
     * @param status
     */
    protected void onSaveResult(boolean status) {

    }

    /**
     * Sends updateReq and calls onSaveResult once per request: with state.isState() when a reply
     * arrives, and with false on an empty reply or an error.
     */
    public void initContainer() {

        ApiRequest.doGet()
                .setTarget(updateReq, new com.velvovan.core.http.ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                        showLoading("");
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        State state = (State) obj;
                        if (state.isState()) {
                            ToastUtils.showToast(SetPersonBaseActivity.this, getString(R.string.set_nickname_save_ok));
                            // 资料已改, 我的页面重新加载
                            EventBus.getDefault().post(new NoticeStub());
                        } else {
                            ToastUtils.showToast(SetPersonBaseActivity.this, getString(R.string.set_nickname_modify_error));
                        }
                        onSaveResult(state.isState());
                    }

                    @Override
                    public void onEmpty() {
                        dismissLoading();
                        onSaveResult(false);
                    }

                    @Override
                    public void onError(ApiException exception) {
                        dismissLoading();
                        onSaveResult(false);
                        ToastUtils.showToast(SetPersonBaseActivity.this, exception.getMessage());
                    }
                })
                .setApiName(toString())
                .build()
                .execute();
    }

    /**
     * Matches characters in two surrogate-pair ranges and in U+2600 to U+27FF; each activity
     * instance compiles the pattern once.
     */
    Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /**
     * Returns true at the first match anywhere in source; source must be non-null because
     * Pattern.matcher rejects null.
     */
    public boolean containsEmoji(String source) {
        Matcher emojiMatcher = emojiPattern.matcher(source);
        if (emojiMatcher.find()) {
            return true;
        }
        return false;
    }
}
