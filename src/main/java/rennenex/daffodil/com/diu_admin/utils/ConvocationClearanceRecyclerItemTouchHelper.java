/*
 * Swipe callback for the convocation clearance list. The ItemTouchHelper calls these hooks, and
 * each one casts the holder to ConvocationClearanceAdapter.MyViewHolder and works on its
 * rootContainer view, so it must be attached to that adapter's list. A finished swipe goes to the
 * listener along with the holder's adapter position. While a row is moving, a red band is painted
 * behind it for rightward swipes, and the default UI util shifts the container by the swipe
 * offset.
 */
package rennenex.daffodil.com.diu_admin.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import rennenex.daffodil.com.diu_admin.adapter.ConvocationClearanceAdapter;

public class ConvocationClearanceRecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;
    /**
     * Package-private so that code in the same package can set it. It resets itself after blocking
     * one direction lookup.
     */
    boolean swipeBack = false;

    /**
     * dragDir and swipeDir are ItemTouchHelper direction flags handed to SimpleCallback. If
     * listener is null, swipes still animate but are not reported.
     */
    public ConvocationClearanceRecyclerItemTouchHelper(int dragDir, int swipeDir, RecyclerItemTouchHelperListener listener) {
        super(dragDir, swipeDir);
        this.listener = listener;
    }

    /**
     * Returns true without reordering any data, so whether a drag can start is decided only by the
     * drag flags given to the constructor.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item was removed or
            // updates are pending, so the listener has to handle that value.
            listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Resets the inner container rather than itemView, because that is the view onChildDraw
        // moved.
        final View rootContainer = ((ConvocationClearanceAdapter.MyViewHolder) viewHolder).rootContainer;
        getDefaultUIUtil().clearView(rootContainer);
    }
    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Returning 0 means no allowed direction for this lookup, and the flag is cleared so the
        // next lookup uses the normal flags again.
        if (swipeBack) {
            swipeBack = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder is null when a selection ends, so there is no view to mark.
        if (viewHolder != null) {
            final View rootContainer = ((ConvocationClearanceAdapter.MyViewHolder) viewHolder).rootContainer;
            getDefaultUIUtil().onSelected(rootContainer);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final View rootContainer = ((ConvocationClearanceAdapter.MyViewHolder) viewHolder).rootContainer;
        Paint p = new Paint();
        p.setColor(Color.RED);
        // Only a rightward swipe (dX > 0) is painted. The right edge of the rect is dX itself, so
        // with the container at left 0 and dX = 120 the red band covers x 0 to 120, the strip the
        // row has uncovered.
        if (dX > 0) {
            c.drawRect(rootContainer.getLeft(), rootContainer.getTop(), dX, rootContainer.getBottom(), p);
        }
        getDefaultUIUtil().onDraw(c, recyclerView, rootContainer, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Runs after the children are drawn and applies the same offsets again through the default UI
     * util.
     */
    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final View rootContainer = ((ConvocationClearanceAdapter.MyViewHolder) viewHolder).rootContainer;
        getDefaultUIUtil().onDraw(c, recyclerView, rootContainer, dX, dY, actionState, isCurrentlyActive);
    }
}
