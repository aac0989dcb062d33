/*
 * Passes the context to BasePresenter and adds no state or behaviour, using Object as its view
 * type.
 */
package com.norlania.juyouba.ui.presenter;

import android.content.Context;

import com.norlania.juyouba.ui.base.BasePresenter;

public class FriendCircleAtPresenter extends BasePresenter<Object> {

    public FriendCircleAtPresenter(Context context) {
        super(context);
    }
}
