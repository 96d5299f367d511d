// Stand-in for the Flurry SDK's performance metrics (see FlurryAgent.java): records nothing.
package com.flurry.android;

import okhttp3.Call;
import okhttp3.EventListener;

public final class FlurryPerformance {
    public static final int ALL = 3;

    private FlurryPerformance() {}

    /**
     * Empty here; Flurry reports the time to full draw.
     */
    public static void reportFullyDrawn() {}

    public static final class HttpEventListener extends EventListener {
        public static final class Factory implements EventListener.Factory {
            public Factory(String groupId) {}

            @Override
            public EventListener create(Call call) {
                return new HttpEventListener();
            }
        }
    }
}
