/*
 * Loads and shows one semester's attendance dates, grouped by course, for the student ID stored in
 * shared preferences. onCreateView reads the semester name and year from the arguments, queues a
 * GET request whose URL comes from attendanceUrl, and then inflates the view; init sets up the
 * toolbar and finds the RecyclerView. When the JSON reply arrives, each course entry becomes a
 * course model that holds its own numbered list of dates. setUpRecyclerView then binds the
 * finished list to a new adapter. title and attendanceUrl are protected, so a subclass can change
 * the heading and the endpoint and keep the rest.
 */
package rennenex.daffodil.com.diu_admin.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.adapter.CourseWiseAttendanceAdapter;
import rennenex.daffodil.com.diu_admin.model.AttendanceCourseWiseAttendanceListModel;
import rennenex.daffodil.com.diu_admin.model.AttendanceCourseWiseCourseNameModel;
import rennenex.daffodil.com.diu_admin.utils.CheckServerAuthentication;
import rennenex.daffodil.com.diu_admin.utils.RestService;
import rennenex.daffodil.com.diu_admin.utils.SemesterConvertUtil;
import rennenex.daffodil.com.diu_admin.utils.SharedPreferencesHandlerC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SemesterWiseAttendanceFragment extends Fragment {

    private Toolbar toolbar;
    private RequestQueue requestQueue;
    private JsonObjectRequest semesterWiseAttendanceObjectRequest;
    private CourseWiseAttendanceAdapter courseWiseAttendanceAdapter;
    private ProgressDialog progressDialog;
    private RecyclerView semesterWiseAttendanceRecyclerView;
    private List<AttendanceCourseWiseCourseNameModel> courseNameModelList;
    /**
     * Scratch list for the parse loop; it is replaced for each course.
     */
    private List<AttendanceCourseWiseAttendanceListModel> attendanceCourseWiseAttendanceListModelList;
    private SharedPreferencesHandlerC handlerC;
    /**
     * Kept from the arguments; the year goes into the URL as given, while the name is first turned
     * into a number by SemesterConvertUtil.
     */
    String semesterName,semesterYear;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One queue for this fragment, kept while its view is made again and ended at destroy.
        requestQueue = Volley.newRequestQueue(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Replies that come after the fragment is gone are dropped, and the queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handlerC = new SharedPreferencesHandlerC(getActivity());
        //receiving the semester name & semester year from the arguments
        semesterName = getArguments().getString("semesterName");
        semesterYear = getArguments().getString("semesterYear");

        //api call & passing the parameters
        apiCallForSemesterWiseAttendanceList(semesterName, semesterYear);

        View view = inflater.inflate(R.layout.fragment_semester_wise_attendance, container, false);
        init(view); // initialization method
        return view;
    }

    private void init(View view) {

        // toolbar handling
        toolbar = view.findViewById(R.id.toolbarId);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        semesterWiseAttendanceRecyclerView = view.findViewById(R.id.semesterWiseAttendanceRecyclerViewId);

    }

    //SEMESTER WISE ATTENDANCE API
    private void apiCallForSemesterWiseAttendanceList(String semesterName, String semesterYear) {

        String URL = attendanceUrl(semesterName, semesterYear);

        // Not cancelable, so the user waits until the reply or the error listener dismisses it.
        progressDialog = ProgressDialog.show(getContext(), "", "Please Wait...", true);
        progressDialog.setCancelable(false);

        semesterWiseAttendanceObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                courseNameModelList = new ArrayList<>();
                try {
                    // A missing key or wrong type throws JSONException and ends all parsing;
                    // courses already added stay, and the partial list is still shown below.
                    JSONArray courseAttendanceArray = response.getJSONArray("courseAttendanceList");
                    for (int i = 0; i < courseAttendanceArray.length(); i++) {
                        JSONObject jsonObject = courseAttendanceArray.getJSONObject(i);
                        JSONArray attendanceArray = jsonObject.getJSONArray("attendanceList");
                        // A fresh list per course, so each course model owns only its own dates
                        // instead of all courses sharing one list.
                        attendanceCourseWiseAttendanceListModelList = new ArrayList<>();

                        for (int j = 0; j < attendanceArray.length(); j++) {
                            JSONObject attendanceObject = attendanceArray.getJSONObject(j);
                            // Dates are numbered from one within each course: entry j = 0 becomes
                            // "1. " followed by the formatted date, j = 1 becomes "2. ", and so
                            // on.
                            AttendanceCourseWiseAttendanceListModel attendanceListModel = new AttendanceCourseWiseAttendanceListModel((j + 1) + ". " + attendanceObject.getString("attendanceDateFormatted"));
                            attendanceCourseWiseAttendanceListModelList.add(attendanceListModel);
                        }

                        // The course is added only after all its dates parse; if a date or the
                        // course name fails, this course is dropped.
                        AttendanceCourseWiseCourseNameModel courseNameModel = new AttendanceCourseWiseCourseNameModel(jsonObject.getString("courseName"), attendanceCourseWiseAttendanceListModelList);
                        courseNameModelList.add(courseNameModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                progressDialog.dismiss();

                // A new adapter is built and set on each reply, so the list shows exactly the
                // courses parsed from this response.
                setUpRecyclerView();
                courseWiseAttendanceAdapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The dialog is closed first, then the activity and the Volley error are passed to
                // CheckServerAuthentication.
                CheckServerAuthentication.checkingAuthError(getActivity(),error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<>();
                // The token is read from preferences each time Volley builds the headers, so the
                // retry also uses the stored value.
                header.put("Authorization", "Bearer " + handlerC.getUserToken());
                return header;
            }
        };
        // 5000 ms timeout, one retry and multiplier 1.0: Volley grows the timeout by itself times
        // the multiplier, so the retry waits up to 5000 + 5000 × 1.0 = 10000 ms before the error
        // listener runs.
        semesterWiseAttendanceObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0F));
        requestQueue.add(semesterWiseAttendanceObjectRequest);
    }

    /**
     * Heading for the toolbar, read once in init.
     */
    protected String title() {
        return "Semester Wise Attendance";
    }

    protected String attendanceUrl(String semesterName, String semesterYear) {
        // The query carries semesterNo, semesterYear and studentId; the student ID comes from
        // preferences rather than from the arguments.
        return RestService.androidApiService() + "/rest/smis/student-attendance/semester-wise/studentId/semester?semesterNo=" + SemesterConvertUtil.getSemesterNo(semesterName) + "&semesterYear=" + semesterYear + "&studentId=" + handlerC.getStudentId();
    }

    private void setUpRecyclerView() {
        courseWiseAttendanceAdapter = new CourseWiseAttendanceAdapter(courseNameModelList);
        semesterWiseAttendanceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        semesterWiseAttendanceRecyclerView.setAdapter(courseWiseAttendanceAdapter);
    }
}
