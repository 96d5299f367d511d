/*
 * Builds cancelable AppCompat alert dialogs in three shapes: one acknowledgement button, an action
 * button plus a Cancel button, and two caller-labelled buttons. Each builder wires click listeners
 * that run the caller's callback and then dismiss the dialog, and installs a show listener that
 * tints the buttons with colorAccent. The static methods on the outer class forward to one shared
 * Companion instance, and the $default helpers pick default button text and listener from a bit
 * mask. Dialogs are returned unshown, so the caller must call show.
 */
package com.yahoo.flurry.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.yahoo.flurry.R;
import kotlin.jvm.internal.Intrinsics;

public final class DialogFactory {
    /**
     * Both fields refer to the same Companion object, so either name reaches the same builder
     * methods.
     */
    public static final Companion Companion = new Companion(), companion = Companion;

    // Kotlin callers reach the companion's dialogs on the class itself, leaving out the default arguments.
    public static AlertDialog createAlertDialog(Context context, int title, int message) {
        // Mask 24 sets bits 8 and 0x10, so the placeholder 0 and null are discarded and the dialog
        // gets R.string.ok with no callback.
        return Companion.createAlertDialog$default(Companion, context, title, message, 0, null, 24, null);
    }

    public static AlertDialog createAlertDialog(Context context, int title, int message, int positiveButtonText, DialogInterface.OnClickListener listener) {
        return Companion.createAlertDialog(context, title, message, positiveButtonText, listener);
    }

    /**
     * The same mask 24 applies, but the default label here is R.string.got_it.
     */
    public static AlertDialog createSingleButtonDialog(Context context, int title, int message) {
        return Companion.createSingleButtonDialog$default(Companion, context, title, message, 0, null, 24, null);
    }

    public static AlertDialog createTwoButtonDialog(Context context, int title, int message, int positiveButtonText, DialogInterface.OnClickListener positiveButtonListener, int negativeButtonText, DialogInterface.OnClickListener negativeButtonListener) {
        return Companion.createTwoButtonDialog(context, title, message, positiveButtonText, positiveButtonListener, negativeButtonText, negativeButtonListener);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The positive listener is required because PositiveClickListener calls it without a null
         * check; the negative listener may be null, and then that button only dismisses.
         */
        public final AlertDialog createTwoButtonDialog(Context context, int title, int message, int positiveButtonText, DialogInterface.OnClickListener positiveButtonListener, int negativeButtonText, DialogInterface.OnClickListener negativeButtonListener) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(positiveButtonListener, "positiveButtonListener");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            // Being cancelable, the dialog can be closed with the back key without either button's
            // callback running.
            builder.setCancelable(true);
            // Both listeners receive every argument, but each calls only its own button's callback
            // before dismissing.
            builder.setPositiveButton(positiveButtonText, new PositiveClickListener(title, message, positiveButtonText, positiveButtonListener, negativeButtonText, negativeButtonListener));
            builder.setNegativeButton(negativeButtonText, new NegativeClickListener(title, message, positiveButtonText, positiveButtonListener, negativeButtonText, negativeButtonListener));
            AlertDialog dialog = builder.create();
            Intrinsics.checkNotNullExpressionValue(dialog, "AlertDialog.Builder(cont\u2026})\n            }.create()");
            // The tint is applied in the show callback because the button views are not available
            // until the dialog is shown.
            dialog.setOnShowListener(new DoubleDialogButtonColorizer(dialog));
            return dialog;
        }

        public final AlertDialog createAlertDialog(Context context, int title, int message, int positiveButtonText, DialogInterface.OnClickListener listener) {
            Intrinsics.checkNotNullParameter(context, "context");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);
            // A null listener is allowed here; the button then only dismisses the dialog.
            builder.setPositiveButton(positiveButtonText, new ListenerThenDismissClickListener(title, message, positiveButtonText, listener));
            // The second button is always a fixed Cancel that dismisses without notifying the
            // caller.
            builder.setNegativeButton(R.string.cancel, new DismissOnClickListener());
            AlertDialog dialog = builder.create();
            Intrinsics.checkNotNullExpressionValue(dialog, "AlertDialog.Builder(cont\u2026})\n            }.create()");
            dialog.setOnShowListener(new DialogButtonColorizer(dialog));
            return dialog;
        }

        // Fills in the default positive button text and listener for the arguments flagged in mask.
        public static AlertDialog createAlertDialog$default(Companion receiver, Context context, int title, int message, int positiveButtonText, DialogInterface.OnClickListener listener, int mask, Object marker) {
            // Each mask bit marks one argument left at its default: 8 for positiveButtonText and
            // 0x10 for listener; marker is not read. With mask 8 alone, the caller's listener is
            // kept and only the label becomes R.string.ok.
            return receiver.createAlertDialog(context, title, message, (mask & 8) != 0 ? R.string.ok : positiveButtonText, (mask & 0x10) != 0 ? null : listener);
        }

        public final AlertDialog createSingleButtonDialog(Context context, int title, int message, int positiveButtonText, DialogInterface.OnClickListener listener) {
            Intrinsics.checkNotNullParameter(context, "context");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);
            // Only a positive button is set, so the dialog has a single action, and its listener
            // may be null.
            builder.setPositiveButton(positiveButtonText, new ListenerThenDismissSingleClickListener(title, message, positiveButtonText, listener));
            AlertDialog dialog = builder.create();
            Intrinsics.checkNotNullExpressionValue(dialog, "AlertDialog.Builder(cont\u2026})\n            }.create()");
            dialog.setOnShowListener(new SingleDialogButtonColorizer(dialog));
            return dialog;
        }

        // Fills in the default positive button text and listener for the arguments flagged in mask.
        public static AlertDialog createSingleButtonDialog$default(Companion receiver, Context context, int title, int message, int positiveButtonText, DialogInterface.OnClickListener listener, int mask, Object marker) {
            // The mask bits work as in createAlertDialog$default; with mask 0x10 alone, the
            // caller's label is kept and the listener becomes null.
            return receiver.createSingleButtonDialog(context, title, message, (mask & 8) != 0 ? R.string.got_it : positiveButtonText, (mask & 0x10) != 0 ? null : listener);
        }
    }
}
