/*
 * Shows one onboarding page whose title, description and next-button label come from its
 * arguments, and forwards next and skip taps to the host. The factory puts the three texts in the
 * argument bundle. onAttach requires the host context to implement OnBoardingCallbacks, and
 * onCreateView binds the views and fills in the texts. The skip button is optional, so layouts
 * without one still bind.
 */
package com.yahoo.flurry.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.yahoo.flurry.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class OnBoardingFragment extends BaseFragment {
    public static final OnBoardingFactory factory = new OnBoardingFactory();
    /**
     * Assigned in onAttach from the host context and null before that. Both click handlers
     * dereference it.
     */
    private OnBoardingCallbacks callback;
    @BindView(R.id.description_text)
    public TextView mDescriptionText;
    @BindView(R.id.next_button)
    public TextView mNextButton;
    @BindView(R.id.title_text)
    public TextView mTitle;
    private HashMap viewCache;

    public interface OnBoardingCallbacks {
        void onSkip();

        void onNext();
    }

    public static final class OnBoardingFactory {
        private OnBoardingFactory() {
        }

        public final OnBoardingFragment newInstance(CharSequence title, CharSequence desc, CharSequence buttonText) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(desc, "desc");
            Intrinsics.checkNotNullParameter(buttonText, "buttonText");
            OnBoardingFragment onBoardingFragment = new OnBoardingFragment();
            Bundle bundle = new Bundle();
            // The keys "title", "desc" and "next" must match the reads in onCreateView.
            bundle.putCharSequence("title", title);
            bundle.putCharSequence("desc", desc);
            bundle.putCharSequence("next", buttonText);
            onBoardingFragment.setArguments(bundle);
            return onBoardingFragment;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        try {
            this.callback = (OnBoardingCallbacks) context;
        } catch (ClassCastException e) {
            // Any host that does not implement the callbacks fails here at attach time, with a
            // message naming the context, instead of on the first tap.
            throw new ClassCastException(context + " must implement FragmentActions");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_on_boarding, container, false);
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        // Without arguments, the views keep whatever text the layout gives them.
        if (arguments != null) {
            TextView textView = this.mTitle;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitle");
            }
            textView.setText(arguments.getCharSequence("title"));
            TextView textView2 = this.mDescriptionText;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDescriptionText");
            }
            textView2.setText(arguments.getCharSequence("desc"));
            TextView textView3 = this.mNextButton;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mNextButton");
            }
            textView3.setText(arguments.getCharSequence("next"));
        }
        return view;
    }

    @Optional
    @OnClick({R.id.next_button})
    public final void onNextClick() {
        OnBoardingCallbacks onBoardingCallbacks = this.callback;
        // Reports the callback as uninitialised if a tap arrives before onAttach has assigned it.
        if (onBoardingCallbacks == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCallback");
        }
        onBoardingCallbacks.onNext();
    }

    @Optional
    @OnClick({R.id.skip_button})
    public final void onSkipClick() {
        OnBoardingCallbacks onBoardingCallbacks = this.callback;
        if (onBoardingCallbacks == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCallback");
        }
        onBoardingCallbacks.onSkip();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override // com.yahoo.flurry.fragment.BaseFragment
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
