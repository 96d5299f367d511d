/*
 * Binds OnBoardingFragment's title, description and next button, and routes taps on the next and
 * skip buttons to the fragment's handlers through debouncing listeners. The next button is
 * required and type-checked. The skip button is looked up with a plain findViewById and wired only
 * if present. Both clickable views are kept so unbind can detach their listeners; a second unbind
 * throws.
 */
package com.yahoo.flurry.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yahoo.flurry.R;

public final class OnBoardingFragment_ViewBinding implements Unbinder {
    private OnBoardingFragment target;
    private View nextButtonView;
    private View skipButtonView;

    public OnBoardingFragment_ViewBinding(final OnBoardingFragment onBoardingFragment, View view) {
        this.target = onBoardingFragment;
        onBoardingFragment.mTitle = Utils.findRequiredViewAsType(view, R.id.title_text, "field 'mTitle'", TextView.class);
        onBoardingFragment.mDescriptionText = Utils.findRequiredViewAsType(view, R.id.description_text, "field 'mDescriptionText'", TextView.class);
        // The view is fetched untyped and then cast, so the same reference serves as both the
        // field value and the click target.
        View findRequiredView = Utils.findRequiredView(view, R.id.next_button, "field 'mNextButton'");
        onBoardingFragment.mNextButton = Utils.castView(findRequiredView, R.id.next_button, "field 'mNextButton'", TextView.class);
        this.nextButtonView = findRequiredView;
        // Butterknife's debouncing listener suppresses near-simultaneous repeat clicks, so a rapid
        // double tap normally calls onNextClick once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                onBoardingFragment.onNextClick();
            }
        });
        View findOptionalView = view.findViewById(R.id.skip_button);
        // Null when the layout has no skip button; skipButtonView then stays null and unbind skips
        // it.
        if (findOptionalView != null) {
            this.skipButtonView = findOptionalView;
            findOptionalView.setOnClickListener(new DebouncingOnClickListener() {
                @Override // butterknife.internal.DebouncingOnClickListener
                public void doClick(View view2) {
                    onBoardingFragment.onSkipClick();
                }
            });
        }
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        OnBoardingFragment onBoardingFragment = this.target;
        if (onBoardingFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        onBoardingFragment.mTitle = null;
        onBoardingFragment.mDescriptionText = null;
        onBoardingFragment.mNextButton = null;
        // The listeners capture the fragment, so removing them stops the views from keeping it
        // reachable after unbind.
        this.nextButtonView.setOnClickListener(null);
        this.nextButtonView = null;
        View view = this.skipButtonView;
        if (view != null) {
            view.setOnClickListener(null);
            this.skipButtonView = null;
        }
    }
}
