/*
 * Attaches AgentInfoActivity's two ViewStub fields to their views in the layout, after the base
 * binder has bound the inherited fields. unbind clears them again once the base unbind has run.
 */
package com.norlania.juyouba.ui.activity;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;

public class AgentInfoActivity$$ViewBinder<T extends AgentInfoActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field description when the id is not in the
        // layout, so both stubs must be present in activity_agent_info.
        view = finder.findRequiredView(source, R.id.viewStub_agent, "field 'mViewStubAgent'");
        target.mViewStubAgent = finder.castView(view, R.id.viewStub_agent, "field 'mViewStubAgent'");
        view = finder.findRequiredView(source, R.id.viewStub_player, "field 'mViewStubPlayer'");
        target.mViewStubPlayer = finder.castView(view, R.id.viewStub_player, "field 'mViewStubPlayer'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling both stubs on unbind drops the activity's references to views of the layout that
        // was bound.
        target.mViewStubAgent = null;
        target.mViewStubPlayer = null;
    }
}
