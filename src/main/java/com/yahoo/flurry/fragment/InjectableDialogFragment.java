/*
 * Base dialog fragment that injects dependencies on attach, records whether the large-screen
 * layout applies, and always uses a full-screen theme. In onCreate, on API 21 and later, it asks
 * the dialog window to draw system bar backgrounds and colors the status bar. On every resume it
 * sets the window's soft input mode. Each window step first checks for a missing dialog or window
 * and skips itself if either is absent.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import dagger.android.support.AndroidSupportInjection;

import java.util.HashMap;

/**
 * This class includes common functions and features of dialog fragments.
 */
public class InjectableDialogFragment
    extends DialogFragment
{

    private boolean isLargeScreen;

    private HashMap viewCache;


    /**
     * Injects only when the host activity implements HasAndroidInjector; both onAttach overloads
     * call this before super.
     */
    private final void injectDagger() {
        if (getActivity() instanceof dagger.android.HasAndroidInjector) {
            AndroidSupportInjection.inject(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        injectDagger();
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        injectDagger();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Context context;
        super.onCreate(savedInstanceState);
        // Boolean resource resolved by configuration qualifiers and read once per creation.
        isLargeScreen = getResources().getBoolean(R.bool.is_large_screen);
        // The status bar color call needs API 21, and a non-null context is needed to resolve the
        // color resource.
        if (Build.VERSION.SDK_INT >= 21 && (context = getContext()) != null) {
            Dialog dialog = getDialog();
            Window window;
            if (dialog != null) {
                window = dialog.getWindow();
            }
            else {
                window = null;
            }
            if (window != null) {
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                window.addFlags(Integer.MIN_VALUE);
            }
            Dialog dialog1 = getDialog();
            if (dialog1 != null) {
                window = dialog1.getWindow();
            }
            else {
                window = null;
            }
            if (window != null) {
                // The flag added above must be set for the status bar color to be drawn by the
                // window.
                window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied in onResume rather than once in onCreate, so it is set again each time the
        // dialog returns to the foreground.
        Dialog dialog = getDialog();
        Window window;
        if (dialog != null) {
            window = dialog.getWindow();
        }
        else {
            window = null;
        }
        if (window != null) {
            // SOFT_INPUT_ADJUST_RESIZE
            window.setSoftInputMode(16);
        }
    }

    public final boolean isLargeScreen() {
        return isLargeScreen;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public int getTheme() {
        // Every subclass dialog uses this full-screen style unless it overrides getTheme.
        return R.style.FullScreenDialogTheme;
    }

    /**
     * Clears the cached views.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
