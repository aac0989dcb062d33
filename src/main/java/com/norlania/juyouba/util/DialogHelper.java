/*
 * Shows and tracks app-wide dialogs through static fields: confirm and alert dialogs built with
 * AlertDialog, a waiting dialog that closes itself after ten seconds, and a password entry dialog
 * that hands the typed password to a listener. Each kind keeps its current instance in a static
 * field, which the show methods set or check and the dismiss paths set back to null; the waiting
 * and password show calls do nothing while their field is set. All of these calls work on views
 * and must run on the UI thread.
 */
package com.norlania.juyouba.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.rx.RxTransformerHelper;
import com.norlania.juyouba.widget.CustomDialog;
import com.norlania.juyouba.widget.CustomPasswordInputView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class DialogHelper {
    private static ProgressDialog progressDialog = null;

    /**
     * Most recent confirm or alert dialog; each button handler sets it back to null after
     * dismissing, and every new show call overwrites it.
     */
    static AlertDialog alertDialog = null;

    /**
     * Non-null while a waiting dialog is up, which makes further show calls return at once, so
     * this helper shows at most one at a time.
     */
    static CustomDialog waitingDialog = null;

    /**
     * Non-null while a password dialog is up, which makes further show calls return at once.
     */
    static CustomDialog passwordDialog = null;

    public interface OnOkClickListener {
        void onOk();
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    /**
     * Builds a two-button dialog; each button first runs its listener, if given, then dismisses
     * and clears alertDialog.
     */
    public static void showConfirmDialog(Context context, String okButtonName, String noButtonName, String title, String message, final OnOkClickListener okClickListener, final OnCancelClickListener cancelClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okButtonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (okClickListener != null) {
                    okClickListener.onOk();
                }
                dialogInterface.dismiss();
                alertDialog = null;
            }
        });
        builder.setNegativeButton(noButtonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (cancelClickListener != null) {
                    cancelClickListener.onCancel();
                }
                dialogInterface.dismiss();
                alertDialog = null;
            }
        });
        // Back and outside taps do not close it, so it closes through a button and that button's
        // listener, if set.
        builder.setCancelable(false);
        alertDialog = builder.create();
        // A dialog fresh from create() is not yet showing, so this check passes every time here.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Same as showConfirmDialog with the platform's OK and Cancel labels.
     */
    public static void showConfirmDialogWithDefaultButtons(Context context, String title, String message, final OnOkClickListener okClickListener, final OnCancelClickListener cancelClickListener) {
        showConfirmDialog(context, context.getString(android.R.string.ok), context.getString(android.R.string.cancel), title, message, okClickListener, cancelClickListener);
    }

    /**
     * One-button version of the confirm dialog; showInApp false turns its window into
     * TYPE_SYSTEM_ALERT so it can appear over other apps, which needs the overlay permission.
     */
    public static void showAlertDialog(Context context, String buttonName, String title, String message, final OnOkClickListener okClickListener, boolean showInApp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (okClickListener != null) {
                    okClickListener.onOk();
                }
                dialogInterface.dismiss();
                alertDialog = null;
            }
        });
        builder.setCancelable(false);
        alertDialog = builder.create();
        if (!showInApp) {
            // The window type has to be set before show(), because it is read when the window is
            // added.
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * In-app alert with the platform OK label.
     */
    public static void showSimpleDialog(Context context, String title, String message, OnOkClickListener okClickListener) {
        showAlertDialog(context, context.getString(android.R.string.ok), title, message, okClickListener, true);
    }

    /**
     * Passes the text as the title with no message and no listener, so it shows in the title area.
     */
    public static void showMessageDialog(Context context, String message) {
        showSimpleDialog(context, message, null, null);
    }

    /**
     * Shows one modal waiting dialog, with tip as its text when not empty, and does nothing if one
     * is already up or context is null. A ten-second timer then closes it if it is still the
     * current one.
     */
    public static void showWaitingDialogWithTip(Context context, String tip) {
        if (waitingDialog == null) {
            if (context != null) {
                View rootView = View.inflate(context, R.layout.dialog_waiting, null);
                if (!TextUtils.isEmpty(tip)) {
                    ((TextView) rootView.findViewById(R.id.tvTip)).setText(tip);
                }
                waitingDialog = new CustomDialog(context, rootView, R.style.MyDialog);
                // Example: dialog A shown at 0 s and dismissed at 3 s, then dialog B shown at 5 s.
                // A's timer fires at 10 s, sees that waitingDialog is B and leaves it; B's own
                // timer closes it at 15 s.
                final CustomDialog shown = waitingDialog;
                waitingDialog.show();
                // Blocks Back, so the dialog closes through dismissWaitingDialog or the timer.
                waitingDialog.setCancelable(false);
                // 设置自动隐藏时间
                Observable.timer(10L, TimeUnit.SECONDS)
                        .compose(RxTransformerHelper.io_main())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                onTimeout(aLong);
                            }

                            public void onTimeout(Long aLong) {
                                // Only the dialog this timer was started for is closed.
                                if (waitingDialog == shown) {
                                    DialogHelper.dismissWaitingDialog();
                                }
                                if (waitingDialog != null && waitingDialog.isShowing()) {
                                }
                            }
                        });
            }
        }
    }

    /**
     * The empty tip skips setText, so the layout's default text stays.
     */
    public static void showWaitingDialog(Context context) {
        showWaitingDialogWithTip(context, "");
    }

    /**
     * Shows one password entry dialog, with tip displayed after a ￥ sign when not empty, and
     * passes the password to the listener once the input reports it is complete. Context must be
     * an Activity, because the close icon casts it to hide the keyboard.
     */
    public static void showPasswordDialog(final Context context, final PasswordInputListener listener, String tip) {
        if (passwordDialog == null) {
            if (context != null) {
                View rootView = View.inflate(context, R.layout.dialog_password, null);
                CustomPasswordInputView pwdInput = rootView.findViewById(R.id.pwd);
                pwdInput.setFocusable(true);
                pwdInput.setFocusableInTouchMode(true);
                // Focusable in touch mode and focused at once, so key input goes to the password
                // field when the dialog opens.
                pwdInput.requestFocus();
                if (!TextUtils.isEmpty(tip)) {
                    // 显示金额
                    TextView tvMoney = rootView.findViewById(R.id.tv_money);
                    tvMoney.setText("￥"+tip);
                }
                pwdInput.setOnCompleteListener(new CustomPasswordInputView.OnPasswordCompleteListener() {
                    @Override
                    public void onPasswordComplete(String password) {
                        if (listener != null) {
                            // The dialog stays open after this call; the caller closes it with
                            // dismissPasswordDialog.
                            listener.onInputComplete(password);
                        }
                    }
                });
                // 显示密码窗口
                passwordDialog = new CustomDialog(context, rootView, R.style.MyDialog);
                passwordDialog.setCanceledOnTouchOutside(false);
                // Neither Back nor outside taps close it, so it is closed by the close icon or by
                // dismissPasswordDialog.
                passwordDialog.setCancelable(false);
                passwordDialog.show();

                // 关闭窗口
                rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closePasswordDialog(context,v);
                    }
                });
            }
        }
    }

    /**
     * Dismisses and clears the dialog, then toggles the soft keyboard to hide it; the cast throws
     * ClassCastException if the context is not an Activity.
     */
    private static void closePasswordDialog(Context context,View v){

        // 关闭窗口并隐藏键盘
        passwordDialog.dismiss();
        passwordDialog = null;
        KeyboardUtils.hideSoftInputByToggle((Activity)context);

    }

    /**
     * Unlike the close icon, this leaves the soft keyboard as it is.
     */
    public static void dismissPasswordDialog() {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }
    }

    /**
     * 关闭加载对话框
     */
    public static void dismissWaitingDialog() {
        // Clearing the reference lets the next show call create a new dialog.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * Receives the full password once the input view reports it is complete.
     */
    public interface PasswordInputListener {
        void onInputComplete(String password);
    }
}
