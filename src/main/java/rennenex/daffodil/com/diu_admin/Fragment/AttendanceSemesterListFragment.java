/*
 * Shows one student's semesters from a list handed in through the fragment arguments under
 * "semesterList", with no request of its own. onCreateView sets this fragment's toolbar as the
 * activity's action bar, so the title and up arrow belong to this screen while it is shown. It
 * then gives the list to CourseWiseSemesterListAdapter in a vertical RecyclerView.
 */
package rennenex.daffodil.com.diu_admin.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.adapter.CourseWiseSemesterListAdapter;
import rennenex.daffodil.com.diu_admin.model.AttendanceSemesterWiseSemesterModel;

import java.util.ArrayList;

/**
 * Lists the semesters of one student. A tap on a semester opens SemesterWiseAttendanceFragment.
 */
public class AttendanceSemesterListFragment extends Fragment {

    private Toolbar toolbar;
    private RecyclerView semesterListRecyclerView;
    /**
     * Read once from the arguments and passed as is to the adapter.
     */
    private ArrayList<AttendanceSemesterWiseSemesterModel> semesterList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_semester_list, container, false);

        // toolbar handling
        toolbar = view.findViewById(R.id.toolbarId);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Semester List");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up goes to the activity's back handling, the same as pressing the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // The sender must store an ArrayList of AttendanceSemesterWiseSemesterModel under this
        // key. The cast is unchecked, so a list of another element type is not caught here.
        semesterList = (ArrayList<AttendanceSemesterWiseSemesterModel>) getArguments().getSerializable("semesterList");

        semesterListRecyclerView = view.findViewById(R.id.recyclerViewId);
        semesterListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        semesterListRecyclerView.setAdapter(new CourseWiseSemesterListAdapter(getActivity(), semesterList));
        return view;
    }
}
