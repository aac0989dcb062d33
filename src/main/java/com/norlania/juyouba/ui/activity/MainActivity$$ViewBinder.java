/*
 * Fills MainActivity's view fields from views looked up by id in the given source, and clears them
 * on unbind. The base binder sets the shared title bar first. This binder then fills the pager,
 * the three tab labels, the message counter, the toolbar subtitle and the add-menu button. Each
 * lookup is required, so a layout missing any of these ids makes bind throw instead of leaving a
 * field null.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The quoted field text only names the field in the error thrown when a lookup fails or a
        // cast does not fit.
        view = finder.findRequiredView(source, R.id.vpContent, "field 'mVpContent'");
        target.mVpContent = finder.castView(view, R.id.vpContent, "field 'mVpContent'");
        view = finder.findRequiredView(source, R.id.tvMessage, "field 'mTvMessage'");
        target.mTvMessage = finder.castView(view, R.id.tvMessage, "field 'mTvMessage'");
        view = finder.findRequiredView(source, R.id.tvDiscovery, "field 'mTvDiscovery'");
        target.mTvDiscovery = finder.castView(view, R.id.tvDiscovery, "field 'mTvDiscovery'");
        view = finder.findRequiredView(source, R.id.tvMe, "field 'mTvMe'");
        target.mTvMe = finder.castView(view, R.id.tvMe, "field 'mTvMe'");
        view = finder.findRequiredView(source, R.id.tvMessageCount, "field 'mTvMessageCount'");
        target.mTvMessageCount = finder.castView(view, R.id.tvMessageCount, "field 'mTvMessageCount'");
        view = finder.findRequiredView(source, R.id.tvToolbarSubTitle, "field 'mTvToolbarSubTitle'");
        target.mTvToolbarSubTitle = finder.castView(view, R.id.tvToolbarSubTitle, "field 'mTvToolbarSubTitle'");
        view = finder.findRequiredView(source, R.id.ibAddMenu, "field 'mIbAddMenu'");
        target.mIbAddMenu = finder.castView(view, R.id.ibAddMenu, "field 'mIbAddMenu'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops the activity's references to its views once it is unbound.
        target.mVpContent = null;
        target.mTvMessage = null;
        target.mTvDiscovery = null;
        target.mTvMe = null;
        target.mTvMessageCount = null;
        target.mTvToolbarSubTitle = null;
        target.mIbAddMenu = null;
    }
}
