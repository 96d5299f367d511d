/*
 * Creates a project through the fetcher and reports progress through a single LiveData of Resource
 * values. createApp publishes processing, runs the request on the io scheduler and handles the
 * reply on the main thread. On success it adds the new project to the current user data and
 * publishes success; on failure it logs and publishes an error. mUserDataManager is assigned after
 * construction by the members injector, so it must be set before any reply arrives.
 */
package com.yahoo.flurry.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yahoo.flurry.R;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.yahoo.flurry.api.response.RailSplitterSingleDataItemResponse;
import com.yahoo.flurry.auth2.RailSplitterFetcher;
import com.yahoo.flurry.config.FilterStateManager;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;
import com.yahoo.flurry.model.user.Platform;
import com.yahoo.flurry.model.user.UserCompany;
import com.yahoo.flurry.model.user.UserData;
import com.yahoo.flurry.model.user.UserProject;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AddNewAppViewModel extends ViewModel {

  /**
   * Public and non-final so the members injector can assign it after the constructor has run.
   */
  public FilterStateManager mUserDataManager;

  private final CompositeDisposable disposables = new CompositeDisposable();
  private final MutableLiveData<Resource<Object>> resource = new MutableLiveData<>();
  private final RailSplitterFetcher repository;

  public AddNewAppViewModel(RailSplitterFetcher addNewAppRepository) {
    repository = addNewAppRepository;
  }

  public final void createApp(final String projectName, final Platform platform, final UserCompany company) {
    // Observers see processing before the request starts. This uses setValue, so createApp must be
    // called on the main thread.
    resource.setValue(Resource.CREATOR.processing());
    final Disposable disposable = repository.fetchRailSplitter(projectName, platform, company)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<RailSplitterSingleDataItemResponse>() {
          @Override
          public void accept(RailSplitterSingleDataItemResponse response) {
            // The id comes from the server reply. Name, platform and company are the caller's
            // arguments, captured as finals for this callback.
            UserProject project = new UserProject(response.getData().getId(), projectName, platform, company);
            UserData userData = getUserDataManager().getUserData();
            // With no user data loaded, the project is not recorded locally, but success is still
            // published.
            if (userData != null) {
              userData.addProject(project);
            }
            resource.setValue(Resource.CREATOR.success(response));
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            Timber.e(throwable, "Error in creating app. Throwable = " + throwable);
            // Only the message is given; the other error arguments keep their defaults
            resource.setValue(Resource.CREATOR.error(R.string.error_title_create_project, null, null));
          }
        });
    // Held with any other subscriptions in the composite disposable.
    disposables.add(disposable);
  }

  public final FilterStateManager getUserDataManager() {
    return mUserDataManager;
  }

  public final MutableLiveData<Resource<Object>> getResource() {
    return resource;
  }

}
