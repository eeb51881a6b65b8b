/*
 * Subclasses supply label string resource ids, and the static helpers configure a given dialog
 * through DialogBuilder and then show it. The two-button helpers send cancel to the negative
 * callback, so Back and the negative button behave alike. The neutral helpers place a single
 * button in the positive slot. The show override swallows BadTokenException, so a dialog shown
 * after its window is gone is skipped instead of crashing.
 */
package com.pelvazo.common.dialog;

import android.content.Context;
import android.view.WindowManager;

/**
 * Dialog with helpers to show it with a message and standard buttons whose
 * labels are supplied by subclasses.
 */
public abstract class TemplateDialog extends MenuKeyDialog {
    protected TemplateDialog(Context context) {
        super(context);
    }

    protected abstract int getNegativeLabel();

    protected abstract int getPositiveLabel();

    /**
     * The alternate labels serve showResourceDialog; the neutral label serves showNeutralDialog.
     */
    protected abstract int getAltNegativeLabel();
    protected abstract int getAltPositiveLabel();
    protected abstract int getNeutralLabel();

    public static void showDialog(TemplateDialog dialog, String message, Runnable onPositive,
            Runnable onNegative) {
        DialogBuilder builder = new DialogBuilder(dialog)
            .setMessage(message)
            .setOnCancel(onNegative)
            .setNegativeButton(dialog.getNegativeLabel(), onNegative)
            .setPositiveButton(dialog.getPositiveLabel(), onPositive);
        builder.show();
    }

    public static void showResourceDialog(TemplateDialog dialog, Runnable onPositive, Runnable onNegative) {
        DialogBuilder builder = new DialogBuilder(dialog)
            .setMessage((String) null)
            .setOnCancel(onNegative)
            .setNegativeButton(dialog.getAltNegativeLabel(), onNegative)
            .setPositiveButton(dialog.getAltPositiveLabel(), onPositive);
        builder.show();
    }

    public static void showMessage(TemplateDialog dialog, String message) {
        // With both callbacks null, neither the button nor Back runs any callback.
        showNeutralDialog(dialog, message, null, null);
    }

    public static void showMessageWithAction(TemplateDialog dialog, String message, Runnable onNeutral) {
        showNeutralDialog(dialog, message, onNeutral, null);
    }

    public static void showNeutralDialog(TemplateDialog dialog, String message,
            Runnable onNeutral, Runnable cancel) {
        DialogBuilder builder = new DialogBuilder(dialog)
            .setMessage(message)
            .setOnCancel(cancel)
            .setPositiveButton(dialog.getNeutralLabel(), onNeutral);
        builder.show();
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException ex) {
            // The owning activity is no longer showing; the dialog is skipped.
        }
    }
}
