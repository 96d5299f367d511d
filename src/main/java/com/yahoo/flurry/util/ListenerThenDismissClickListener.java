/*
 * Positive-button listener for DialogFactory.createAlertDialog. It calls the caller's optional
 * listener while the dialog is still showing and then dismisses the dialog. A null listener makes
 * the button only dismiss.
 */
package com.yahoo.flurry.util;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class ListenerThenDismissClickListener implements OnClickListener {
    final OnClickListener listener;
    final int message;
    final int positiveButtonText;
    final int title;

    ListenerThenDismissClickListener(int title, int message, int positiveButtonText, OnClickListener listener) {
        this.title = title;
        this.message = message;
        this.positiveButtonText = positiveButtonText;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null dialog throws here, before any callback runs.
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        OnClickListener onClickListener = this.listener;
        if (onClickListener != null) {
            onClickListener.onClick(dialog, which);
        }
        dialog.dismiss();
    }
}
