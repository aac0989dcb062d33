package com.norlania.juyouba.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.norlania.juyouba.socket.CIMEventListener;
import com.norlania.juyouba.socket.CIMListenerManager;
import com.norlania.juyouba.socket.SendBody;

/**
 * Base of the home screen's tabs: inflates and binds the layout, attaches the presenter, runs
 * initView then initListener, reloads on resume, and hands the socket's replies and messages to
 * the tab while it has a view.
 */
public abstract class BaseFragment extends Fragment implements CIMEventListener {
    protected BasePresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view to the container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // getPresenter defaults to createPresenter; both give null unless overridden, and null
        // skips attach and detach.
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView(view);
        initListener();
        // Registered per view here and removed in onDestroyView, so a fragment whose view is
        // rebuilt registers again.
        CIMListenerManager.getInstance().registerMessageListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after the view is made.
        reloadData();
    }

    @Override
    public void onDestroyView() {
        CIMListenerManager.getInstance().removeMessageListener(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected BasePresenter createPresenter() {
        return null;
    }

    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    public void initView(View view) {
    }

    public void initListener() {
    }

    /** Loads the tab's content again; runs each time the tab resumes. */
    public void reloadData() {
    }

    @Override
    public void onReplyReceived(SendBody body) {
    }

    @Override
    public void onMessageReceived(SendBody sendBody) {
    }
}
