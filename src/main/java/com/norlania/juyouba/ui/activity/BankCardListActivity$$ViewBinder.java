/*
 * Binds BankCardListActivity's card list view: bind runs the base binder and then fills
 * mRvBankCard from rv_bankCard, and unbind clears it after the base class.
 */
package com.norlania.juyouba.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class BankCardListActivity$$ViewBinder<T extends BankCardListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Fails with the quoted field name in its message if the layout lacks rv_bankCard.
    view = finder.findRequiredView(source, R.id.rv_bankCard, "field 'mRvBankCard'");
    target.mRvBankCard = finder.castView(view, R.id.rv_bankCard, "field 'mRvBankCard'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mRvBankCard = null;
  }
}
