/*
 * Callback through which a dialog reports one of three outcomes: cancel, confirm with a String id,
 * or dismissal.
 */
package com.galbevan.operator.im.listener;

public interface ImDialogListener {
    void onCancel();
    void onConfirm(String id);
    void onDismiss();
}
