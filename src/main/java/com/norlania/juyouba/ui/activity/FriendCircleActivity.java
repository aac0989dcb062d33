/*
 * Activity whose only wiring is a FriendCircleAtPresenter, created through an overridable factory
 * method.
 */
package com.norlania.juyouba.ui.activity;

import com.norlania.juyouba.ui.base.BaseActivity;
import com.norlania.juyouba.ui.base.BasePresenter;
import com.norlania.juyouba.ui.presenter.FriendCircleAtPresenter;

public class FriendCircleActivity extends BaseActivity
{

	@Override
	protected BasePresenter createPresenter()
	{
		return createFriendCirclePresenter();
	}

	@Override
	protected int getLayoutId()
	{
		return 0;
	}

	/**
	 * createPresenter delegates here, so a subclass can substitute the presenter.
	 */
	protected FriendCircleAtPresenter createFriendCirclePresenter()
	{
		return new FriendCircleAtPresenter(this);
	}

}
