/*
 * Takes a typed employee ID and, on a search tap, asks the HR service for that teacher's class
 * attendance. This fragment only checks the field and builds the URL.
 * AttendanceActivity.apiCallForAttendanceList sends the request, parses the reply and fills the
 * RecyclerView kept from onCreateView. Taps that come within one second of the last accepted tap
 * are dropped.
 */
package rennenex.daffodil.com.diu_admin.Fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.activities.AttendanceActivity;
import rennenex.daffodil.com.diu_admin.utils.RestService;

/**
 * Looks up a teacher by the typed employee ID and lists that teacher's class in and out times.
 */
public class TeacherClassAttendanceFragment extends Fragment implements View.OnClickListener {

    private Toolbar toolbar;
    private EditText employeeIdET;
    private Button searchBtn;
    private RecyclerView classAttendanceRecyclerView;
    /**
     * Elapsed-realtime mark of the last accepted tap. Starting at 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_class_attendance, container, false);

        // toolbar handling
        toolbar = view.findViewById(R.id.toolbarId);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Teacher Class Attendance");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        employeeIdET = view.findViewById(R.id.teacherClassAttendanceEmployeeIdEditTextId);
        searchBtn = view.findViewById(R.id.teacherClassAttendanceSearchButtonId);
        searchBtn.setOnClickListener(this);
        // No layout manager or adapter is set here; the shared loader sets both when a reply
        // arrives.
        classAttendanceRecyclerView = view.findViewById(R.id.recyclerViewId);
        return view;
    }

    @Override
    public void onClick(View view) {

        // preventing double, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Only accepted taps move the mark. With a tap accepted at 5000 ms, one at 5600 ms is
        // dropped and one at 6100 ms goes through.
        mLastClickTime = SystemClock.elapsedRealtime();

        String employeeId = employeeIdET.getText().toString();
        // Only a fully empty field is refused. The ID is not trimmed, so spaces are sent,
        // percent-encoded by Uri.encode.
        if (employeeId.matches("")) {
            Toast.makeText(getContext(), "Please Enter Employee ID", Toast.LENGTH_SHORT).show();
        } else {
            // getActivity() is passed because the shared loader shows a progress dialog with this
            // context.
            AttendanceActivity.apiCallForAttendanceList(getActivity(), RestService.androidApiService() + "/rest/hr/teacher-class-attendance?employeeId=" + Uri.encode(employeeId), classAttendanceRecyclerView);
        }
    }
}
