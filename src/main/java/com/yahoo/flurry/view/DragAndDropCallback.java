/*
 * Lets a RecyclerView reorder items by long-press drag and remove them by swiping toward the start
 * edge, but only for view holders whose exact runtime class is in the given list. ItemTouchHelper
 * asks getMovementFlags what each item may do, then reports moves to onMove and finished swipes to
 * onSwiped, which pass adapter positions to the caller's callbacks. A dragged item stays half
 * transparent until clearView restores it and fires onDragEnded. While swiping, onChildDraw paints
 * a red strip and a trash icon in the space the item uncovers.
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
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;
import kotlin.reflect.KClass;

import java.util.ArrayList;
import java.util.List;

public final class DragAndDropCallback extends ItemTouchHelper.Callback {

    private final Context context;
    /**
     * Classes are matched by KClass equality, so a subclass of a listed holder type does not
     * match.
     */
    private final List<KClass<RecyclerView.ViewHolder>> validViewHolders;
    private final Function2<Integer, Integer, Unit> onItemMove;
    private final Function1<Integer, Unit> onItemDismiss;
    private final Function0<Unit> onDragEnded;

    private final ColorDrawable background;
    private final Drawable icon;
    /**
     * An adapter position in this list gets no drag or swipe flags from getMovementFlags.
     */
    private final List<Integer> dismissedPositions;

    /**
     * Starts true; only the vertical drag flags depend on it, and swiping stays allowed either
     * way.
     */
    private boolean dragEnabled;

    public DragAndDropCallback(final Context context, final List<? extends KClass<? extends RecyclerView.ViewHolder>> validViewHolders, final Function2<? super Integer, ? super Integer, Unit> onItemMove, final Function1<? super Integer, Unit> onItemDismiss, final Function0<Unit> onDragEnded) {
        super();

        this.context = context;
        this.validViewHolders = (List<KClass<RecyclerView.ViewHolder>>) (List) validViewHolders;
        this.onItemMove = (Function2<Integer, Integer, Unit>) onItemMove;
        this.onItemDismiss = (Function1<Integer, Unit>) onItemDismiss;
        this.onDragEnded = onDragEnded;
        background = new ColorDrawable(androidx.core.content.ContextCompat.getColor(context, R.color.delete_background_red));
        icon = androidx.core.content.ContextCompat.getDrawable(FlappyApplication.Companion.getContext(), R.drawable.trash);
        dismissedPositions = new ArrayList<>();
        dragEnabled = true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
        // Only a drag start dims the item; a swipe selection leaves alpha unchanged, and a null
        // holder is skipped.
        super.onSelectedChanged(viewHolder, actionState);
        if(actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            if(viewHolder != null) {
                final View v = viewHolder.itemView;
                if(v != null) {
                    v.setAlpha(0.5f);
                }
            }
        }
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
        // Accepts only START, the single swipe direction getMovementFlags grants, and passes the
        // adapter position rather than the holder.
        if(CollectionsKt.contains(validViewHolders, Reflection.getOrCreateKotlinClass(viewHolder.getClass()))) {
            if (direction == ItemTouchHelper.START) {
                onItemDismiss.invoke(viewHolder.getAdapterPosition());
            }
        }
    }

    public final void setDragEnabled(final boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs when a drag or swipe ends, so this undoes the 0.5 alpha, and onDragEnded
        // fires after swipes too.
        viewHolder.itemView.setAlpha(1f);
        onDragEnded.invoke();
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
        // Both the dragged holder and the one it passes must be listed types. Returning true tells
        // ItemTouchHelper the item now sits at the target position, so onItemMove is expected to
        // reorder the data to match.
        if(CollectionsKt.contains(validViewHolders, Reflection.getOrCreateKotlinClass(viewHolder.getClass())) && CollectionsKt.contains(validViewHolders, Reflection.getOrCreateKotlinClass(target.getClass()))) {
            onItemMove.invoke(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        return false;
    }

    @Override
    public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        final int position = viewHolder.getAdapterPosition();
        if(CollectionsKt.contains(validViewHolders, Reflection.getOrCreateKotlinClass(viewHolder.getClass())) && !dismissedPositions.contains(position)) {
            // Drag gets UP|DOWN only while dragEnabled is true; swipe is always START alone.
            return ItemTouchHelper.Callback.makeMovementFlags((dragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0), ItemTouchHelper.START);
        }
        return 0;
    }

    @Override
    public void onChildDraw(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        // Unlisted holders return before super.onChildDraw, so they are neither moved nor painted.
        if(!CollectionsKt.contains(validViewHolders, Reflection.getOrCreateKotlinClass(viewHolder.getClass()))) {
            return;
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        final View itemView = viewHolder.itemView;

        // Paints only for leftward offsets; a vertical drag has dX 0 and draws nothing. Example:
        // right edge 1080 and dX -40 give a strip from 1040 to 1080.
        if(dX < 0) {
            final int swipeOffset = (int) dX;
            background.setBounds(itemView.getRight() + swipeOffset, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            background.draw(c);

            if(icon != null) {
                // Calculate position of delete icon
                final int iconMargin = FlappyApplication.Companion.getContext().getResources().getDimensionPixelSize(R.dimen.swipe_margin);
                // Centres the icon vertically: top 100, height 80 and icon height 24 give iconTop
                // 128 and iconBottom 152.
                final int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
                final int iconBottom = icon.getIntrinsicHeight() + iconTop;

                // Draw the delete icon
                if(Math.abs(swipeOffset) < iconMargin) {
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
}
