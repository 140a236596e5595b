/*
 * Builds an expandable list in which each course is a group row and its attendance entries are
 * child rows, using the thoughtbot expandable RecyclerView library. The library tracks which
 * groups are open and maps flat positions to a group and a child index. This adapter only inflates
 * the two row layouts and hands each model to its holder's bind.
 */
package rennenex.daffodil.com.diu_admin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.model.AttendanceCourseWiseAttendanceListModel;
import rennenex.daffodil.com.diu_admin.model.AttendanceCourseWiseCourseNameModel;
import rennenex.daffodil.com.diu_admin.viewHolder.AttendanceListViewHolder;
import rennenex.daffodil.com.diu_admin.viewHolder.CourseNameViewHolder;

import java.util.List;

public class CourseWiseAttendanceAdapter extends ExpandableRecyclerViewAdapter<CourseNameViewHolder,AttendanceListViewHolder> {
    public CourseWiseAttendanceAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public CourseNameViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_recyclerview_course_name,parent,false);
        return new CourseNameViewHolder(view);
    }

    @Override
    public AttendanceListViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.expandable_recyclerview_attandancelist,parent,false);
        return new AttendanceListViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(AttendanceListViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
       // Each group's items must be AttendanceCourseWiseAttendanceListModel, or this cast throws
       // ClassCastException. childIndex counts within the group, not across the whole flat list.
       final AttendanceCourseWiseAttendanceListModel attendanceListModel = (AttendanceCourseWiseAttendanceListModel) group.getItems().get(childIndex);
        holder.bind(attendanceListModel);
    }

    @Override
    public void onBindGroupViewHolder(CourseNameViewHolder holder, int flatPosition, ExpandableGroup group) {
        // The groups passed to the constructor must be AttendanceCourseWiseCourseNameModel
        // instances for this cast to succeed.
        holder.bind((AttendanceCourseWiseCourseNameModel)group);
    }
}
