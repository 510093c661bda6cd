/*
 * A base fragment that ties a presenter to a status view that switches between loading, empty,
 * error and content states, and handles lifecycle cleanup. In onStart it first builds the status
 * view, but only if a subclass supplies a container. It then calls initPresenter, where a subclass
 * can hand a presenter to setPresenter. setPresenter attaches the fragment, shows loading and
 * starts the load, and the DataListener callbacks later switch the status view. onDestroy cancels
 * HTTP requests tagged with this fragment's toString, releases the status view and closes any
 * loading dialog.
 */
package com.velvovan.common.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.core.varyview.StatusView;
import com.umeng.analytics.MobclickAgent;
import com.velvovan.common.R;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.mvp.base.BasePresenter;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.mvp.base.DataListener;
import com.velvovan.common.mvp.base.Presenter;
import com.velvovan.common.view.loading.LoadingDialog;
import com.velvovan.core.http.HttpClient;

public class BaseFragment extends Fragment implements DataListener {
    protected StatusView varyView;
    protected boolean visibleToUser;
    public LoadingDialog loadingDialog;
    public LayoutInflater inflater;
    /**
     * Subclasses return the view group the status views overlay; with the default null no status
     * view is built and every load callback leaves the screen untouched.
     */
    protected ViewGroup getVaryContainer() {
        return null;
    }

    /**
     * Default empty-state text; with getEmptyIconRes it is passed to setEmptyContent only once,
     * when the status view is built.
     */
    protected String getEmptyText() {
        return "";
    }
    protected int getEmptyIconRes() {
        return 0;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater comes from the application context and is used by initVaryView, which runs
        // from onStart, after this has been set.
        inflater = (LayoutInflater)VelvovanApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super so that the field mirrors what the base Fragment
        // stored.
        if (getUserVisibleHint()) {
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The status view is built before the presenter so that setPresenter's showLoading finds
        // it and the loading state appears.
        if(varyView == null){
            initVaryView();
        }

        if(presenter == null){
            initPresenter();
        }
    }


    private Presenter presenter;
    /**
     * The presenter field is private, so an override only takes effect if it passes a presenter to
     * setPresenter.
     */
    protected void initPresenter(){};

    public void setPresenter(Presenter presenter){
        // Passing the current presenter again does nothing, so there is no reattach and no second
        // load; the cast below needs a BasePresenter.
        if(this.presenter != presenter){
            if(this.presenter != null){
                this.presenter.detachView(this);
            }
            this.presenter = presenter;
            ((BasePresenter)this.presenter).attachView(this);
            if(varyView != null){
                varyView.showLoading();
            }
            this.presenter.load();
        }
    }

    public Presenter getPresenter(){
        // This can still return null if initPresenter sets nothing.
        if(this.presenter == null){
            this.initPresenter();
        }
        return this.presenter;
    }

    private void initVaryView(){
        // The view is built at most once, and only when a container exists.
        if(getVaryContainer() != null && varyView == null){
            StatusView.StatusViewBuilder builder = new StatusView.StatusViewBuilder()
                    .setContainer(getVaryContainer())
                    .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                    .setEmptyView(inflater.inflate(R.layout.default_empty_view, null))
                    .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                    .setEmptyContent(getEmptyIconRes(), getEmptyText())
                    .setOnRetryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry shows loading again and reloads whichever presenter is current
                            // at click time.
                            if(varyView != null){
                                //正在加载状态
                                varyView.showLoading();
                            }
                            if(presenter != null){
                                presenter.load();
                            }
                        }
                    });
            varyView = builder.build();
        }
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        if(varyView != null){
            //加载成功
            varyView.showContent();
        }
    }

    @Override
    public void onLoadError(BaseRequest request, Exception e) {
        if(varyView != null){
            // An error callback whose request still reports success shows content; otherwise the
            // error view is shown.
            if(request.isSuccess()){
                //加载成功
                varyView.showContent();
            }else{
                //加载失败
                varyView.showError();
            }
        }
    }
    @Override
    public void onLoadEmpty(BaseRequest request) {
        if(varyView != null){
            // Content is shown when the request succeeded and flags empty data; in every other
            // case the empty view is shown.
            if(request.isSuccess() && request.isEmptyData()){
                varyView.showContent();
            }else{
                varyView.showEmpty();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        // Only requests tagged with this fragment's toString are cancelled, so loads must use that
        // same tag.
        HttpClient.getInstance().cancelRequests(toString());
        //取消加载view
        if(varyView != null){
            varyView.release();
        }
        dismissLoading();
        super.onDestroy();
    }

    public void goBack() {
        // popBackStackImmediate returns false when there is nothing to pop, and then the hosting
        // activity is closed.
        boolean canGoBack = getFragmentManager().popBackStackImmediate();
        if (!canGoBack) {
            getActivity().finish();
        }
    }
    /**
     * 显示默认加载
     */
    protected void showDefaultLoading() {
        showLoading("加载中");
    }

    /**
     * 显示加载框
     */
    protected void showLoading(String message) {
        // One dialog is reused across calls until dismissLoading nulls it; back can cancel it, but
        // a touch outside cannot.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setTipText(message);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * 隐藏加载
     */
    protected void dismissLoading() {
        // Exceptions are swallowed here, such as from a null activity after detach; after
        // dismissal the next showLoading creates a fresh dialog.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
        }
    }

}
