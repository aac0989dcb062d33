package com.norlania.juyouba.widget;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.ViewParent;

/**
 * A TextInputEditText whose getHint() answers the hint of its TextInputLayout once the layout has
 * taken it over, so code that reads the hint from the field does not get null.
 */
public class FixedTextInputEditText extends TextInputEditText {

    public FixedTextInputEditText(Context context) {
        super(context);
    }

    public FixedTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getHint() {
        // The layout is asked only when the field has no hint of its own.
        CharSequence hint = super.getHint();
        if (hint == null) {
            ViewParent parent = getParent();
            // Walks up past any wrappers to the nearest TextInputLayout; with none, the null hint
            // is returned.
            while (parent != null) {
                if (parent instanceof TextInputLayout) {
                    return ((TextInputLayout) parent).getHint();
                }
                parent = parent.getParent();
            }
        }
        return hint;
    }
}
