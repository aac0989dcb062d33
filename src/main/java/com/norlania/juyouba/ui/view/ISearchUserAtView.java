/*
 * Extends BaseView with the single search input a caller reads.
 */
package com.norlania.juyouba.ui.view;

import android.widget.EditText;

import com.norlania.juyouba.ui.base.BaseView;

public interface ISearchUserAtView extends BaseView {
    EditText getSearchEdit();

}
