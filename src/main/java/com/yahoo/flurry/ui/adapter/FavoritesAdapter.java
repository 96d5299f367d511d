/*
 * Supplies favorite-metric rows and, as a StickyRecyclerHeadersAdapter, project header views. Each
 * row comes from a FavoriteInfo held by BaseListAdapter. onBindViewHolder formats the metric name,
 * time period label and scalar/percent pair, picking one of three display states. It also wires
 * click and long-click listeners that post BundleEvents on the default EventBus. Headers look up
 * the app icon, name and platform through the UserData singleton by the favorite's project id. Row
 * selection lives in the inherited selectedItems map: setSelected writes it and updateBackground
 * reads it.
 */
package com.yahoo.flurry.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.flurry.R;
import com.yahoo.flurry.TimePeriod;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.yahoo.flurry.event.BundleEvent;
import com.yahoo.flurry.util.AppIconResolver;
import com.yahoo.flurry.util.LogTags;
import com.yahoo.flurry.util.MetricFormatter;
import de.greenrobot.event.EventBus;
import com.yahoo.flurry.rest.data.user.UserData;
import com.yahoo.flurry.rest.model.railsplitter.favorites.FavoriteInfo;

import java.util.List;

/**
 * Adapter that backs the favorites recycler view.
 */
public class FavoritesAdapter extends BaseListAdapter implements StickyRecyclerHeadersAdapter {

    private static final String TAG = LogTags.forClass(FavoritesAdapter.class);

    /**
     * Runs BaseListAdapter's init(), which the other two adapters shown here do not call.
     */
    public FavoritesAdapter() {
        init();
    }

    @Override
    public long getItemId(int position) {
        // Parses the favorite's id string as a long, so "42" gives 42. A non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(getFavoriteInfoAt(position).getId());
    }

    @Override
    public long getProjectItemId(int position) {
        // Same parse as getItemId, applied to the project id instead, so project "7" gives 7.
        return Long.parseLong(getFavoriteInfoAt(position).getProjectId());
    }


    /**
     * Calls the inherited removeItem(position), recolours the pressed row from selectedItems, and
     * posts a "showDeleteContextMenu" BundleEvent. Returning true marks the long click as
     * consumed.
     */
    private boolean handleLongClick(int position, FavoritesAdapter$ItemViewHolder viewHolder) {
        removeItem(position);
        updateBackground(viewHolder, position);
        EventBus.getDefault().post(new BundleEvent<>("showDeleteContextMenu"));
        return true;
    }

