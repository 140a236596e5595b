/*
 * Lists one person's attendance days with a date, an in time and an out time, and colours each
 * time by its status flag. Binding reads the model's two status strings at the row's position and
 * picks a colour for each time view on its own. Both colours are set again on every bind, so rows
 * that the RecyclerView recycles never carry another day's colours.
 */
package rennenex.daffodil.com.diu_admin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.model.EmployeeAttendanceModel;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.MyViewHolder> {

    private Context context;
    private List<EmployeeAttendanceModel> employeeAttendanceModelList;

    public AttendanceAdapter(Context context, List<EmployeeAttendanceModel> employeeAttendanceModelList) {
        this.context = context;
        this.employeeAttendanceModelList = employeeAttendanceModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.recycler_attendance_list_item_design,viewGroup,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        EmployeeAttendanceModel employeeAttendanceModel=employeeAttendanceModelList.get(position);

        holder.dateTV.setText(employeeAttendanceModel.getDate());
        holder.inTimeTV.setText(employeeAttendanceModel.getInTime());
        holder.outTimeTV.setText(employeeAttendanceModel.getOutTime());

        // Both statuses must be non-null, because matches is called on them directly and a null
        // throws NullPointerException. matches tests the whole string as a regex, so "y" or "Y "
        // falls through to the default colour.
        String inTimeStatus=employeeAttendanceModel.getInTimeStatus();
        String outTimeStatus=employeeAttendanceModel.getOutTimeStatus();

        //inTime Match === Y or N
        if(inTimeStatus.matches("Y")){
            // "Y" shows the time in red and "N" in light green. Any other value takes the date's
            // colour, which no status changes, so a recycled row keeps no mark from its last bind.
            holder.inTimeTV.setTextColor(Color.parseColor("#ff0000"));
        }else if(inTimeStatus.matches("N")){
            holder.inTimeTV.setTextColor(Color.parseColor("#90EE90"));
        }else {
            holder.inTimeTV.setTextColor(holder.dateTV.getTextColors());
        }

        //outTime Match === Y or N
        if(outTimeStatus.matches("Y")){
            // The out time follows the same three cases as the in time but is decided only by its
            // own status; for example, in "Y" and out "N" give a red in time and a light green out
            // time.
            holder.outTimeTV.setTextColor(Color.parseColor("#ff0000"));
        }else if(outTimeStatus.matches("N")){
            holder.outTimeTV.setTextColor(Color.parseColor("#90EE90"));
        }else {
            // getTextColors returns the date's whole colour state list, so the out time copies the
            // date's colour for every view state, not just one colour.
            holder.outTimeTV.setTextColor(holder.dateTV.getTextColors());
        }

    }

    @Override
    public int getItemCount() {
        return employeeAttendanceModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The holder looks up its views once per inflated row, so binds avoid repeated
         * findViewById calls.
         */
        private TextView dateTV;
        private TextView inTimeTV;
        private TextView outTimeTV;
        private TextView inTimeStatus;
        private TextView outTimeStatus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            dateTV=itemView.findViewById(R.id.recyclerAttendanceDateId);
            inTimeTV=itemView.findViewById(R.id.recyclerAttendanceInTimeId);
            outTimeTV=itemView.findViewById(R.id.recyclerAttendanceOutTimeId);
        }
    }
}
