/*
 * Attaches AgentListActivity's four views after the base binder has bound the inherited fields:
 * the agent list, the letter index bar, the letter overlay and the search box. Each id is looked
 * up as a required view and cast to the field's type. unbind, after the base unbind, nulls all
 * four fields so the activity keeps no references to the views of that layout.
 */
package com.norlania.juyouba.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlania.juyouba.R;
import com.norlania.juyouba.ui.base.BaseActivity$$ViewBinder;
import com.norlania.juyouba.widget.QuickIndexBar;

public class AgentListActivity$$ViewBinder<T extends AgentListActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // If any of the four ids is missing from activity_agent_list, findRequiredView fails and
        // names the field in its message.
        view = finder.findRequiredView(source, R.id.rv_agents, "field 'mRvAgents'");
        target.mRvAgents = finder.castView(view, R.id.rv_agents, "field 'mRvAgents'");
        view = finder.findRequiredView(source, R.id.qib, "field 'mQib'");
        target.mQib = finder.castView(view, R.id.qib, "field 'mQib'");
        view = finder.findRequiredView(source, R.id.tv_letter, "field 'mTvLetter'");
        target.mTvLetter = finder.castView(view, R.id.tv_letter, "field 'mTvLetter'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
        target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // The fields are cleared in the same order they were bound.
        target.mRvAgents = null;
        target.mQib = null;
        target.mTvLetter = null;
        target.mEtSearch = null;
    }
}
