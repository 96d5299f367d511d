/*
 * Callback interface that is notified with a RecyclerView view holder when the holder is attached.
 */
package com.yahoo.flurry.fragment;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderListener {
    void onViewHolderAttached(RecyclerView.ViewHolder holder);
}
