/*
 * Hosts an email-confirmation fragment and forwards later intents to it. onCreate inflates the
 * layout, looks the fragment up by id and keeps it in a field. onNewIntent, which the platform
 * calls when an intent reaches an already running instance, hands that intent to the fragment's
 * handleViewIntent. The nested factory builds the explicit intent that starts this activity.
 */
package com.yahoo.flurry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yahoo.flurry.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.fragment.EmailConfirmationFragment;

public final class EmailConfirmationActivity extends BaseActivity {
    public static final EmailConfirmationIntentFactory companion = new EmailConfirmationIntentFactory((DefaultConstructorMarker) null);
    private EmailConfirmationFragment emailConfirmationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_confirmation);
        this.emailConfirmationFragment = (EmailConfirmationFragment) getSupportFragmentManager().findFragmentById(R.id.email_confirmation_fragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EmailConfirmationFragment fragment = this.emailConfirmationFragment;
        // The fragment is set only in onCreate; if the layout lacks it, this throws an
        // uninitialized-property exception instead of a NullPointerException.
        if (fragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEmailConfirmationFragment");
        }
        fragment.handleViewIntent(intent);
    }

    public static final class EmailConfirmationIntentFactory {
        private EmailConfirmationIntentFactory() {
        }

        /**
         * Only delegates to the private constructor; the static companion field is built through
         * it.
         */
        public EmailConfirmationIntentFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, EmailConfirmationActivity.class);
        }
    }
}
