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
    if (!disposables.isDisposed()) {
      disposables.d();
    }
  }

  public final MutableLiveData<Resource<AppConfig>> getConfigResource() {
    return configResource;
  }

  public final void fetchAppConfig() {
    final Disposable disposable = appConfigRepository.syncLanguageDimensions()
        .z(Schedulers.c())
        .m(Schedulers.c())
        .v(LanguageStoredConsumer.INSTANCE, LanguageErrorConsumer.INSTANCE);
    disposables.c(disposable);
  }

  public final void refreshAppConfig() {
    Resource<AppConfig> currentResource = configResource.getValue();
    Resource.Status status = currentResource != null ? currentResource.getStatus() : null;
    if (status != Resource.Status.PROCESSING) {
      configResource.m(Resource.CREATOR.processing());
      final Disposable disposable = appConfigRepository.getAppConfig()
          .z(Schedulers.c())
          .m(AndroidSchedulers.mainThread())
          .v(new Consumer<AppConfig>() {
            @Override
            public void accept(AppConfig appConfig) {
              Timber.log("AppConfig is ready");
              if (mUserDataManager != null) {
                getUserDataManager().registerFilterOptions(appConfig.getFilterOptions());
              }
              configResource.m(Resource.CREATOR.success(appConfig));
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
              Timber.logError(throwable, "Error in initializing app config. Throwable = " + throwable);
              // All error arguments keep their defaults
              configResource.m(Resource.Creator.error$default(Resource.CREATOR, null, null, null, 7, null));
            }
          });
      disposables.c(disposable);
    }
  }

  public final FilterStateManager getUserDataManager() {
    return mUserDataManager;
  }

}
