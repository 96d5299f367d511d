/*
 * Holds one alert row's title, description and on/off switch, binds them from the row view when
 * constructed, and keeps the adapter that created it.
 */
package com.yahoo.flurry.ui.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yahoo.flurry.R;

public class AlertsAdapter$ItemViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.alert_title)
    AppCompatTextView title;
    @Bind(R.id.alert_description)
    AppCompatTextView description;
    @Bind(R.id.alert_toggle)
    SwitchCompat toggleSwitch;
    final AlertsAdapter adapter;

    public AlertsAdapter$ItemViewHolder(AlertsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
    }
}
