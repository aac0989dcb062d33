/*
 * Binds the QR code ImageView of the expand screen to mIvQrcode after the base binder runs, and
 * sets it back to null on unbind.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class ExpandActivity$$ViewBinder<T extends ExpandActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Fails with the quoted field description if R.id.iv_qrcode is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'mIvQrcode'");
    target.mIvQrcode = finder.castView(view, R.id.iv_qrcode, "field 'mIvQrcode'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mIvQrcode = null;
  }
}
