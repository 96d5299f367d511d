/*
 * Keeps an in-memory, process-wide map of the user's favorites, keyed by each favorite's
 * serialized string, so screens can list them and check whether a given favorite is saved. Entries
 * come from favorites already held remotely, or from a create call that the RailSplitter service
 * has confirmed. Create and delete requests run on the io scheduler and apply their results on the
 * Android main thread, so the map changes only after the server answers with success. Pending
 * requests share one CompositeSubscription, so clearData cancels them along with emptying the map.
 */
package com.yahoo.flurry.rest.data.user;

import android.text.TextUtils;

import com.yahoo.flurry.authentication.AccountAuthenticatorService;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import com.yahoo.flurry.rest.model.railsplitter.Data_;
import com.yahoo.flurry.rest.model.railsplitter.favorites.FavoriteInfo;
import com.yahoo.flurry.rest.model.railsplitter.request.favorites.FavoritesAttributes;
import com.yahoo.flurry.rest.model.railsplitter.request.favorites.FavoritesData;
import com.yahoo.flurry.rest.model.railsplitter.request.favorites.FavoritesRelationships;
import com.yahoo.flurry.rest.model.railsplitter.request.favorites.RailSplitterRequest;
import com.yahoo.flurry.rest.model.railsplitter.request.favorites.UserPreferences;
import com.yahoo.flurry.rest.service.RailSplitterService;
import com.yahoo.flurry.util.LogTags;
import com.yahoo.flurry.util.NameComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritesManager {
    private static final String TAG = LogTags.tagFor(FavoritesManager.class);

    /**
     * Holds every pending create and delete request; CompositeSubscription.clear unsubscribes them
     * but leaves the composite usable for later requests.
     */
    private CompositeSubscription favortiesSubscription = new CompositeSubscription();
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile FavoritesManager instance;

    /**
     * The value carries the remote id that deleteFavorite needs; isFavorited and
     * deleteFavorite(String) look entries up by the key alone.
     */
    private Map<String, FavoriteInfo> favorites = new HashMap<>();

    /**
     * Constructor
     */
    private FavoritesManager() {
    }

    /**
     * Unsubscribing first stops a pending create or delete callback from changing the map after it
     * has been emptied.
     */
    public void clearData() {
        favortiesSubscription.clear();
        favorites.clear();
    }

    public static FavoritesManager getInstance() {

        if (instance == null) {
            synchronized (FavoritesManager.class) {
                if (instance == null) {
                    instance = new FavoritesManager();
                }
            }
        }

        return instance;
    }

    public List<FavoriteInfo> getAllFavorites() {

        // Collections.emptyList is immutable, so callers must not add to the list returned for an
        // empty map.
        List<FavoriteInfo> favoritesList = Collections.emptyList();

        if (favorites.size() == 0) {
            return favoritesList;
        } else {
            // Copying into a new list lets the sort run without touching the map; the result is a
            // snapshot that later changes don't affect.
            favoritesList = new ArrayList<>(favorites.values());
            Collections.sort(favoritesList, new FavoritesComparator());

            return favoritesList;
        }
    }

    /**
     * Stores the favorite retrieved from the rs api locally
     *
     * @param id          ID for rs favorite
     * @param favoriteStr rs favorite info
     */
    public void addExistingFavorite(String favoriteStr, String id) {
        // If deserialization returns null, the favorite is silently skipped.
        FavoriteInfo favoriteInfo = FavoriteInfo.deserialize(favoriteStr);
        if (favoriteInfo != null) {
            favoriteInfo.setId(id);
            // The key is the string exactly as received, not re-serialized, so later lookups match
            // only if serialize produces the same text.
            favorites.put(favoriteStr, favoriteInfo);
        }
    }

    /**
     * Stores the favorite retrieved from the rs api locally
     *
     * @param favoriteInfo info for the favorite project/metric combo
     */
    public void addExistingFavorite(FavoriteInfo favoriteInfo) {
        // The entry is stored with whatever id the object already has; deleteFavorite(String)
        // ignores entries whose id is null.
        String serializedFavorite = FavoriteInfo.serialize(favoriteInfo);
        favorites.put(serializedFavorite, favoriteInfo);
    }

    public boolean isFavorited(String serializedFavorite) {
        // A null or empty string returns false without a map lookup.
        return !TextUtils.isEmpty(serializedFavorite) && favorites.containsKey(serializedFavorite);
    }

    /**
     * Deletes the favorite from the remote service and also removes the locally stored reference to it
     *
     * @param favoriteInfo Data about the favorite being deleted
     */
    public void deleteFavorite(final FavoriteInfo favoriteInfo) {
        // The local entry is removed only when the server call succeeds; on error or cancellation
        // it stays in the map.
        favortiesSubscription.add(new RailSplitterService().deleteFavorite(AccountAuthenticatorService.getUser(),
                AccountAuthenticatorService.getUserPreferencesId(), favoriteInfo.getId(),
                AccountAuthenticatorService.getAccessToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(favoritesResponse -> {
                    new StringBuilder("Deleted favorite successfully, id: ").append(favoriteInfo.getId());
                    // Removal re-serializes the object, so it drops the entry only if that text
                    // equals the key it was stored under.
                    String serializedFavorite = FavoriteInfo.serialize(favoriteInfo);
                    favorites.remove(serializedFavorite);
                },
                error -> {
                },
                () -> {
                }));
    }

    /**
     * Deletes the favorite from the remote service and also removes the locally stored reference to it
     *
     * @param serializedFavorite Serialized version of favorite being deleted
     */
    public void deleteFavorite(final String serializedFavorite) {
        // Only entries that have a remote id can be deleted; an unknown key or a null id makes
        // this a no-op.
        FavoriteInfo fav = favorites.get(serializedFavorite);
        if (fav != null && fav.getId() != null) {
            deleteFavorite(fav);
        }
    }

    /**
     * Saves the favorite to the remote service and also stores the locally created reference to it
     *
     * @param favoriteInfo Data about the favorite being saved
     */
    public void createAndStoreNewFavorite(final FavoriteInfo favoriteInfo) {
        if (favoriteInfo != null) {
            // Computed before the async call so the success callback stores the entry under the
            // same key that isFavorited will check.
            final String serializedFavorite = FavoriteInfo.serialize(favoriteInfo);
            // One clock reading fills all three timestamp fields, so they are identical.
            long timestamp = System.currentTimeMillis();
            FavoritesAttributes attr = new FavoritesAttributes(null, serializedFavorite,
                timestamp, timestamp, timestamp);
            // Links the favorite to the user preferences record whose id
            // UserPreferencesManager.createUserPreferences stores.
            Data_ d_ = new Data_("userPreferences", AccountAuthenticatorService.getUserPreferencesId());
            UserPreferences userPrefs = new UserPreferences(d_);
            FavoritesRelationships relationships = new FavoritesRelationships(null, userPrefs,
                null);
            FavoritesData favoritesData = new FavoritesData("favoriteQuery", null, attr, relationships);
            RailSplitterRequest request = new RailSplitterRequest(favoritesData);

            favortiesSubscription.add(new RailSplitterService().saveFavorite(AccountAuthenticatorService.getUser(),
                    AccountAuthenticatorService.getUserPreferencesId(), AccountAuthenticatorService.getAccessToken(),
                    request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(favoritesResponse -> {
                        new StringBuilder("Created favorite successfully with response: ").append(favoritesResponse);
                        // The server-assigned id is set before storing, so a later deleteFavorite
                        // can address this favorite remotely.
                        favoriteInfo.setId(favoritesResponse.getData().getId());
                        // Until this callback runs, isFavorited returns false for the new
                        // favorite.
                        favorites.put(serializedFavorite, favoriteInfo);
                    },
                    error -> {
                    },
                    () -> {
                    }));
        }
    }

    /**
     * Orders favorites by app name, then by metrics string, then by query time period
     */
    static final class FavoritesComparator implements Serializable, Comparator<FavoriteInfo> {

        private static final long serialVersionUID = 1;

        /**
         * Sorts by app name, then by metrics string, then by the time period's ordinal; e.g. two
         * favorites in the same app with equal metrics and period ordinals 0 and 2 are ordered by
         * NameComparator.compare(0, 2).
         */
        public final int compare(final FavoriteInfo f1, final FavoriteInfo f2) {

            // A project id that UserData does not know yields "", so all such favorites count as
            // one app and fall through to the metrics comparison.
            if (UserData.getInstance().getAppNameFromId(f1.getProjectId())
                .equals(UserData.getInstance().getAppNameFromId(f2.getProjectId()))) {
                if (f1.getMetricsString().equals(f2.getMetricsString())) {
                    return NameComparator.compare(f1.getQueryTimePeriod().ordinal(), f2.getQueryTimePeriod().ordinal());
                } else {
                    return NameComparator.compare(f1.getMetricsString(), f2.getMetricsString());
                }
            } else {
                return NameComparator.compare(UserData.getInstance().getAppNameFromId(f1.getProjectId()),
                    UserData.getInstance().getAppNameFromId(f2.getProjectId()));
            }
        }
    }
}
