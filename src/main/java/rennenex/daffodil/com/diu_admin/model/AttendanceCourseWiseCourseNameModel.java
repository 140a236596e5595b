/*
 * Groups attendance date rows under one course title for the expandable RecyclerView library,
 * passing the title and the child list unchanged to ExpandableGroup.
 */
package rennenex.daffodil.com.diu_admin.model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class AttendanceCourseWiseCourseNameModel extends ExpandableGroup<AttendanceCourseWiseAttendanceListModel> {

    public AttendanceCourseWiseCourseNameModel(String title, List<AttendanceCourseWiseAttendanceListModel> items) {
        super(title, items);
    }

}
