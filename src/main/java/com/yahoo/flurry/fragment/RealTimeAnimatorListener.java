/*
 * Ties an object animator to a metrics fragment. When the animation ends it triggers a real-time
 * metrics refresh, and when it is cancelled it removes every listener from the animator, this one
 * included.
 */
package com.yahoo.flurry.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.yahoo.flurry.config.FlurryEventLogger;

public final class RealTimeAnimatorListener implements Animator.AnimatorListener {
    final MetricsFragment fragment;
    final ObjectAnimator objectAnimator;

    RealTimeAnimatorListener(ObjectAnimator objectAnimator, MetricsFragment metricsFragment) {
        this.objectAnimator = objectAnimator;
        this.fragment = metricsFragment;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // Removes every listener on the animator, not only this one, so the animator keeps none of
        // them afterwards.
        this.objectAnimator.removeAllListeners();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // Runs on every completed animation and passes the REAL_TIME trigger together with a true
        // flag to the fragment's refresh.
        MetricsFragment.access$refreshMetrics(this.fragment, FlurryEventLogger.RefreshTrigger.REAL_TIME, true);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }
}
