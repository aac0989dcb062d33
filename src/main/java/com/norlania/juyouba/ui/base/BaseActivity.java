package com.norlania.juyouba.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.socket.CIMEventListener;
import com.norlania.juyouba.socket.CIMListenerManager;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.util.DialogHelper;
import com.norlania.juyouba.widget.CustomDialog;

/**
 * Base of the screens: it reads the intent, creates the presenter, shows and binds the layout,
 * then runs the data, view, listener and loading hooks in that order, and hands the socket's
 * replies and messages to the screen while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity implements CIMEventListener {
    public View mRlToolbar;
    public ImageView mToolbarNavigation;
    public View mToolbarDivision;
    public TextView mToolbarTitle;
    public TextView mTvRightText;

    protected Context mContext;
    protected BasePresenter mPresenter;
    private CustomDialog mMaterialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so readIntentExtras and createPresenter can already use it.
        mContext = this;
        // Extras come first so createPresenter and every later hook can use them.
        readIntentExtras();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // A screen without a layout of its own (id 0) keeps the empty window.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            // Binding must follow setContentView, since it looks the views up in the shown layout;
            // with id 0 no field is bound and all stay null.
            ButterKnife.bind(this);
        }
        // Null on screens without a title bar.
        if (mToolbarNavigation != null) {
            mToolbarNavigation.setOnClickListener(v -> finish());
        }
        // Registered before the hooks run and removed in onDestroy; keep the two paired.
        CIMListenerManager.getInstance().registerMessageListener(this);
        // Runs after registration and before initData.
        saveLoginState();
        initData();
        initView();
        afterInitView();
        initListener();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The listener goes first so no socket callback reaches a screen being torn down;
        // unbinding comes last, after which bound fields are null.
        CIMListenerManager.getInstance().removeMessageListener(this);
        // An open material dialog is closed with its screen.
        hideMaterialDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayoutId();

    /** Reads the intent's extras; runs before the presenter is created. */
    public void readIntentExtras() {
    }

    /** Prepares local data; runs after the layout is bound and before initView. */
    public void initData() {
    }

    /**
     * Runs after initData and before afterInitView; bound views are set only when the layout id is
     * not 0.
     */
    public void initView() {
    }

    public void afterInitView() {
    }

    /**
     * Runs after afterInitView and before loadData.
     */
    public void initListener() {
    }

    /** Asks the server or the store for what the screen shows; runs last. */
    public void loadData() {
    }

    public void saveLoginState() {
    }

    public void refreshView() {
    }

    @Override
    public void onReplyReceived(SendBody sendBody) {
    }

    @Override
    public void onMessageReceived(SendBody sendBody) {
    }

    /**
     * Does nothing on screens without a title bar; a null title is passed on as is.
     */
    public void setToolbarTitle(String title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    /**
     * Makes the right text visible and leaves it so; does nothing without a title bar.
     */
    public void setToolbarRightText(String text) {
        if (mTvRightText != null) {
            mTvRightText.setText(text);
            mTvRightText.setVisibility(View.VISIBLE);
        }
    }

    public void setToolbarRightListener(View.OnClickListener listener) {
        if (mTvRightText != null) {
            mTvRightText.setOnClickListener(listener);
        }
    }

    public void jumpToActivity(Intent intent) {
        startActivity(intent);
    }

    public void jumpToActivity(Class activity) {
        startActivity(new Intent(this, activity));
    }

    /** Goes back to an activity already in the task, closing those above it. */
    public void jumpToActivityAndClearTop(Class activity) {
        Intent intent = new Intent(this, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void showWaitingDialog() {
        // An empty tip.
        showWaitingDialog("");
    }

    public void showWaitingDialog(String tip) {
        DialogHelper.showWaitingDialogWithTip(this, tip);
    }

    public void hideWaitingDialog() {
        DialogHelper.dismissWaitingDialog();
    }

    /**
     * A dialog with a title, a message and up to two buttons; a button without a listener closes
     * the dialog, one with a listener leaves that to it.
     */
    public CustomDialog showMaterialDialog(String title, String message, String okText, String cancelText,
                                           View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // Only one material dialog at a time: an open one is closed before the new one takes its
        // place in mMaterialDialog.
        hideMaterialDialog();
        View view = View.inflate(this, R.layout.dialog_material, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        // A null or empty title hides the title row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        Button btnOk = view.findViewById(R.id.btnOk);
        btnOk.setText(okText);
        btnOk.setOnClickListener(okListener != null ? okListener : v -> hideMaterialDialog());
        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setText(cancelText);
        // A null or empty cancel text leaves only the ok button.
        btnCancel.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        btnCancel.setOnClickListener(cancelListener != null ? cancelListener : v -> hideMaterialDialog());
        mMaterialDialog = new CustomDialog(this, view, R.style.MyDialog);
        // Back and outside touches don't close it, so one of its buttons must.
        mMaterialDialog.setCancelable(false);
        mMaterialDialog.show();
        return mMaterialDialog;
    }

    public void hideMaterialDialog() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            mMaterialDialog = null;
        }
    }

    public String getInputText(TextView textView) {
        // Surrounding spaces are dropped, so a field of only spaces gives an empty string.
        return textView.getText().toString().trim();
    }

    /** The soft keyboard goes away once the user scrolls the form. */
    public void setScrollView(ScrollView scrollView) {
        scrollView.setOnTouchListener((v, event) -> {
            KeyboardUtils.hideSoftInput(this);
            // Returning false leaves the touch to the scroll view, so it still scrolls.
            return false;
        });
    }
}
