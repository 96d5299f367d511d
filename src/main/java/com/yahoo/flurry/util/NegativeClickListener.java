/*
 * Negative-button listener for DialogFactory.createTwoButtonDialog. It is built with every
 * argument of that dialog but reads only negativeButtonListener: it calls that listener if present
 * and then dismisses the dialog.
 */
package com.yahoo.flurry.util;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class NegativeClickListener implements OnClickListener {
    final OnClickListener negativeButtonListener;
    final int negativeButtonText;
    final int message;
    final OnClickListener positiveButtonListener;
    final int positiveButtonText;
    final int title;

    NegativeClickListener(int title, int message, int positiveButtonText, OnClickListener positiveButtonListener, int negativeButtonText, OnClickListener negativeButtonListener) {
        this.title = title;
        this.message = message;
        this.positiveButtonText = positiveButtonText;
        this.positiveButtonListener = positiveButtonListener;
        this.negativeButtonText = negativeButtonText;
        this.negativeButtonListener = negativeButtonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The button id from the dialog is passed through unchanged, so a callback shared between
        // buttons can tell which one fired.
        OnClickListener onClickListener = this.negativeButtonListener;
        if (onClickListener != null) {
            onClickListener.onClick(dialog, which);
        }
        dialog.dismiss();
    }
}
