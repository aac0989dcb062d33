/*
 * Keeps one RadioButton checked among all RadioButtons found, at any depth, in the views added to
 * this layout. Each added child is walked for RadioButtons, and each gets the shared child
 * listener. A button that turns checked, by a tap or by check(id), goes through setCheckedId. That
 * method unchecks the button checked before and then reports the new id to the group's listener.
 */
package com.norlania.juyouba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit in nested rows: checking one unchecks all the others
 * and reports the checked id to its OnCheckedChangeListener.
 */
public class LiumRadioGroup extends LinearLayout {

    /**
     * Id of the button last reported as checked; View.NO_ID until one is.
     */
    private int mCheckedId = View.NO_ID;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * True only while setCheckedId unchecks the old button, so the child listener ignores that
     * change.
     */
    private boolean mProtectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener mChildListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking events are dropped, so only the button that becomes checked
                    // drives the group.
                    if (mProtectFromCheckedChange || !isChecked) {
                        return;
                    }
                    setCheckedId(buttonView.getId());
                }
            };

    public LiumRadioGroup(Context context) {
        super(context);
    }

    public LiumRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The other addView overloads and layout inflation reach this override too, so buttons
     * declared in XML are watched as well.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        watchRadioButtons(child);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Does nothing when id names no RadioButton under this layout. On a button not yet checked,
     * setChecked fires its listener, which runs setCheckedId.
     */
    public void check(int id) {
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
    }

    /**
     * A button already checked when added becomes the checked id, so of several pre-checked
     * buttons the last one walked stays checked.
     */
    private void watchRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // This replaces any listener the button had before.
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watchRadioButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        // Example: with A checked, tapping B unchecks A, stores B's id and reports B. With no
        // earlier id, or the same id, nothing is unchecked, but the listener is still called.
        if (mCheckedId != View.NO_ID && mCheckedId != id) {
            View old = findViewById(mCheckedId);
            if (old instanceof RadioButton) {
                mProtectFromCheckedChange = true;
                ((RadioButton) old).setChecked(false);
                mProtectFromCheckedChange = false;
            }
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(LiumRadioGroup group, int checkedId);
    }
}
