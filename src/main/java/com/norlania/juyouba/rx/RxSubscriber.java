package com.norlania.juyouba.rx;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.lang.ref.WeakReference;

import rx.Subscriber;

/**
 * A subscriber for a screen: callers handle onNext; an error is logged and shown while the
 * screen is still there.
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {
    /**
     * A weak reference, so a pending request does not keep a closed screen alive.
     */
    private final WeakReference<Context> mContextRef;

    public RxSubscriber(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    /**
     * Completion needs no handling; results arrive in onNext.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(e.getMessage());
        // Once the screen has been collected, the error is only logged, with no toast.
        if (mContextRef.get() != null) {
            ToastUtils.showShort(e.getMessage());
        }
    }
}
