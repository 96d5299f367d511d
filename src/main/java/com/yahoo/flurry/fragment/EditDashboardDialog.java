/*
 * Builds a single-line text-entry dialog. Its title, starting text, hint, positive button label,
 * cancellable flag and optional length limit all come from the arguments Bundle that
 * Companion.newInstance fills under the KEY_ constants. onCreateDialog reads those values back,
 * wraps an edit text in a margined FrameLayout and hands it to an AlertDialog. Submitted text goes
 * to the TextInputListener set through setTextInputListener, and that listener's boolean reply
 * decides whether the dialog closes. Both buttons, and cancellation, hide the soft keyboard first.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.util.ExtensionsKt;
import com.yahoo.flurry.util.UiHelpers;

import java.util.HashMap;

public final class EditDashboardDialog extends BaseDialogFragment {
    private static final String KEY_HINT;
    private static final String KEY_CURRENT_TEXT;
    private static final String KEY_POSITIVE_BUTTON;
    private static final String KEY_TITLE;
    private static final String KEY_CANCELLABLE;
    private static final String KEY_MAX_LENGTH;
    public static final EditDashboardDialog.Companion Companion;
    /**
     * Stays null until setTextInputListener is called, and with no listener the positive button
     * never dismisses the dialog.
     */
    private EditDashboardDialog.TextInputListener listener;
    private HashMap cachedViews;

    /**
     * Returning true closes the dialog. Returning false leaves it open with the typed text intact
     * so the user can correct it.
     */
    public interface TextInputListener {
        boolean onTextSubmitted(String text);
    }

    /**
     * Static accessors let the Companion and outside callers share the exact Bundle key strings.
     */
    public final static String getHintKey() {
        return KEY_HINT;
    }

    public final static String getMaxLengthKey() {
        return KEY_MAX_LENGTH;
    }

    public final static String getPositiveButtonKey() {
        return KEY_POSITIVE_BUTTON;
    }

    public final static String getTitleKey() {
        return KEY_TITLE;
    }

    public final static String getCancellableKey() {
        return KEY_CANCELLABLE;
    }

    public final static String getCurrentTextKey() {
        return KEY_CURRENT_TEXT;
    }

    public final EditDashboardDialog.TextInputListener getListener() {
        return this.listener;
    }

    public final void setTextInputListener(EditDashboardDialog.TextInputListener textConfirmListener) {
        this.listener = textConfirmListener;
    }

    static {
        // Companion is created before the keys are assigned. That is harmless because its getters
        // read the keys only when called, not while it is being constructed.
        Companion = new EditDashboardDialog.Companion();
        KEY_HINT = "hint";
        KEY_CURRENT_TEXT = "currentText";
        KEY_POSITIVE_BUTTON = "positiveButton";
        KEY_TITLE = "title";
        KEY_CANCELLABLE = "cancellable";
        KEY_MAX_LENGTH = "maxLength";
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Context hostContext = getContext();
        // checkNotNull throws if the fragment has no context, so this only works once the host has
        // attached the fragment.
        Intrinsics.checkNotNull(hostContext);
        final AppCompatEditText editText = new AppCompatEditText(hostContext);
        Bundle args = getArguments();
        // Arguments are expected to come from newInstance, and a fragment created without them
        // fails here.
        Intrinsics.checkNotNull(args);
        editText.setHint(args.getString(KEY_HINT));
        Bundle args2 = getArguments();
        Intrinsics.checkNotNull(args2);
        // getString with a default also returns the default when the stored value is null, so a
        // null currentText passed to newInstance shows an empty field.
        editText.setText(args2.getString(KEY_CURRENT_TEXT, ""));
        // plain text with sentence capitalization
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editText.setSingleLine(true);
        Context context = editText.getContext();
        ExtensionsKt.setCursorColor(editText, context, ContextCompat.getColor(editText.getContext(), R.color.colorPrimaryDark));
        editText.setBackgroundTintList(ContextCompat.getColorStateList(editText.getContext(), R.color.colorPrimaryDark));
        editText.setCursorVisible(true);
        editText.setTextColor(ContextCompat.getColor(editText.getContext(), R.color.dialog_edit_text));
        // -1 is the no-limit sentinel. newInstance stores this key only for a non-null maxLength,
        // so a missing key reads back as -1. For example, a maxLength of 30 installs
        // LengthFilter(30), which rejects characters beyond the thirtieth as the user types or
        // pastes.
        int maxLength = requireArguments().getInt(KEY_MAX_LENGTH, -1);
        if (maxLength != -1) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        Context containerContext = getContext();
        Intrinsics.checkNotNull(containerContext);
        // The FrameLayout exists so the edit text can carry start and end margins inside the
        // dialog's custom view.
        FrameLayout viewParent = new FrameLayout(containerContext);
        // match parent width, wrap content height
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        Context context2 = viewParent.getContext();
        // getDimension returns pixels as a float, and the cast drops any fraction.
        layoutParams.setMarginStart((int) context2.getResources().getDimension(R.dimen.dialog_edit_text_margin));
        Context context3 = viewParent.getContext();
        layoutParams.setMarginEnd((int) context3.getResources().getDimension(R.dimen.dialog_edit_text_margin));
        viewParent.addView(editText, layoutParams);
        Bundle args3 = getArguments();
        Intrinsics.checkNotNull(args3);
        // Defaults to false when absent. The same flag drives both back-key cancel here and
        // outside-touch cancel after show().
        boolean cancellable = args3.getBoolean(KEY_CANCELLABLE, false);
        Context builderContext = getContext();
        Intrinsics.checkNotNull(builderContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(builderContext);
        builder.setView(viewParent);
        Bundle args4 = getArguments();
        Intrinsics.checkNotNull(args4);
        builder.setTitle(args4.getString(KEY_TITLE));
        builder.setCancelable(cancellable);
        Bundle args5 = getArguments();
        Intrinsics.checkNotNull(args5);
        // The label is a string resource id, and R.string.ok is used only when the key is absent.
        // This DialogInterface listener stops running once onShow replaces the button's own click
        // listener.
        builder.setPositiveButton(args5.getInt(KEY_POSITIVE_BUTTON, R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                UiHelpers.AnalyticsHelper.hideKeyboard(editText);
                String valueOf = String.valueOf(editText.getText());
                EditDashboardDialog.TextInputListener textConfirmListener = EditDashboardDialog.this.getListener();
                // With a null listener the expression yields null, which is not equal to TRUE, so
                // only an explicit true from the listener dismisses.
                if (Intrinsics.areEqual(textConfirmListener != null ? Boolean.valueOf(textConfirmListener.onTextSubmitted(valueOf)) : null, Boolean.TRUE)) {
                    dialog.dismiss();
                }
            }
        });
        // Cancel hides the keyboard and closes without ever calling onTextSubmitted.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                UiHelpers.AnalyticsHelper.hideKeyboard(editText);
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        // This must be registered before show() below, because the dialog's buttons can only be
        // rewired once it is shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(final DialogInterface dialogInterface) {
                // the positive button only closes the dialog when the listener accepts the text
                Button button = alertDialog.getButton(-1);
                // Setting the button's View click listener bypasses AlertDialog's built-in
                // dismiss-after-click, which a builder-level listener cannot stop.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiHelpers.AnalyticsHelper.hideKeyboard(editText);
                        String valueOf = String.valueOf(editText.getText());
                        EditDashboardDialog.TextInputListener textConfirmListener = EditDashboardDialog.this.getListener();
                        if (Intrinsics.areEqual(textConfirmListener != null ? Boolean.valueOf(textConfirmListener.onTextSubmitted(valueOf)) : null, Boolean.TRUE)) {
                            dialogInterface.dismiss();
                        }
                    }
                });
                button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.dialog_button_text));
                // -1 and -2 are the positive and negative buttons. Only the negative button's
                // color changes here, so it keeps the builder's cancel handler.
                Button button2 = alertDialog.getButton(-2);
                button2.setTextColor(ContextCompat.getColor(button2.getContext(), R.color.dialog_button_text));
            }
        });
        // show() fires the OnShowListener above, and outside-touch cancelling is then made to
        // match the cancellable flag.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(cancellable);
        return alertDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back-key or outside-touch cancels skip the button handlers, so the keyboard is hidden
        // here before the base class handles the cancel.
        UiHelpers.AnalyticsHelper.hideFragmentKeyboard(this);
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        // Nothing happens while cachedViews is null; otherwise it is emptied after the view is
        // destroyed.
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getCancellableKey() {
            // Companion getters forward to the static accessors, so both paths return the same key
            // strings.
            return EditDashboardDialog.getCancellableKey();
        }

        public final String getCurrentTextKey() {
            return EditDashboardDialog.getCurrentTextKey();
        }

        public final String getHintKey() {
            return EditDashboardDialog.getHintKey();
        }

        public final String getMaxLengthKey() {
            return EditDashboardDialog.getMaxLengthKey();
        }

        public final String getPositiveButtonKey() {
            return EditDashboardDialog.getPositiveButtonKey();
        }

        public final String getTitleKey() {
            return EditDashboardDialog.getTitleKey();
        }

        /**
         * title and hint are checked and must be non-null, while currentText and maxLength may be
         * null. For example, a null maxLength leaves its key out, onCreateDialog then reads -1,
         * and no length filter is set.
         */
        public final EditDashboardDialog newInstance(String title, String currentText, String hint, int positiveButton, boolean cancellable, Integer maxLength) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(hint, "hint");
            EditDashboardDialog editDashboardDialog = new EditDashboardDialog();
            Bundle bundle = new Bundle();
            bundle.putString(getTitleKey(), title);
            bundle.putString(getCurrentTextKey(), currentText);
            bundle.putString(getHintKey(), hint);
            // positiveButton is a string resource id that becomes the positive button label.
            bundle.putInt(getPositiveButtonKey(), positiveButton);
            bundle.putBoolean(getCancellableKey(), cancellable);
            if (maxLength != null) {
                maxLength.intValue();
                // The key is written only when a limit is given, which is what lets onCreateDialog
                // treat a missing key as no limit.
                bundle.putInt(getMaxLengthKey(), maxLength);
            }
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
            // The values go into the fragment's arguments, which onCreateDialog reads back and the
            // framework keeps when the fragment is recreated.
            editDashboardDialog.setArguments(bundle);
            return editDashboardDialog;
        }
    }
}
