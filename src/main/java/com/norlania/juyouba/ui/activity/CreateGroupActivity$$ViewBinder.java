/*
 * Fills the activity's four view fields after the base binder has done its own fields, looking
 * each view up by its id. findRequiredView throws when the view is missing, with the quoted field
 * name in the message. unbind clears the same four fields after the base class clears its own.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

/**
 * Binds the confirm button, the loading view and the two lists on top of the base class bindings.
 */
public class CreateGroupActivity$$ViewBinder<T extends CreateGroupActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.btnToolbarSend, "field 'mBtnToolbarSend'");
        target.mBtnToolbarSend = finder.castView(view, R.id.btnToolbarSend, "field 'mBtnToolbarSend'");
        view = finder.findRequiredView(source, R.id.pbLoading, "field 'mPbLoading'");
        // The loading view is stored as a plain View, so it needs no cast.
        target.mPbLoading = view;
        view = finder.findRequiredView(source, R.id.rvSelectedContacts, "field 'mRvSelectedContacts'");
        target.mRvSelectedContacts = finder.castView(view, R.id.rvSelectedContacts, "field 'mRvSelectedContacts'");
        view = finder.findRequiredView(source, R.id.rvContacts, "field 'mRvContacts'");
        target.mRvContacts = finder.castView(view, R.id.rvContacts, "field 'mRvContacts'");
    }

    /**
     * Nulling the fields drops the activity's references to its views once it is unbound.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mBtnToolbarSend = null;
        target.mPbLoading = null;
        target.mRvSelectedContacts = null;
        target.mRvContacts = null;
    }
}
