/*
 * Builds two lazy Flowables: one refreshes the "language" rows of the local dimension table from a
 * download service, and one initializes the app config. The database field is not set by the
 * constructor. It must be assigned, as LanguageConfigLoaderFactory does through
 * DatabaseMembersInjector, before syncLanguageDimensions runs, or getDatabase throws. The sync
 * asks the DAO whether the rows are stale or lack ids. Only then does it download the list from
 * the config's language URL, stamp each row and insert it. No work happens until a caller
 * subscribes.
 */
package com.yahoo.flurry.auth2;

import android.annotation.SuppressLint;

import com.yahoo.flurry.alerts.DimensionService;
import io.reactivex.rxjava3.core.Flowable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.database.FlappyDatabase;
import org.threeten.bp.Instant;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.ZoneId;
import com.yahoo.flurry.model.config.AppConfig;
import com.yahoo.flurry.model.metric.Dimension;
import com.yahoo.flurry.dao.DimensionDao;
import com.yahoo.flurry.util.ExtensionsKt;

import java.util.List;
import java.util.concurrent.Callable;

public final class LanguageConfigLoader {
    public static final Companion Companion = new Companion(null);
    /**
     * Stays null until injected, and is read only through getDatabase, which turns a missing value
     * into an exception.
     */
    public FlappyDatabase database;
    private final AppConfigManager appConfigManager;
    private final DimensionService downloadService;

    public LanguageConfigLoader(AppConfigManager appConfigManager, DimensionService downloadService) {
        Intrinsics.checkNotNullParameter(appConfigManager, "appConfigManager");
        Intrinsics.checkNotNullParameter(downloadService, "downloadService");
        this.appConfigManager = appConfigManager;
        this.downloadService = downloadService;
    }

    /**
     * These static accessors are how the anonymous callables below reach the private fields.
     */
    public static final AppConfigManager getAppConfigManager(LanguageConfigLoader loader) {
        return loader.appConfigManager;
    }

    public static final DimensionService getDownloadService(LanguageConfigLoader loader) {
        return loader.downloadService;
    }

    public final Flowable<Boolean> syncLanguageDimensions() {
        Flowable call = Flowable.fromCallable(new Callable<Boolean>() {
            @Override
            public final Boolean call() {
                DimensionDao dimensionDao = LanguageConfigLoader.this.getDatabase().dimensionDao();
                // Staleness is judged against the cache duration held by
                // MetricRepository.Companion.
                boolean needsRefresh = dimensionDao.needsRefresh("language", MetricRepository.Companion.getCacheDuration());
                boolean hasMissingIds = LanguageConfigLoader.this.getDatabase().dimensionDao().hasMissingIds("language");
                boolean result = true;
                // The download is skipped only when the rows are both fresh and complete, and the
                // Flowable then emits false; any other case downloads and emits true.
                if (!needsRefresh && !hasMissingIds) {
                    result = false;
                } else {
                    // Downloaded languages are stored with a timestamp 100 years ahead
                    ZonedDateTime expiry = Instant.now().atZone(ZoneId.systemDefault()).plusYears(100L);
                    Intrinsics.checkNotNullExpressionValue(expiry, "Instant.now().atZone(Zon…Default()).plusYears(100)");
                    // Computed once, before the loop, so every row in this batch carries the same
                    // timestamp.
                    long timestampMillis = ExtensionsKt.toEpochMilli(expiry);
                    AppConfig config = getAppConfigManager(LanguageConfigLoader.this).getAppConfig();
                    String languageUrl;
                    // A missing config or a config without a language URL falls back to an empty
                    // string instead of failing here.
                    if (config == null || (languageUrl = config.getLanguageUrl()) == null) {
                        languageUrl = "";
                    }
                    // blockingFirst holds the subscribing thread until the service emits, and only
                    // its first list is stored; an error from the service is thrown out of call
                    // and reaches the subscriber as an error.
                    for (Dimension dimension : (List<Dimension>) (List) getDownloadService(LanguageConfigLoader.this).fetchDimensions(languageUrl).blockingFirst()) {
                        dimension.setType("language");
                        dimension.setTimestamp(timestampMillis);
                        // The numeric id becomes the string dimension id, so an id of 42 is stored
                        // as "42".
                        dimension.setDimensionId(String.valueOf(dimension.getId()));
                        // Rows are inserted one at a time, so a failure partway leaves the earlier
                        // rows of this batch written.
                        dimensionDao.insertAll(dimension);
                    }
                }
                return Boolean.valueOf(result);
            }
        });
        Intrinsics.checkNotNullExpressionValue(call, "Flowable.fromCallable {\n…e\n            }\n        }");
        return call;
    }

    public final FlappyDatabase getDatabase() {
        FlappyDatabase db = database;
        if (db == null) {
            // Throws with the name "mDatabase", so that name is what appears in the error when
            // injection was skipped.
            Intrinsics.throwUninitializedPropertyAccessException("mDatabase");
        }
        return db;
    }

    @SuppressLint("CheckResult")
    public final Flowable<AppConfig> initializeConfig() {
        Flowable call = Flowable.fromCallable(new Callable<AppConfig>() {
            @Override
            public final AppConfig call() {
                // initialize runs on each subscription, and the Flowable emits the AppConfig it
                // returns.
                return getAppConfigManager(LanguageConfigLoader.this).initialize();
            }
        });
        Intrinsics.checkNotNullExpressionValue(call, "Flowable.fromCallable {\n…er.initialize()\n        }");
        return call;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
