// Stand-in for the Flurry SDK's marketing options (see com/flurry/android/FlurryAgent.java).
package com.flurry.android.marketing;

public final class FlurryMarketingOptions {
    String channelId;
    int iconResourceId;
    int accentColor;

    public static final class Builder {
        private final FlurryMarketingOptions options = new FlurryMarketingOptions();

        public Builder withDefaultNotificationChannelId(String channelId) {
            options.channelId = channelId;
            return this;
        }

        public Builder withDefaultNotificationIconResourceId(int resourceId) {
            options.iconResourceId = resourceId;
            return this;
        }

        public Builder withDefaultNotificationIconAccentColor(int color) {
            options.accentColor = color;
            return this;
        }

        public FlurryMarketingOptions build() {
            return options;
        }
    }
}
