/*
 * Turns a list of menu models into tappable menu rows and acts on a tap by comparing the text in
 * the row's name label against fixed labels. Most labels start the matching activity, and "Logout"
 * hands off to LogoutC.logoutProcess instead. After any tap, the drawer of the hosting
 * HomeActivity is closed. The click listener is attached once per holder when the holder is
 * created and reads the label only when tapped, so a recycled holder acts on whatever text
 * onBindViewHolder last bound into it. The context passed in must be a HomeActivity, because the
 * click handler casts it.
 */
package rennenex.daffodil.com.diu_admin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.activities.AttendanceActivity;
import rennenex.daffodil.com.diu_admin.activities.ConvocationClearanceActivity;
import rennenex.daffodil.com.diu_admin.activities.ConvocationDayActivity;
import rennenex.daffodil.com.diu_admin.activities.HomeActivity;
import rennenex.daffodil.com.diu_admin.activities.LeaveApplyActivity;
import rennenex.daffodil.com.diu_admin.activities.SalaryApplyActivity;
import rennenex.daffodil.com.diu_admin.activities.SalaryRecommendationRequestActivity;
import rennenex.daffodil.com.diu_admin.activities.StudentEmailSetupActivity;
import rennenex.daffodil.com.diu_admin.activities.StudentEnquiryActivity;
import rennenex.daffodil.com.diu_admin.activities.StudentResetPasswordActivity;
import rennenex.daffodil.com.diu_admin.activities.TeacherClassAttendanceActivity;
import rennenex.daffodil.com.diu_admin.model.MenuItemModel;
import rennenex.daffodil.com.diu_admin.utils.LogoutC;

import java.util.List;

public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.MyViewHolder> {

    /**
     * The caller's list is kept by reference, so getItemCount and every bind read its current
     * contents.
     */
    private List<MenuItemModel> menuItemModelList;
    private Context context;

    public MenuItemAdapter(Context context, List<MenuItemModel> menuItemModelList) {
        this.context = context;
        this.menuItemModelList = menuItemModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_menu_item_design, viewGroup, false);

        final MyViewHolder viewHolder = new MyViewHolder(itemView);

        // The listener is set here rather than in onBindViewHolder, so each holder gets one
        // listener for its whole life, and the action is chosen from the label text at tap time
        // rather than from a stored position.
        viewHolder.menuItemRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String item = viewHolder.menuNameTv.getText().toString();

                // String.matches tests the whole string as a regex; none of these labels holds a
                // regex metacharacter, so each test acts as an exact, case-sensitive equality
                // check, and a label with extra spaces or different case falls through every
                // branch.
                if (item.matches("Convocation Clearance")) {
                    Intent intent = new Intent(context, ConvocationClearanceActivity.class);
                    context.startActivity(intent);

                } else if (item.matches("Salary Apply")) {
                    Intent intent = new Intent(context, SalaryApplyActivity.class);
                    context.startActivity(intent);

                } else if (item.matches("Salary Recommend")) {
                    Intent intent = new Intent(context, SalaryRecommendationRequestActivity.class);
                    context.startActivity(intent);

                } else if (item.matches("Logout")) {
                    // This branch starts no activity of its own; whatever the logout does is left
                    // to LogoutC.
                    LogoutC.logoutProcess(context);
                } else if (item.matches("Leave Apply")) {
                    Intent intent = new Intent(context, LeaveApplyActivity.class);
                    context.startActivity(intent);
                } else if (item.matches("Attendance")) {
                    Intent intent = new Intent(context, AttendanceActivity.class);
                    context.startActivity(intent);
                } else if (item.matches("Student Enquiry")) {
                    Intent intent = new Intent(context, StudentEnquiryActivity.class);
                    context.startActivity(intent);
                } else if (item.matches("Student Email Setup")) {
                    Intent intent = new Intent(context, StudentEmailSetupActivity.class);
                    context.startActivity(intent);
                } else if (item.matches("Student Reset Password")) {
                    Intent intent = new Intent(context, StudentResetPasswordActivity.class);
                    context.startActivity(intent);
                } else if (item.matches("Convocation Day")) {
                    Intent intent = new Intent(context, ConvocationDayActivity.class);
                    context.startActivity(intent);
                } else if (item.matches("Teacher Class Attendance")) {
                    Intent intent = new Intent(context, TeacherClassAttendanceActivity.class);
                    context.startActivity(intent);
                }

                // This runs after every branch, including a label that matched nothing, so any tap
                // closes the drawer; a context that is not a HomeActivity makes this cast throw
                // ClassCastException.
                HomeActivity homeActivity = (HomeActivity) context;
                homeActivity.closeDrawer();

            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
        // RecyclerView passes i in the range 0 to getItemCount() - 1.
        MenuItemModel model = menuItemModelList.get(i);
        viewHolder.menuNameTv.setText(model.getMenuName());
        viewHolder.notificationTv.setText(model.getNotification());
    }

    @Override
    public int getItemCount() {
        // If the shared list changes size without a notify call, this count and the rows on screen
        // drift apart.
        return menuItemModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView menuNameTv, notificationTv;
        private RelativeLayout menuItemRow;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            menuNameTv = itemView.findViewById(R.id.recyclerViewMenuItemRowMenuNameId);
            notificationTv = itemView.findViewById(R.id.recyclerViewMenuItemRowMenuNotificationId);
            menuItemRow = itemView.findViewById(R.id.recyclerViewMenuItemRowId);

        }
    }
}
