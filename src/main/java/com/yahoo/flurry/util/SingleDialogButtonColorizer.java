/*
 * Show listener installed on the one-button dialog from DialogFactory.createSingleButtonDialog.
 * When the dialog appears, it sets the text colour of the buttons it looks up to colorAccent,
 * using the dialog reference captured at construction.
 */
package com.yahoo.flurry.util;

import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.yahoo.flurry.R;
import kotlin.jvm.internal.Intrinsics;

final class SingleDialogButtonColorizer implements OnShowListener {
    final AlertDialog alertDialog;

    SingleDialogButtonColorizer(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    /**
     * Colouring waits for the show callback because getButton only returns button views once the
     * dialog's content has been built.
     */
    public final void onShow(DialogInterface dialogInterface) {
        Button positiveButton = this.alertDialog.getButton(-1);
        Intrinsics.checkNotNullExpressionValue(positiveButton, "alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)");
        positiveButton.setTextColor(ContextCompat.getColor(positiveButton.getContext(), R.color.colorAccent));
        Button negativeButton = this.alertDialog.getButton(-2);
        Intrinsics.checkNotNullExpressionValue(negativeButton, "alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)");
        negativeButton.setTextColor(ContextCompat.getColor(negativeButton.getContext(), R.color.colorAccent));
    }
}
