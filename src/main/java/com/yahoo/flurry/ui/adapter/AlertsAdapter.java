/*
 * Feeds a RecyclerView a list of alerts grouped under sticky per-app headers. Rows come from the
 * base list through getItem, getItems, addItem and clearItems. Each alert's appId becomes its
 * header id, so consecutive alerts of one app share a header showing that app's icon, name and
 * platform from UserData. Each row shows the alert title, a description built from its condition
 * and period, and a switch for its enabled flag, with click, long-click and toggle listeners
 * attached on bind. showContextMenu toggles a row's selection, greys it through the shared
 * selectedPositions state and posts a context-menu event.
 */
package com.yahoo.flurry.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yahoo.flurry.R;
import com.yahoo.flurry.AlertCondition;
import com.yahoo.flurry.AlertPeriod;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.yahoo.flurry.events.BundleEvent;
import com.yahoo.flurry.model.Alert;
import com.yahoo.flurry.util.AppIconResolver;
import de.greenrobot.event.EventBus;
import rx.subscriptions.CompositeSubscription;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.yahoo.flurry.rest.data.user.UserData;
import com.yahoo.flurry.rest.service.RailSplitterService;

import java.util.List;

public final class AlertsAdapter extends BaseListAdapter implements StickyRecyclerHeadersAdapter {

    final RailSplitterService railSplitter = new RailSplitterService();
    /**
     * Subscriptions held by the adapter; they are cleared when it is detached from its
     * RecyclerView.
     */
    final CompositeSubscription updater = new CompositeSubscription();
    /**
     * Used to resolve alert titles and metric names when binding rows.
     */
    final Context context;

    @Override
    public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new AlertsAdapter$HeaderViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_project_header, parent, false));
    }

    @Override
    public final long getHeaderId(int position) {
        // Header ids are the parsed appId, so adjacent alerts of one app get the same id and share
        // one header; a non-numeric appId throws NumberFormatException.
        return Long.parseLong(((Alert) getItem(position)).appId);
    }

    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlertsAdapter$HeaderViewHolder headerViewHolder = (AlertsAdapter$HeaderViewHolder) holder;
        Alert alert = (Alert) getItem(position);
        UserData userData = UserData.getInstance();
        // The platform string picks the header icon and is also shown as the platform text.
        String appPlatform = userData.getAppPlatformFromId(alert.appId);
        headerViewHolder.appIcon.setImageResource(AppIconResolver.getIconForPlatform(appPlatform));
        headerViewHolder.appName.setText(userData.getAppNameFromId(alert.appId));
        headerViewHolder.appPlatform.setText(userData.getAppPlatformFromId(alert.appId));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlertsAdapter$ItemViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_alerts_list_item, parent, false));
    }

    public AlertsAdapter(Context context) {
        this.context = context;
        initialize();
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // clear() unsubscribes the held subscriptions but leaves the composite usable, so later
        // additions still work if the adapter is attached again.
        updater.clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public final long getItemId(int position) {
        // Stable item ids parse the alert's id string, which must therefore be numeric.
        return Long.parseLong(((Alert) getItem(position)).id);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AlertsAdapter$ItemViewHolder vh = (AlertsAdapter$ItemViewHolder) holder;
        final Alert alert = (Alert) getItem(position);

        vh.title.setText(alert.getTitle(context));
        AppCompatTextView description = vh.description;
        String descriptionText;
        // Builds "<metric> <threshold> <period>". For example, an INCREASES_BY alert over DAY with
        // threshold T reads "metric T 1D/1D", while a GREATER_THAN alert over WEEK ends in "in 7
        // Days".
        switch (AlertCondition.from(alert.condition)) {
            case CHANGES_BY:
            case INCREASES_BY:
            case DECREASES_BY: {
                // Relative conditions compare one period against the previous one
                String period;
                switch (AlertPeriod.from(alert.period)) {
                    case HOUR:
                        period = "1H/1H";
                        break;
                    case DAY:
                        period = "1D/1D";
                        break;
                    case WEEK:
                        period = "7D/7D";
                        break;
                    case MONTH:
                        period = "30D/30D";
                        break;
                    // An unrecognised period gives an empty suffix, so the text ends in a space
                    // after the threshold.
                    default:
                        period = "";
                        break;
                }
                descriptionText = String.format("%s %s %s", alert.getMetricName(context), alert.getThreshold(), period);
                break;
            }
            case GREATER_THAN:
            case LESS_THAN: {
                String period;
                switch (AlertPeriod.from(alert.period)) {
                    case HOUR:
                        period = "in 1 Hour";
                        break;
                    case DAY:
                        period = "in 1 Day";
                        break;
                    case WEEK:
                        period = "in 7 Days";
                        break;
                    case MONTH:
                        period = "in 30 Days";
                        break;
                    default:
                        period = "";
                        break;
                }
                descriptionText = String.format("%s %s %s", alert.getMetricName(context), alert.getThreshold(), period);
                break;
            }
            // Any condition other than the five handled above leaves the description blank.
            default:
                descriptionText = "";
                break;
        }
        description.setText(descriptionText);
        // The old listener is detached first because a recycled holder still carries the previous
        // alert's listener, and setChecked would fire it with this alert's state.
        vh.toggleSwitch.setOnCheckedChangeListener(null);
        vh.toggleSwitch.setChecked(alert.enabled);
        vh.toggleSwitch.setOnCheckedChangeListener(AlertToggleListener.create(this, alert));
        vh.itemView.setOnClickListener(AlertClickListener.create(this, alert));

        vh.itemView.setOnLongClickListener(AlertLongClickListener.create(this, position, vh));

        // Recycled holders keep their last background, so the highlight is reapplied on every
        // bind.
        highlightRow(vh, position);
    }

    /**
     * Toggles the row's selection, repaints the row to match, and posts the event that asks for
     * the alerts context menu; it always returns true.
     */
    final boolean showContextMenu(int position, AlertsAdapter$ItemViewHolder holder) {
        toggleSelection(position);
        highlightRow(holder, position);
        EventBus.getDefault().post(new BundleEvent<>("showAlertsContextMenu"));
        return true;
    }

    private void highlightRow(AlertsAdapter$ItemViewHolder holder, int position) {
        // selectedPositions, kept by the base adapter, maps a row position to its selected state;
        // selected rows are light grey and all others transparent.
        if (selectedPositions.get(position)) {
            holder.itemView.setBackgroundColor(Color.LTGRAY);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Takes the current items, empties the list and adds each alert back through addItem in its
     * original order.
     */
    public final void refreshAlerts() {
        List<Alert> alertsList = getItems();
        clearItems();
        // Re-add every alert so the list is rebuilt from scratch
        Stream cursor = Stream.of(alertsList);
        Consumer addAlert = (Consumer<Alert>) this::addItem;
        // Walks the stream's iterator directly, handing each alert to addItem.
        while (cursor.iterator.hasNext()) {
            addAlert.accept(cursor.iterator.next());
        }
    }
}
