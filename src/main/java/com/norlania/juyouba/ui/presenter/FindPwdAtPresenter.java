/*
 * Validates the view's account, password and code fields and sends socket requests as SendBody
 * objects: action 1006 with gettype "findid" asks for a verification code, and action 1008 resets
 * the password. startCountdown starts a java.util.Timer when the Observable is subscribed; the
 * Timer counts down once a second from 60 on its own thread. Each value is delivered on the main
 * thread to updateCountdown, which drives the send-code button and stops both the Timer and the
 * subscription once the value goes negative. stopCountdown ends the countdown early.
 */
package com.norlania.juyouba.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.norlania.juyouba.R;
import com.norlania.juyouba.socket.PushManager;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.view.IFindPwdAtView;
import com.norlania.juyouba.util.LogUtils;
import com.norlania.juyouba.util.UIUtils;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindPwdAtPresenter extends BasePresenter<IFindPwdAtView> {

    private Timer timer;
    //发送验证码倒数计时
    private Subscription subscription;
    /**
     * Decremented only inside the Timer task on the Timer's thread, and reset to 60 by startTimer.
     */
    int countdown = 0;


    public FindPwdAtPresenter(Context context) {
        super(context);
    }

    /**
     * Only the account is checked here. Nothing in this method dismisses the waiting dialog or
     * starts the countdown.
     */
    public void requestVerifyCode() {
        String account = getView().getAccountEdit().getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            UIUtils.showToast(UIUtils.getString(R.string.phone_not_empty));
            return;
        }
        getView().showWaitingDialog(UIUtils.getString(R.string.please_wait));
        SendBody body = new SendBody();
        body.action = 1006;
        body.put("userid", account);
        body.put("gettype", "findid");
        body.dealData();
        PushManager.sendRequest(body);
    }

    /**
     * Checks run in the order account, password, code. The first empty field shows its toast and
     * nothing is sent.
     */
    public void resetPassword() {
        String account = getView().getAccountEdit().getText().toString().trim();
        String password = getView().getPasswordEdit().getText().toString().trim();
        String code = getView().getCodeEdit().getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            UIUtils.showToast(UIUtils.getString(R.string.phone_not_empty));
        } else if (TextUtils.isEmpty(password)) {
            UIUtils.showToast(UIUtils.getString(R.string.password_not_empty));
        } else if (TextUtils.isEmpty(code)) {
            UIUtils.showToast(UIUtils.getString(R.string.vertify_code_not_empty));
        } else {
            getView().showWaitingDialog(UIUtils.getString(R.string.please_wait));
            SendBody body = new SendBody();
            body.action = 1008;
            body.put("userid", account);
            body.put("password", password);
            body.put("code", code);
            body.dealData();
            PushManager.sendRequest(body);
        }
    }

    public void startCountdown() {
        // Because of subscribeOn, the create callback runs on an io thread, but it only starts the
        // Timer, so onNext is called from the Timer's thread. observeOn then moves every value to
        // the main thread before the button is touched.
        subscription = Observable.create((Subscriber<? super Integer> subscriber) -> {
            startTimer(subscriber);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    updateCountdown(integer);
                }, throwable -> {
                    logError(throwable);
                });
    }

    private void startTimer(Subscriber<? super Integer> subscriber) {
        // The period is 1000 ms and the delay is 0, so the first tick emits 59 at once, 0 arrives
        // about 59 s later, and -1 at about 60 s ends the countdown.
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

    /**
     * A value of 0 or more disables the button and shows the number. A negative value re-enables
     * it with the normal label.
     */
    private void updateCountdown(Integer secondsLeft) {
        if (getView().getSendCodeButton() != null) {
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
            // When the view has no send-code button, ticks stop by cancelling the Timer alone.
            timer.cancel();
        }
    }

    static void logError(Throwable e) {
        LogUtils.log(e.getLocalizedMessage());
    }

    /**
     * The null check lets this run before startCountdown or more than once. The Timer is cancelled
     * but the field keeps its reference.
     */
    public void stopCountdown() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
