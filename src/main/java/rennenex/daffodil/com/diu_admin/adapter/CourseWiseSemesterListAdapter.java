/*
 * Lists semesters by name and, on a tap, opens the attendance screen for that semester inside the
 * hosting activity. The tapped name is split into a name and a year, and both travel to
 * SemesterWiseAttendanceFragment as arguments. The fragment replaces the content of frameLayout
 * and is added to the back stack, so pressing back returns to this list.
 */
package rennenex.daffodil.com.diu_admin.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rennenex.daffodil.com.diu_admin.Fragment.SemesterWiseAttendanceFragment;
import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.activities.StudentEnquiryActivity;
import rennenex.daffodil.com.diu_admin.model.AttendanceSemesterWiseSemesterModel;

import java.util.List;

public class CourseWiseSemesterListAdapter extends RecyclerView.Adapter<CourseWiseSemesterListAdapter.MyViewHolder>{

    private Context context;
    private List<AttendanceSemesterWiseSemesterModel>  attendanceSemesterWiseSemesterListModel;

    public CourseWiseSemesterListAdapter(Context context, List<AttendanceSemesterWiseSemesterModel> attendanceSemesterWiseSemesterListModel) {
        this.context = context;
        this.attendanceSemesterWiseSemesterListModel = attendanceSemesterWiseSemesterListModel;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.recycler_attendance_semester_list_item_design, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {

        final AttendanceSemesterWiseSemesterModel model= attendanceSemesterWiseSemesterListModel.get(position);

        myViewHolder.semseterNameTV.setText(model.getSemesterName());

        // The listener is set on each bind and captures that bind's model, so a recycled row
        // always acts on the semester it now shows.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The semester name must contain a comma. Without one, parts[1] throws
                // ArrayIndexOutOfBoundsException. For example, "Name, Year" gives semesterName
                // "Name" and semesterYear "Year".
                String[] parts= model.getSemesterName().split(",");
                // Only the second part is trimmed, so any spaces before the comma stay in
                // semesterName.
                String semesterName= parts[0];
                String semesterYear= parts[1].trim();

                // The context given to the constructor must be a StudentEnquiryActivity; any other
                // context makes this cast throw ClassCastException.
                StudentEnquiryActivity activity= (StudentEnquiryActivity) context;

                SemesterWiseAttendanceFragment fragment=new SemesterWiseAttendanceFragment();

                Bundle bundle =new Bundle();
                // The keys "semesterName" and "semesterYear" are the names the fragment must read
                // from its arguments.
                bundle.putString("semesterName",semesterName);
                bundle.putString("semesterYear",semesterYear);

                fragment.setArguments(bundle);

                // addToBackStack(null) records the transaction without a name, so back pops it and
                // shows the list again. commit schedules the change rather than running it at
                // once.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout,fragment).addToBackStack(null).commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return attendanceSemesterWiseSemesterListModel.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView semseterNameTV;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            semseterNameTV=itemView.findViewById(R.id.recyclerAttendanceSemesterListTextViewId);
        }
    }
}
