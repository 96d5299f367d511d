// Stand-in for the Flurry SDK's marketing (push) module (see com/flurry/android/FlurryAgent.java).
package com.flurry.android.marketing;

import com.flurry.android.FlurryModule;

public final class FlurryMarketingModule implements FlurryModule {
    final FlurryMarketingOptions options;

    public FlurryMarketingModule(FlurryMarketingOptions options) {
        this.options = options;
    }
}
