/*
 * Child row of the expandable attendance list. It shows one attendance date from an
 * AttendanceCourseWiseAttendanceListModel under its course group.
 */
package rennenex.daffodil.com.diu_admin.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.model.AttendanceCourseWiseAttendanceListModel;

public class AttendanceListViewHolder extends ChildViewHolder {

    private TextView attendanceDateTV;

    public AttendanceListViewHolder(View view){
        super(view);
        attendanceDateTV=view.findViewById(R.id.attendanceListTextViewId);
    }

    /**
     * Called for each bound child row. It reads the model's attendanceDate field directly into the
     * cached TextView, so a null date shows an empty row.
     */
    public void bind(AttendanceCourseWiseAttendanceListModel itemModel){
        attendanceDateTV.setText(itemModel.attendanceDate);
    }
}
