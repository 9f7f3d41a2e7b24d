/*
 * Callback pair for a dialog: one method to confirm, one to cancel.
 */
package com.solrerel.kaochiaoapp.listener;

public interface DialogClickListener {
    void onDone();
    void onCancel();
}