    private void updateBackground(FavoritesAdapter$ItemViewHolder viewHolder, int position) {
        // A true entry for the position paints the row light grey, and anything else sets it
        // transparent. Both branches set a colour because recycled holders keep the background of
        // their previous row.
        if (selectedItems.get(position)) {
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        } else {
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setSelected(int position, boolean selected) {
        if (selected) {
            // Deleting instead of storing false leaves only selected positions in selectedItems.
            selectedItems.put(position, true);
        } else {
            selectedItems.delete(position);
        }
    }

    private FavoriteInfo getFavoriteInfoAt(int position) {
        // Every item in this adapter must be a FavoriteInfo; any other type throws
        // ClassCastException here.
        return (FavoriteInfo) getItem(position);
    }

    public void refreshFavorites() {
        // Reads getItems() first. It then clears with removeAllItems() and appends each favorite
        // from that list through appendItem, in the same order.
        List<FavoriteInfo> favorites = getItems();
        removeAllItems();
        for (FavoriteInfo favorite : favorites) {
            appendItem(favorite);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // viewType is ignored: every row uses the favorites list layout and an ItemViewHolder.
        // Headers come from onCreateHeaderViewHolder instead.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_favorites_list_item, parent, false);
        return new FavoritesAdapter$ItemViewHolder(this, view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // This cast holds because onCreateViewHolder only ever creates
        // FavoritesAdapter$ItemViewHolder.
        final FavoritesAdapter$ItemViewHolder viewHolder = (FavoritesAdapter$ItemViewHolder) vh;
        FavoriteInfo favorite = getFavoriteInfoAt(position);

        AppCompatTextView percent = viewHolder.percentChange;
        AppCompatImageView percentArrow = viewHolder.percentChangeArrow;

        viewHolder.metrics.setText(MetricFormatter.format(favorite.getMetricsString()));

        // getTimePeriodTextId maps the query period to a string resource. Periods without their
        // own case fall back to the seven-day label.
        viewHolder.timeFrame.setText(viewHolder.timeFrame.getContext().getString(
                getTimePeriodTextId(favorite.getQueryTimePeriod())));

        // Setting data based on the state of values returned
        if (TextUtils.isEmpty(favorite.getScalar()) || TextUtils.isEmpty(favorite.getPercentChange())) {
            // Loading state, entered when either value is null or "". It blanks the scalar, shows
            // the loading text in black and makes the arrow INVISIBLE, which keeps its layout
            // space.
            viewHolder.scalar.setText("");
            viewHolder.scalar.setTextColor(Color.BLACK);
            percent.setText(R.string.loading_metric);
            percentArrow.setVisibility(View.INVISIBLE);
            percent.setTextColor(Color.BLACK);
        } else if (favorite.getScalar().equals("error") || favorite.getPercentChange().equals("error")) {
            // Error state, reached only when both values are non-empty and either one equals
            // "error". It clears both texts and hides the arrow.
            viewHolder.scalar.setText("");
            percent.setText("");
            percentArrow.setVisibility(View.INVISIBLE);
        } else {
            // Loaded state: both strings are shown exactly as the FavoriteInfo holds them.
            viewHolder.scalar.setText(favorite.getScalar());
            percent.setText(favorite.getPercentChange());

            // Only the exact string "0.00% (0)" counts as no change: black text, with the arrow
            // GONE so it takes no space. Any other string gets a coloured arrow.
            if (favorite.getPercentChange().equals("0.00% (0)")) {
                percent.setTextColor(Color.BLACK);
                percentArrow.setVisibility(View.GONE);
            } else {
                percentArrow.setVisibility(View.VISIBLE);
                // isPercentIncrease selects both the text colour and the arrow drawable, so the
                // two always agree.
                percent.setTextColor(Color.parseColor(favorite.isPercentIncrease() ? "#00A551" : "#FF333A"));
                percentArrow.setImageResource(favorite.isPercentIncrease() ? R.drawable.ic_arrow_up_green : R.drawable.ic_arrow_down_red);
            }
        }

        // Reapplied on every bind so a reused holder shows the selection state of its new
        // position.
        updateBackground(viewHolder, position);


        // The lambda captures this bind's favorite, so a click posts the FavoriteInfo that was
        // bound, not one looked up at click time.
        viewHolder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new BundleEvent<>(favorite)));

        viewHolder.itemView.setOnLongClickListener(v -> {
            // The position is read when the long click happens because rows may have shifted since
            // binding. NO_POSITION returns false, so the long click is left unconsumed.
            int adapterPosition = viewHolder.getAdapterPosition();
            return adapterPosition != RecyclerView.NO_POSITION && handleLongClick(adapterPosition, viewHolder);
        });

        // Sets the tagged layout's id to position plus 100 times the project id. For position 3 in
        // project 12 that gives 3 + 1200 = 1203. The project id is parsed as a long and narrowed
        // with intValue before the multiply.
        viewHolder.parentLayout.setId(position +
                (100 * (Long.valueOf(
                        getFavoriteInfoAt(position).getProjectId()).intValue())));

        new StringBuilder().append(viewHolder.parentLayout.getId()).append(" ").append(viewHolder.parentLayout.getTag());

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflates the project header layout; the header holder's constructor binds its three
        // views from it.
        return new FavoritesAdapter$HeaderViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_project_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder vh, int groupPosition) {
        final FavoritesAdapter$HeaderViewHolder viewHolder = (FavoritesAdapter$HeaderViewHolder) vh;
        // groupPosition is used as an item position, so the header shows the project of the
        // favorite at that index.
        final FavoriteInfo favInfo = getFavoriteInfoAt(groupPosition);
        final String projectId = favInfo.getProjectId();
        final UserData ud = UserData.getInstance();
        // apiKey holds the app platform looked up by project id, and that value selects the icon
        // below.
        final String apiKey = ud.getAppPlatformFromId(projectId);

        viewHolder.appIcon.setImageResource(AppIconResolver.getIconResource(apiKey));
        viewHolder.appName.setText(ud.getAppNameFromId(projectId));
        viewHolder.appPlatform.setText(ud.getAppPlatformFromId(projectId));
    }

    private int getTimePeriodTextId(TimePeriod queryTimePeriod) {
        // Hour, Today and ThirtyDays have their own labels, and SevenDays and any other constant
        // share the default. A null period throws NullPointerException at the switch.
        switch (queryTimePeriod) {
            case Hour:
                return R.string.query_time_period_hour_pretty_print;
            case Today:
                return R.string.query_time_period_today_pretty_print;
            case ThirtyDays:
                return R.string.query_time_period_thirty_days_pretty_print;
            case SevenDays:
            default:
                return R.string.query_time_period_seven_days_pretty_print;
        }
    }
}
