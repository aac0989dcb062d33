package com.norlania.juyouba.ui.base;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the screen's context weakly and the view the screen attaches to it.
 */
public class BasePresenter<V> {
    /**
     * Weak so a presenter that outlives its screen doesn't keep it in memory; get() may give null.
     */
    protected WeakReference<Context> contextRef;
    private V mView;

    public BasePresenter(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * Null before attachView and after detachView.
     */
    public V getView() {
        return mView;
    }
}
