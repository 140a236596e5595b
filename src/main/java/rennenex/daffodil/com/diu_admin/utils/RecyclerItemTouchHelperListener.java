/*
 * Callback through which the swipe helpers report a finished swipe, with its direction and adapter
 * position.
 */
package rennenex.daffodil.com.diu_admin.utils;

import android.support.v7.widget.RecyclerView;

public interface RecyclerItemTouchHelperListener {

    void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
}
