// Stand-in for the Flurry SDK's module type (see FlurryAgent.java).
package com.flurry.android;

public interface FlurryModule {}
