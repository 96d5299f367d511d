/*
 * Turns a left or right swipe on listed view-holder types into a delete callback, painting a red
 * strip and a trash icon in the space the sliding item uncovers. SimpleCallback takes the movement
 * flags from the constructor, so onSwiped and onChildDraw filter by exact holder class themselves.
 * onChildDraw also reports drawing to the caller through onStartDraw and onEndDraw.
 */
package com.yahoo.flurry.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.flurry.FlappyApplication;
import com.yahoo.flurry.R;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;
import kotlin.reflect.KClass;

import java.util.List;

public final class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private final Context context;
    private final List<KClass<RecyclerView.ViewHolder>> validViewHolders;
    private final Function1<RecyclerView.ViewHolder, Unit> onDelete;
    private final Function0<Unit> onStartDraw;
    private final Function0<Unit> onEndDraw;
    private final ColorDrawable background;
    private final Drawable icon;

    public SwipeDeleteCallback(final Context context, final List<? extends KClass<? extends RecyclerView.ViewHolder>> validViewHolders, final Function1<? super RecyclerView.ViewHolder, Unit> onDelete, final Function0<Unit> onStartDraw, final Function0<Unit> onEndDraw) {
        // No drag, swipe in both directions; getMovementFlags is not overridden, so every holder
        // type can be swiped and the class checks below decide whether anything happens.
        super(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);

        this.context = context;
        this.validViewHolders = (List<KClass<RecyclerView.ViewHolder>>) (List) validViewHolders;
        this.onDelete = (Function1<RecyclerView.ViewHolder, Unit>) onDelete;
        this.onStartDraw = onStartDraw;
        this.onEndDraw = onEndDraw;
        background = new ColorDrawable(androidx.core.content.ContextCompat.getColor(context, R.color.delete_background_red));
        icon = androidx.core.content.ContextCompat.getDrawable(FlappyApplication.Companion.getContext(), R.drawable.trash);
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
        if(CollectionsKt.contains(validViewHolders, Reflection.getOrCreateKotlinClass(viewHolder.getClass()))) {
            // Passes the holder itself, not its position; swipes on unlisted types produce no
            // callback.
            onDelete.invoke(viewHolder);
        }
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
        // Returning false means a drag never reorders items.
        return false;
    }

    @Override
    public void onChildDraw(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        if(!CollectionsKt.contains(validViewHolders, Reflection.getOrCreateKotlinClass(viewHolder.getClass()))) {
            return;
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        // Fires on every frame drawn for a listed holder. After the finger lifts,
        // isCurrentlyActive is false, so onEndDraw also fires on each settling frame, right after
        // onStartDraw.
        onStartDraw.invoke();

        if(!isCurrentlyActive) {
            onEndDraw.invoke();
        }

        final View itemView = viewHolder.itemView;

        // Draw the red delete background
        if(dX < 0) {
            // For dX 0 or more the strip runs from left to left + dX, so at dX 0 it has zero
            // width.
            background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        } else {
            background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + (int) dX, itemView.getBottom());
        }
        background.draw(c);

        if(icon != null) {
            // Calculate position of delete icon
            final int iconMargin = FlappyApplication.Companion.getContext().getResources().getDimensionPixelSize(R.dimen.swipe_margin);
            // Centres the icon: top 100, height 80 and icon height 24 give iconTop 128 and
            // iconBottom 152.
            final int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
            final int iconBottom = icon.getIntrinsicHeight() + iconTop;

            // Draw the delete icon
            if(Math.abs((int) dX) < iconMargin) {
                icon.setBounds(0, 0, 0, 0);
            } else if(dX < 0) {
                icon.setBounds(itemView.getRight() - iconMargin - icon.getIntrinsicWidth(), iconTop, itemView.getRight() - iconMargin, iconBottom);
            } else if(dX > 0) {
                icon.setBounds(itemView.getLeft() + iconMargin, iconTop, itemView.getLeft() + iconMargin + icon.getIntrinsicWidth(), iconBottom);
            }
            icon.draw(c);
        }
    }
}
