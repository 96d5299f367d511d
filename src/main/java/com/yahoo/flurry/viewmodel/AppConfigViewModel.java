/*
 * Loads app configuration for observers and syncs language data in the background.
 * refreshAppConfig publishes processing and runs initializeConfig on the io scheduler. Back on the
 * main thread, it registers the config's filter options with the user data manager and publishes
 * success, or on failure logs and publishes an error. fetchAppConfig only logs its outcome. Every
 * subscription goes into one composite disposable, which onCleared disposes.
 */
package com.yahoo.flurry.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.yahoo.flurry.auth2.LanguageConfigLoader;
import com.yahoo.flurry.config.FilterStateManager;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;
import com.yahoo.flurry.model.config.AppConfig;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AppConfigViewModel extends ViewModel {

  public FilterStateManager mUserDataManager;

  private final CompositeDisposable disposables = new CompositeDisposable();
  private final MutableLiveData<Resource<AppConfig>> configResource = new MutableLiveData<>();
  private final LanguageConfigLoader appConfigRepository;

  public AppConfigViewModel(LanguageConfigLoader appConfigRepository) {
    this.appConfigRepository = appConfigRepository;
  }

  @Override
  protected void onCleared() {
    // Disposing the composite cancels any pending config or language request when the view model
    // is cleared.
    if (!disposables.isDisposed()) {
      disposables.dispose();
    }
  }

  public final MutableLiveData<Resource<AppConfig>> getConfigResource() {
    return configResource;
  }

  public final void fetchAppConfig() {
    final Disposable disposable = appConfigRepository.syncLanguageDimensions()
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(LanguageStoredConsumer.INSTANCE, LanguageErrorConsumer.INSTANCE);
    disposables.add(disposable);
  }

  public final void refreshAppConfig() {
    Resource<AppConfig> currentResource = configResource.getValue();
    Resource.Status status = currentResource != null ? currentResource.getStatus() : null;
    // Skips the request while one is in flight: a PROCESSING value means an earlier call has not
    // yet published success or error. Before any value is set, status is null and the request
    // runs.
    if (status != Resource.Status.PROCESSING) {
      configResource.setValue(Resource.CREATOR.processing());
      final Disposable disposable = appConfigRepository.initializeConfig()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<AppConfig>() {
            @Override
            public void accept(AppConfig appConfig) {
              Timber.i("AppConfig is ready");
              // The injected manager may be unset; the config is published either way.
              if (mUserDataManager != null) {
                getUserDataManager().registerFilterOptions(appConfig.getFilterOptions());
              }
              configResource.setValue(Resource.CREATOR.success(appConfig));
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
              Timber.e(throwable, "Error in initializing app config. Throwable = " + throwable);
              // All error arguments keep their defaults
              configResource.setValue(Resource.CREATOR.error(null, null, null));
            }
          });
      disposables.add(disposable);
    }
  }

  public final FilterStateManager getUserDataManager() {
    return mUserDataManager;
  }

}
