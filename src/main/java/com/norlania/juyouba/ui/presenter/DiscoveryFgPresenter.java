package com.norlania.juyouba.ui.presenter;

import android.content.Context;

import com.norlania.juyouba.ui.base.BasePresenter;

/**
 * Presenter of the discover tab; DiscoveryFragment does its work itself, so this holds only the
 * base presenter behaviour.
 */
public class DiscoveryFgPresenter extends BasePresenter<Object> {

    public DiscoveryFgPresenter(Context context) {
        // Only hands the context to the base, which holds it weakly.
        super(context);
    }
}
