/*
 * Dialog kinds with numeric codes 1 to 3 from getDialogType, plus DIALOG_TYPE as a shared key
 * string.
 */
package com.norlania.juyouba.constant;

public enum DialogType {
    PROGRESS(1),//带进度条的进度框
    ALERT(2),
    DIALOG(3);  //普通Dialog

    public static String DIALOG_TYPE = "dialogType";
    private int dialogType;

    DialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public int getDialogType() {
        return dialogType;
    }
}
