/*
 * Forwards company registration to AuthRepository.createAccount after checking that the user,
 * company name and recaptcha code are non-null. It returns the repository's Flowable of the raw
 * retrofit Response unchanged, so the caller must read the status and body itself.
 */
package com.yahoo.flurry.auth2;

import io.reactivex.rxjava3.core.Flowable;
import com.yahoo.flurry.auth.AuthRepository;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.model.user.User;

import retrofit2.Response;

public final class UserCompanyCreator {
    private final AuthRepository zuulService;

    public UserCompanyCreator(AuthRepository zuulService) {
        Intrinsics.checkNotNullParameter(zuulService, "zuulService");
        this.zuulService = zuulService;
    }

    public final Flowable<Response<Object>> registerCompany(
            User user, String companyName, String recaptchaCode) {
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(companyName, "companyName");
        // An empty string passes these checks; only null is rejected before the repository is
        // called.
        Intrinsics.checkNotNullParameter(recaptchaCode, "recaptchaCode");
        return zuulService.createAccount(user, companyName, recaptchaCode);
    }
}
