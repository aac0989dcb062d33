/*
 * Binds the five views of the red-packet dialog by resource id and nulls them on unbind. It
 * implements ButterKnife.ViewBinder directly, with no parent binder, because the activity extends
 * AppCompatActivity rather than BaseActivity.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;

public class GetRedPacketDialogActivity$$ViewBinder<T extends GetRedPacketDialogActivity> implements ButterKnife.ViewBinder<T>
{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		// Each required lookup is followed by a cast to the field's declared widget type.
		View view;
		view = (View) finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
		target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
		view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
		target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
		view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
		target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
		view = (View) finder.findRequiredView(source, R.id.tv_msg, "field 'mTvMsg'");
		target.mTvMsg = finder.castView(view, R.id.tv_msg, "field 'mTvMsg'");
		view = (View) finder.findRequiredView(source, R.id.iv_open, "field 'mIvOpen'");
		target.mIvOpen = finder.castView(view, R.id.iv_open, "field 'mIvOpen'");
	}

	/**
	 * Run through ButterKnife.unbind in the activity's onDestroy. After it, the listeners see
	 * mIvOpen as null.
	 */
	@Override
	public void unbind(T target)
	{
		target.mIvClose = null;
		target.mIvAvatar = null;
		target.mTvName = null;
		target.mTvMsg = null;
		target.mIvOpen = null;
	}
}
