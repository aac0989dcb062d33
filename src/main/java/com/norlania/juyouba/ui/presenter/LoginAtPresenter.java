/*
 * Validates the login fields and sends a login or login-code request through SocketRequests. The
 * view's isPasswordLogin flag decides whether the password field holds a password or a
 * verification code. The countdown works as in the find-password screen: a Timer on its own thread
 * counts from 60 once a second, and the values reach updateCountdown on the main thread to drive
 * the send-code button until -1. Here the ticks also stop when the Activity is gone, finishing or
 * destroyed, and an error cancels the Timer. stopCountdown clears both objects.
 */
package com.norlania.juyouba.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.view.ILoginAtView;
import com.norlania.juyouba.util.DialogHelper;
import com.norlania.juyouba.util.UIUtils;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginAtPresenter extends BasePresenter<ILoginAtView> {
    private Subscription subscription;
    private Timer timer;
    private int countdown = 0;

    public LoginAtPresenter(Context context) {
        super(context);
    }

    /**
     * The password field also carries the code in code-login mode, so only the empty-field message
     * depends on isPasswordLogin.
     */
    public void login() {
        String account = getView().getAccountEdit().getText().toString().trim();
        String password = getView().getPasswordEdit().getText().toString().trim();
        boolean isPasswordLogin = getView().isPasswordLogin();
        if (TextUtils.isEmpty(account)) {
            UIUtils.showToast(UIUtils.getString(R.string.phone_not_empty));
        } else if (TextUtils.isEmpty(password)) {
            if (isPasswordLogin){
                UIUtils.showToast(UIUtils.getString(R.string.password_not_empty));
            }else{
                UIUtils.showToast("验证码不能为空");
            }
        } else {
            getView().showWaitingDialog(UIUtils.getString(R.string.login_wait));
            // The account and the login flag are stored by the screen once the server accepts it.
            SocketRequests.sendLogin(isPasswordLogin, password, account);
        }
    }

    /**
     * The dialog is shown through DialogHelper here, while login uses the view's own waiting
     * dialog.
     */
    public void requestVerifyCode() {
        String account = getView().getAccountEdit().getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            UIUtils.showToast(UIUtils.getString(R.string.phone_not_empty));
            return;
        }
        DialogHelper.showWaitingDialogWithTip(contextRef.get(), UIUtils.getString(R.string.please_wait));
        SocketRequests.sendLoginCode(account);
    }

    public void startCountdown() {
        subscription = Observable.create((Subscriber<? super Integer> subscriber) -> {
            startTimer(subscriber);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            updateCountdown(integer);
        }, throwable -> {
            onCountdownError(throwable);
        });
    }

    /**
     * Same timing as the other countdown: 59 is emitted immediately and -1 arrives after about 60
     * s.
     */
    private void startTimer(Subscriber<? super Integer> subscriber) {
        countdown = 60;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                subscriber.onNext(--countdown);
            }
        };
        timer = new Timer();
        timer.schedule(task, 0, 1 * 1000);
    }

    private void updateCountdown(Integer secondsLeft) {
        // The casts require the presenter's context to be an Activity. A cleared, finishing or
        // destroyed Activity stops both the Timer and the delivery before any view is touched.
        if (contextRef.get() == null
                || ((Activity) contextRef.get()).isFinishing()
                || ((Activity) contextRef.get()).isDestroyed()) {
            timer.cancel();
            subscription.unsubscribe();
        } else if (getView().getSendCodeButton() != null) {
            if (secondsLeft >= 0) {
                getView().getSendCodeButton().setEnabled(false);
                getView().getSendCodeButton().setText(secondsLeft + "");
            } else {
                getView().getSendCodeButton().setEnabled(true);
                getView().getSendCodeButton().setText(UIUtils.getString(R.string.send_code_btn_normal_tip));
                // The countdown is over: the Timer and the delivery both stop.
                timer.cancel();
                subscription.unsubscribe();
            }
        } else {
            timer.cancel();
        }
    }

    /**
     * Rx ends the subscription after onError, so only the Timer still needs cancelling here.
     */
    private void onCountdownError(Throwable e) {
        timer.cancel();
        LogUtils.e(e.getLocalizedMessage());
    }

    /**
     * Both fields are nulled, so repeated calls do nothing and the next startCountdown creates new
     * objects.
     */
    public void stopCountdown() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
