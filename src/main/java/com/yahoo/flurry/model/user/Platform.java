/*
 * Lists the platform choices and turns each one into user-facing text using Android string
 * resources read from FlappyApplication's context. The single Companion resolves a constant to a
 * title through titleOf or a display name through displayName. Those two share most resources but
 * pick different ones for Android, iPhone and tvOS. Companion.valueOf maps a value string back to
 * a constant, falling back to NONE. Both text methods read the application context on every call,
 * so that context must be available before they run.
 */
package com.yahoo.flurry.model.user;

import com.yahoo.flurry.FlappyApplication;
import com.yahoo.flurry.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum Platform {
    ALL_APPS("All Apps"), CUSTOM_GROUP("Custom Group"), ANDROID("Android"), IPHONE("iPhone"),
    HTML5("HTML5"), WEB_BROWSER("WebBrowser"), WINDOWS("Windows"), TV_OS("tvOS"), NONE("None");

    /**
     * Matched exactly and case-sensitively by Companion.valueOf. The value strings mix cases, such
     * as "iPhone" and "tvOS".
     */
    private final String value;

    Platform(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * The one Companion instance, reached from the static titleOf and directly by other callers.
     */
    public static final Companion Companion = new Companion(null);

    // Static form of the companion member (as @JvmStatic would generate), called from Kotlin as Platform.titleOf(...)
    public static String titleOf(Platform platform) {
        return Companion.titleOf(platform);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker is ignored. This constructor only lets the enum create its instance while the
         * no-argument constructor stays private.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * NONE falls to the default branch. Because the text comes from the context at call time,
         * it follows that context's current configuration, including its locale.
         */
        public final String titleOf(Platform platform) {
            Intrinsics.checkNotNullParameter(platform, "platform");
            int stringId;
            switch (platform) {
                case ANDROID:
                    stringId = R.string.platform_title_android;
                    break;
                case IPHONE:
                    stringId = R.string.platform_title_iphone;
                    break;
                case HTML5:
                    stringId = R.string.display_string_html5;
                    break;
                case WEB_BROWSER:
                    stringId = R.string.display_string_webbrowser;
                    break;
                case WINDOWS:
                    stringId = R.string.display_string_windows;
                    break;
                case TV_OS:
                    stringId = R.string.platform_title_tvos;
                    break;
                case ALL_APPS:
                    stringId = R.string.display_string_all_platforms;
                    break;
                case CUSTOM_GROUP:
                    stringId = R.string.display_string_custom_group;
                    break;
                default:
                    stringId = R.string.display_string_platform_none;
                    break;
            }
            // Nothing is cached. Every call looks up the resource again through the application
            // context.
            String string = FlappyApplication.Companion.getContext().getString(stringId);
            Intrinsics.checkNotNullExpressionValue(string, "FlappyApplication.context.getString(stringId)");
            return string;
        }

        /**
         * Differs from titleOf only for ANDROID, IPHONE and TV_OS, which use display_string_*
         * resources instead of platform_title_*.
         */
        public final String displayName(Platform platform) {
            Intrinsics.checkNotNullParameter(platform, "platform");
            int stringId;
            switch (platform) {
                case ANDROID:
                    stringId = R.string.display_string_android;
                    break;
                case IPHONE:
                    stringId = R.string.display_string_iphone;
                    break;
                case HTML5:
                    stringId = R.string.display_string_html5;
                    break;
                case WEB_BROWSER:
                    stringId = R.string.display_string_webbrowser;
                    break;
                case WINDOWS:
                    stringId = R.string.display_string_windows;
                    break;
                case TV_OS:
                    stringId = R.string.display_string_tvos;
                    break;
                case ALL_APPS:
                    stringId = R.string.display_string_all_platforms;
                    break;
                case CUSTOM_GROUP:
                    stringId = R.string.display_string_custom_group;
                    break;
                default:
                    stringId = R.string.display_string_platform_none;
                    break;
            }
            String string = FlappyApplication.Companion.getContext().getString(stringId);
            Intrinsics.checkNotNullExpressionValue(string, "FlappyApplication.context.getString(stringId)");
            return string;
        }

        // static so that Kotlin's Platform.Companion.valueOf(value) reaches it (Kotlin resolves Platform.Companion to this class)
        public static Platform valueOf(final String value) {
            // Matches the display value, not the constant name. "iPhone" gives IPHONE, while
            // "IPHONE" or any unknown text gives NONE instead of throwing as Enum.valueOf does.
            Intrinsics.checkNotNullParameter(value, "value");
            for (Platform platform : Platform.values()) {
                if (Intrinsics.areEqual(platform.getValue(), value)) {
                    return platform;
                }
            }

            return Platform.NONE;
        }
    }
}
