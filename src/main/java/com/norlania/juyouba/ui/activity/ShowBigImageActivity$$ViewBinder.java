/*
 * Binds the image screen's download icon, PhotoView and progress bar from the layout onto the
 * activity's fields by id. The base class binds its views first, and unbind clears these three
 * fields after the base class unbinds.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.bm.library.PhotoView;
import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class ShowBigImageActivity$$ViewBinder<T extends ShowBigImageActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws with the quoted field name when the id is missing from the inflated
    // layout, so all three ids must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.iv_download, "field 'mIvDownload'");
    target.mIvDownload = finder.castView(view, R.id.iv_download, "field 'mIvDownload'");
    view = finder.findRequiredView(source, R.id.pv, "field 'mPv'");
    target.mPv = finder.castView(view, R.id.pv, "field 'mPv'");
    view = finder.findRequiredView(source, R.id.pb, "field 'mPb'");
    target.mPb = finder.castView(view, R.id.pb, "field 'mPb'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mIvDownload = null;
    target.mPv = null;
    target.mPb = null;
  }
}
