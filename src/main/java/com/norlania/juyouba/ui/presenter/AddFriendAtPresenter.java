package com.norlania.juyouba.ui.presenter;

import android.content.Context;

import com.norlania.juyouba.ui.base.BasePresenter;

/**
 * Presenter of the add-friend screen; the screen only opens the search, so this holds only the
 * base presenter behaviour.
 */
public class AddFriendAtPresenter extends BasePresenter<Object> {

    public AddFriendAtPresenter(Context context) {
        // Only hands the context to the base, which holds it weakly.
        super(context);
    }
}
