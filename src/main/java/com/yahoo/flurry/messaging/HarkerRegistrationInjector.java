/*
 * Writes alertRepository straight into a HarkerRegistrationService instance, so that field must be
 * visible within this package.
 */
package com.yahoo.flurry.messaging;

import com.yahoo.flurry.auth2.ViewModelBuilder;

public final class HarkerRegistrationInjector {
    public static void injectAlertRepository(HarkerRegistrationService instance, ViewModelBuilder alertRepository) {
        instance.alertRepository = alertRepository;
    }
}
