/*
 * Sorts swipes on listed view-holder types into two actions: a rightward swipe calls onEdit and
 * any other swipe calls onDelete. getMovementFlags grants horizontal swipes only to listed types
 * and never grants drag. onChildDraw paints matching feedback under the sliding item: red with a
 * trash icon at the right for delete, the edit color with a pencil icon at the left for edit. Each
 * drawn frame is also reported through onStartDraw and, once the finger is lifted, onEndDraw.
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

public final class SwipeEditDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private final Context context;
    private final List<KClass<RecyclerView.ViewHolder>> validViewHolders;
    private final Function1<RecyclerView.ViewHolder, Unit> onDelete;
    private final Function1<RecyclerView.ViewHolder, Unit> onEdit;
    private final Function0<Unit> onStartDraw;
    private final Function0<Unit> onEndDraw;

    private final ColorDrawable deleteBackground;
    private final Drawable deleteIcon;
    private final ColorDrawable editBackground;
    private final Drawable editIcon;

    public SwipeEditDeleteCallback(final Context context, final List<? extends KClass<? extends RecyclerView.ViewHolder>> validViewHolders, final Function1<? super RecyclerView.ViewHolder, Unit> onDelete, final Function1<? super RecyclerView.ViewHolder, Unit> onEdit, final Function0<Unit> onStartDraw, final Function0<Unit> onEndDraw) {
        // These flags equal what getMovementFlags returns for listed types; that override
        // additionally gives unlisted types 0, so they cannot be swiped at all.
        super(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);

        this.context = context;
        this.validViewHolders = (List<KClass<RecyclerView.ViewHolder>>) (List) validViewHolders;
        this.onDelete = (Function1<RecyclerView.ViewHolder, Unit>) onDelete;
        this.onEdit = (Function1<RecyclerView.ViewHolder, Unit>) onEdit;
        this.onStartDraw = onStartDraw;
        this.onEndDraw = onEndDraw;
        deleteBackground = new ColorDrawable(androidx.core.content.ContextCompat.getColor(context, R.color.delete_background_red));
        // Both icons load through the application-wide provider, while both background colors
        // resolve through the constructor's context.
        FlappyApplication.AppContextProvider appContextProvider = FlappyApplication.Companion;
        deleteIcon = androidx.core.content.ContextCompat.getDrawable(appContextProvider.getContext(), R.drawable.trash);
        editBackground = new ColorDrawable(androidx.core.content.ContextCompat.getColor(context, R.color.yahoo_user_purple));
        // Either icon may be null; onChildDraw checks before using it.
        editIcon = androidx.core.content.ContextCompat.getDrawable(appContextProvider.getContext(), R.drawable.pencil_large);
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
        if(CollectionsKt.contains(validViewHolders, Reflection.getOrCreateKotlinClass(viewHolder.getClass()))) {
            // Only RIGHT selects edit; LEFT, or any other value, falls to default and deletes.
            switch (direction) {
                case ItemTouchHelper.RIGHT:
                    onEdit.invoke(viewHolder);
                    break;
                default:
                    onDelete.invoke(viewHolder);
                    break;
            }
        }
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
        // Returning false means a drag never reorders items.
        return false;
    }

    @Override
    public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        if(CollectionsKt.contains(validViewHolders, Reflection.getOrCreateKotlinClass(viewHolder.getClass()))) {
            // Absolute LEFT and RIGHT, so edit stays on rightward swipes whatever the layout
            // direction.
            return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }
        return 0;
    }

    @Override
    public void onChildDraw(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        if(!CollectionsKt.contains(validViewHolders, Reflection.getOrCreateKotlinClass(viewHolder.getClass()))) {
            return;
        }

        // super moves the item by dX and dY; the shapes below fill the gap it leaves.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        // Fires on every frame for a listed holder; after release, onEndDraw follows it on each
        // frame while the item settles.
        onStartDraw.invoke();

        if(!isCurrentlyActive) {
            onEndDraw.invoke();
        }

        final View itemView = viewHolder.itemView;

        // The sign of dX picks which pair to paint; dX 0 takes the edit branch with a zero-width
        // strip.
        if(dX < 0) {
            // if we are swiping to the left - delete
            // Draw the red delete background
            final int swipeOffset = (int) dX;
            // Example: right edge 1080 and dX -40 give a red strip from 1040 to 1080 across the
            // item's height.
            deleteBackground.setBounds(itemView.getRight() + swipeOffset, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            deleteBackground.draw(c);

            if(deleteIcon != null) {
                // Calculate position of delete icon
                final int iconMargin = FlappyApplication.Companion.getContext().getResources().getDimensionPixelSize(R.dimen.swipe_margin);
                // Centres the icon: top 100, height 80 and icon height 24 give iconTop 128 and
                // iconBottom 152.
                final int iconTop = itemView.getTop() + (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
                final int iconBottom = deleteIcon.getIntrinsicHeight() + iconTop;

                // Draw the delete icon
                if(Math.abs(swipeOffset) < iconMargin) {
                    deleteIcon.setBounds(0, 0, 0, 0);
                } else if(dX < 0) {
                    deleteIcon.setBounds(itemView.getRight() - iconMargin - deleteIcon.getIntrinsicWidth(), iconTop, itemView.getRight() - iconMargin, iconBottom);
                } else if(dX > 0) {
                    deleteIcon.setBounds(itemView.getLeft() + iconMargin, iconTop, itemView.getLeft() + iconMargin + deleteIcon.getIntrinsicWidth(), iconBottom);
                }
                deleteIcon.draw(c);
            }

        } else {
            // Set the bounds on the edit background color
            final int swipeOffset = (int) dX;
            // Example: left edge 0 and dX 60 give a strip from 0 to 60.
            editBackground.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + swipeOffset, itemView.getBottom());
            editBackground.draw(c);

            if(editIcon != null) {
                // Calculate position of the edit icon
                final int iconMargin = FlappyApplication.Companion.getContext().getResources().getDimensionPixelSize(R.dimen.swipe_margin);
                final int iconTop = itemView.getTop() + (itemView.getHeight() - editIcon.getIntrinsicHeight()) / 2;
                final int iconBottom = editIcon.getIntrinsicHeight() + iconTop;

                // With iconMargin 16, dX 10 hides the pencil; dX 40 puts it from left + 16 to left
                // + 16 + its intrinsic width.
                if(Math.abs(swipeOffset) < iconMargin) {
                    editIcon.setBounds(0, 0, 0, 0);
                } else if(dX < 0) {
                    editIcon.setBounds(itemView.getRight() - iconMargin - editIcon.getIntrinsicWidth(), iconTop, itemView.getRight() - iconMargin, iconBottom);
                } else if(dX > 0) {
                    editIcon.setBounds(itemView.getLeft() + iconMargin, iconTop, itemView.getLeft() + iconMargin + editIcon.getIntrinsicWidth(), iconBottom);
                }
                editIcon.draw(c);
            }
        }
    }
}
