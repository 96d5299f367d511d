/*
 * Inflates the empty-state layout into itself and binds its image, title and description. Each
 * setter takes a resource id and returns this, so calls chain, as in
 * setImage(img).setTitle(title).setDescription(desc).
 */
package com.yahoo.flurry.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yahoo.flurry.R;

public class EmptyStateView extends FrameLayout {

    @Bind(R.id.emptyStateImage)
    ImageView emptyStateImage;
    @Bind(R.id.emptyStateTitle)
    TextView emptyStateTitle;
    @Bind(R.id.emptyStateDescription)
    TextView emptyStateDescription;

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_empty_state, this);

        // Binding must follow the inflate call, since the bound views are the children it adds.
        ButterKnife.bind(this);
    }

    public final EmptyStateView setImage(int imageResId) {
        emptyStateImage.setImageResource(imageResId);
        return this;
    }

    public final EmptyStateView setTitle(int titleResId) {
        emptyStateTitle.setText(titleResId);
        return this;
    }

    public final EmptyStateView setDescription(int descResId) {
        emptyStateDescription.setText(descResId);
        return this;
    }
}
