package com.norlania.juyouba.ui.base;

import android.content.Context;

/**
 * The presenter of a BaseFragmentActivity: the context is reached through getContext().
 */
public class BaseFragmentPresenter<V> extends BasePresenter<V> {

    public BaseFragmentPresenter(Context context) {
        super(context);
    }

    /**
     * Null once the context has been collected.
     */
    public Context getContext() {
        return contextRef.get();
    }
}
