/*
 * Horizontal row of six password cells, inflated into itself, each cell a text and image pair
 * looked up by id. A tap on any text or image goes to one PasswordLayoutListener set through
 * setClickListener; until one is set, taps do nothing.
 */
package com.valroro.pwd.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.pwd.R;

public class PasswordLayoutView extends LinearLayout {

    /**
     * Index i holds the view with id tv_pass(i+1); filled in initViews.
     */
    private TextView[] passwordTexts;

    /**
     * Parallel to passwordTexts: the same index belongs to the same cell.
     */
    private ImageView[] passwordImages;

    private PasswordLayoutListener layoutListener;

    private OnPasswordInputFinish inputFinishListener;

    /**
     * Chains to the three-argument constructor with no attributes and style 0, so all setup
     * happens there.
     */
    public PasswordLayoutView(Context context) {
        this(context, null);
    }

    public PasswordLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the children join this view and the returned view is this layout,
        // so initViews searches its own children.
        View view = inflater.inflate(R.layout.layout_password_view, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.pwd_input_area_bg));
        initViews(view);
    }

    private void initViews(View view) {

        // Size 6 fixes the cell count; the loop below bounds on passwordTexts but also indexes
        // passwordImages, so both arrays must stay the same size.
        passwordTexts = new TextView[6];
        passwordImages = new ImageView[6];

        passwordTexts[0] = (TextView) view.findViewById(R.id.tv_pass1);
        passwordTexts[1] = (TextView) view.findViewById(R.id.tv_pass2);
        passwordTexts[2] = (TextView) view.findViewById(R.id.tv_pass3);
        passwordTexts[3] = (TextView) view.findViewById(R.id.tv_pass4);
        passwordTexts[4] = (TextView) view.findViewById(R.id.tv_pass5);
        passwordTexts[5] = (TextView) view.findViewById(R.id.tv_pass6);

        passwordImages[0] = (ImageView) view.findViewById(R.id.img_pass1);
        passwordImages[1] = (ImageView) view.findViewById(R.id.img_pass2);
        passwordImages[2] = (ImageView) view.findViewById(R.id.img_pass3);
        passwordImages[3] = (ImageView) view.findViewById(R.id.img_pass4);
        passwordImages[4] = (ImageView) view.findViewById(R.id.img_pass5);
        passwordImages[5] = (ImageView) view.findViewById(R.id.img_pass6);

        for (int i = 0; i < passwordTexts.length; i++) {
            passwordImages[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at tap time, so a listener set after construction still
                    // takes effect.
                    if (layoutListener != null) {
                        layoutListener.onPasswordClick();
                    }
                }
            });
            passwordTexts[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (layoutListener != null) {
                        layoutListener.onPasswordClick();
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnPasswordInputFinish(OnPasswordInputFinish inputFinish) {
        this.inputFinishListener = inputFinish;
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being forwarded.
     */
    public void setClickListener(PasswordLayoutListener rootViewClickListener) {
        this.layoutListener = rootViewClickListener;
    }

}
