/*
 * Wires the QR code card screen's five views into the activity's fields once the base binder has
 * bound its own, and nulls them on unbind so the activity drops its view references. Each
 * findRequiredView call throws if the id is absent from the inflated layout, and castView casts
 * the found view to the field's declared type.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;

public class QRCodeCardActivity$$ViewBinder<T extends com.norlania.juyouba.ui.activity.QRCodeCardActivity> extends com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this class's own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ivHeader, "field 'mIvHeader'");
    target.mIvHeader = finder.castView(view, R.id.ivHeader, "field 'mIvHeader'");
    view = finder.findRequiredView(source, R.id.ngiv, "field 'mNgiv'");
    target.mNgiv = finder.castView(view, R.id.ngiv, "field 'mNgiv'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.ivCard, "field 'mIvCard'");
    target.mIvCard = finder.castView(view, R.id.ivCard, "field 'mIvCard'");
    view = finder.findRequiredView(source, R.id.tvTip, "field 'mTvTip'");
    target.mTvTip = finder.castView(view, R.id.tvTip, "field 'mTvTip'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mIvHeader = null;
    target.mNgiv = null;
    target.mTvName = null;
    target.mIvCard = null;
    target.mTvTip = null;
  }
}
