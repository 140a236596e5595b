/*
 * Shows a list of attendance records handed in through the fragment arguments and makes no network
 * call of its own. onCreateView sets this fragment's toolbar as the activity's action bar. It then
 * takes the serialized list stored under "allAttendanceModel" and gives it to AllAttendanceAdapter
 * in a vertical RecyclerView.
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
import rennenex.daffodil.com.diu_admin.adapter.AllAttendanceAdapter;
import rennenex.daffodil.com.diu_admin.model.AllAttendanceModel;

import java.util.ArrayList;

/**
 * Lists every attendance record of one student, as StudentEnquiryFragment read them.
 */
public class AllAttendanceFragment extends Fragment {

    private Toolbar toolbar;
    private RecyclerView allAttendanceRecyclerView;
    /**
     * Set only from the arguments and passed as is to the adapter. Nothing in this fragment
     * changes it afterwards.
     */
    private ArrayList<AllAttendanceModel> allAttendanceModelList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_attendance, container, false);

        // toolbar handling
        toolbar = view.findViewById(R.id.toolbarId);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("All Attendance");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow goes through the activity's back handling, so leaving here works like the
        // system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // The sender must have stored an ArrayList of AllAttendanceModel under this exact key. The
        // generic cast is not checked at run time, so the key and the element type must match what
        // was put in.
        allAttendanceModelList = (ArrayList<AllAttendanceModel>) getArguments().getSerializable("allAttendanceModel");

        allAttendanceRecyclerView = view.findViewById(R.id.recyclerViewId);
        allAttendanceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        allAttendanceRecyclerView.setAdapter(new AllAttendanceAdapter(getActivity(), allAttendanceModelList));
        return view;
    }
}
