/*
 * Shows a waiting layout as a standalone activity, with the layout chosen by the DialogType passed
 * in the intent.
 */
package com.norlania.juyouba.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norlania.juyouba.R;
import com.norlania.juyouba.constant.DialogType;

/**
 * 功能：等待提示框
 *
 */
public class DialogActivity extends AppCompatActivity{

    /**
     * OnCreate
     *
     * @param savedInstanceState Bundle
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        DialogType dialogType = (DialogType) getIntent().getSerializableExtra(DialogType.DIALOG_TYPE);

        // The DialogType extra must be present, since switching on a null enum throws; only
        // PROGRESS sets a layout.
        switch (dialogType) {
            case PROGRESS:
                setContentView(R.layout.dialog_waiting);
        }
    }
}
