/*
 * Runs a three-page onboarding flow in a ViewPager. The private adapter builds each page's
 * fragment from string resources chosen by position, and a page-change listener marks the matching
 * one of three indicator dots as selected. The fragments call back into onNext and onSkip, which
 * move the pager forward or end the flow. Either way the onboarding timer is closed with a
 * completion flag, and the activity finishes with RESULT_OK. setupViewPager depends on the
 * ButterKnife binding in onCreate having filled the view fields first.
 */
package com.yahoo.flurry.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flurry.android.FlurryPerformance;
import com.yahoo.flurry.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.config.FlurryEventLogger;
import com.yahoo.flurry.fragment.OnBoardingFragment;

import java.lang.ref.WeakReference;

public final class OnBoardingActivity extends BaseActivity implements OnBoardingFragment.OnBoardingCallbacks {

    @BindView(R.id.pager)
    public ViewPager mFragmentPager;

    @BindView(R.id.selected_dot_one)
    public ImageView mSelectedDotOne;

    @BindView(R.id.selected_dot_three)
    public ImageView mSelectedDotThree;

    @BindView(R.id.selected_dot_two)
    public ImageView mSelectedDotTwo;

    /**
     * Created in setupViewPager; until then, reading it throws
     * UninitializedPropertyAccessException.
     */
    private OnBoardingPagerAdapter pagerAdapter;

    /**
     * Holds its Context only through a weak reference, so the adapter does not keep the context
     * alive by itself; setupViewPager passes the application context.
     */
    private static final class OnBoardingPagerAdapter extends FragmentPagerAdapter {

        public static final Companion Companion = new Companion(null);
        /**
         * This empty reference is always replaced in the constructor.
         */
        private WeakReference<Context> contextRef = new WeakReference<>(null);

        public OnBoardingPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(context, "context");
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public Fragment getItem(int position) {
            Object value = this.contextRef.get();
            Intrinsics.checkNotNull(value);
            Intrinsics.checkNotNullExpressionValue(value, "mContext.get()!!");
            Context context = (Context) value;
            String title;
            String description;
            String buttonText;
            // Page 0 shows applications, page 1 favorites, any later page alerts
            if (position != 0) {
                if (position != 1) {
                    title = context.getString(R.string.on_boarding_alerts_title);
                    Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri\u2026on_boarding_alerts_title)");
                    description = context.getString(R.string.on_boarding_alerts_description);
                    Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri\u2026rding_alerts_description)");
                    buttonText = context.getString(R.string.on_boarding_take_to_app_text);
                    Intrinsics.checkNotNullExpressionValue(buttonText, "context.getString(R.stri\u2026oarding_take_to_app_text)");
                } else {
                    title = context.getString(R.string.on_boarding_favorites_title);
                    Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri\u2026boarding_favorites_title)");
                    description = context.getString(R.string.on_boarding_favorites_description);
                    Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri\u2026ng_favorites_description)");
                    buttonText = context.getString(R.string.on_boarding_next_text);
                    Intrinsics.checkNotNullExpressionValue(buttonText, "context.getString(R.string.on_boarding_next_text)");
                }
            } else {
                title = context.getString(R.string.on_boarding_applications_title);
                Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.stri\u2026rding_applications_title)");
                description = context.getString(R.string.on_boarding_applications_description);
                Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.stri\u2026applications_description)");
                buttonText = context.getString(R.string.on_boarding_next_text);
                Intrinsics.checkNotNullExpressionValue(buttonText, "context.getString(R.string.on_boarding_next_text)");
            }
            return OnBoardingFragment.factory.newInstance(title, description, buttonText);
        }

        @Override
        public int getCount() {
            // The page count of 3 must match the three dots in updateDots and the last index 2
            // that onNext and onSkip check for.
            return 3;
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }
    }

    public static final void access$updateDots(OnBoardingActivity onBoardingActivity, int i) {
        onBoardingActivity.updateDots(i);
    }

    /**
     * Selects only the dot whose index equals i. For example, i = 1 selects the second dot and
     * clears the other two, and any i outside 0 to 2 leaves all three unselected.
     */
    private final void updateDots(int i) {
        ImageView dotOne = this.mSelectedDotOne;
        if (dotOne == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSelectedDotOne");
        }
        boolean z = false;
        dotOne.setSelected(i == 0);
        ImageView dotTwo = this.mSelectedDotTwo;
        if (dotTwo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSelectedDotTwo");
        }
        dotTwo.setSelected(i == 1);
        ImageView dotThree = this.mSelectedDotThree;
        if (dotThree == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSelectedDotThree");
        }
        if (i == 2) {
            z = true;
        }
        dotThree.setSelected(z);
    }

    /**
     * The caller gets RESULT_OK whether the user finished the pages or skipped.
     */
    private final void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    private final void setupViewPager() {

        // The adapter uses the support fragment manager so that its page fragments belong to this
        // activity.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        this.pagerAdapter = new OnBoardingPagerAdapter(supportFragmentManager, applicationContext);

        ViewPager viewPager = this.mFragmentPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragmentPager");
        }
        OnBoardingPagerAdapter onBoardingPagerAdapter = this.pagerAdapter;
        if (onBoardingPagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPagerAdapter");
        }
        viewPager.setAdapter(onBoardingPagerAdapter);
        ViewPager pager = this.mFragmentPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragmentPager");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                OnBoardingActivity.this.updateDots(i);
            }
        });
        // Selects the first dot up front to match the pager's starting page 0, because the
        // listener handles only page selections made later.
        updateDots(0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // This activity doesn't set requiresLogin or requiresUserData, so both stay false and the
        // base onCreate never sends it to the launcher.
        super.onCreate(bundle);
        setContentView(R.layout.activity_on_boarding);
        // Binding has to come before setupViewPager, which reads mFragmentPager and the dot
        // fields.
        ButterKnife.bind(this);
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one, so the cold-start timer and the
        // screen-view event can be reported more than once.
        FlurryPerformance.reportFullyDrawn();
        FlurryEventLogger.INSTANCE.endColdStartTimer();
        FlurryEventLogger.INSTANCE.logOnboardingScreenView();
    }

    @Override // com.yahoo.flurry.fragment.OnBoardingFragment.OnBoardingCallbacks
    public void onNext() {
        ViewPager viewPager = this.mFragmentPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragmentPager");
        }
        int currentItem = viewPager.getCurrentItem();
        // On pages 0 and 1 the button scrolls to the next page smoothly, so 0 goes to 1; only on
        // page 2 does it close the timer as completed and finish.
        if (currentItem != 2) {
            ViewPager pager = this.mFragmentPager;
            if (pager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFragmentPager");
            }
            pager.setCurrentItem(currentItem + 1, true);
            return;
        }
        FlurryEventLogger.INSTANCE.endOnboardingTimer(true, null);
        finishWithResult();
    }

    @Override // com.yahoo.flurry.fragment.OnBoardingFragment.OnBoardingCallbacks
    public void onSkip() {
        ViewPager viewPager = this.mFragmentPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragmentPager");
        }
        int currentItem = viewPager.getCurrentItem();
        // Skipping from the last page counts as completing the flow. Otherwise the timer is closed
        // as not completed, with the page index as a string; skipping from page 1, for example,
        // reports "1".
        if (currentItem == 2) {
            FlurryEventLogger.INSTANCE.endOnboardingTimer(true, null);
        } else {
            FlurryEventLogger.INSTANCE.endOnboardingTimer(false, String.valueOf(currentItem));
        }
        finishWithResult();
    }
}
