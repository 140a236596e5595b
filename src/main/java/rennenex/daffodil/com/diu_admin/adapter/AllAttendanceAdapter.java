/*
 * Shows a list of attendance records, each row holding a course title, a custom course id and a
 * formatted date. The adapter keeps the list given to its constructor and reads it at bind time,
 * so a caller that changes that list must call a notify method before the rows follow. Each row
 * view is inflated once, and its holder caches the three text views that every bind refills.
 */
package rennenex.daffodil.com.diu_admin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.model.AllAttendanceModel;

import java.util.List;

public class AllAttendanceAdapter extends RecyclerView.Adapter<AllAttendanceAdapter.MyViewHolder>{

    private Context context;
    private List<AllAttendanceModel> allAttendanceModelList;

    public AllAttendanceAdapter(Context context, List<AllAttendanceModel> allAttendanceModelList) {
        this.context = context;
        this.allAttendanceModelList = allAttendanceModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while
        // passing the parent still lets the layout's own size parameters apply.
        View view= LayoutInflater.from(context).inflate(R.layout.recycler_all_attendance_item_design,viewGroup,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        AllAttendanceModel allAttendanceModel=allAttendanceModelList.get(position);

        // A recycled holder keeps the texts of its last row until these three calls overwrite
        // them, so every shown field must be set here on each bind.
        holder.courseTitleTV.setText(allAttendanceModel.getCourseTitle());
        holder.customCourseIdTV.setText(allAttendanceModel.getCustomCourseId());
        holder.attendanceDateFormattedTV.setText(allAttendanceModel.getAttendanceDateFormatted());


    }

    @Override
    public int getItemCount() {
        return allAttendanceModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView customCourseIdTV;
        private TextView courseTitleTV;
        private TextView attendanceDateFormattedTV;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            customCourseIdTV=itemView.findViewById(R.id.recyclerAllAttendanceCustomCourseId);
            courseTitleTV=itemView.findViewById(R.id.recyclerAllAttendanceCourseTitleId);
            attendanceDateFormattedTV=itemView.findViewById(R.id.recyclerAllAttendanceAttendanceDateFormatted);
        }
    }
}
