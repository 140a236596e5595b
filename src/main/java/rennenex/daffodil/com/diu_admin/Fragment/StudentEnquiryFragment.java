/*
 * A screen where the user types a student ID and then fetches that student's details or opens one
 * of three attendance views. Every tap in onClick first passes a one-second debounce and an
 * empty-ID check, then either starts a request or swaps fragments. The details request fills the
 * text views and photo in place. The all-attendance and semester-list requests parse a JSON array
 * into a model list and open the next fragment with it as an argument, while the course-wise view
 * gets only the ID. Each request sends the stored bearer token, uses its own Volley queue with the
 * same retry policy, and shows a modal progress dialog.
 */
package rennenex.daffodil.com.diu_admin.Fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.model.AllAttendanceModel;
import rennenex.daffodil.com.diu_admin.model.AttendanceSemesterWiseSemesterModel;
import rennenex.daffodil.com.diu_admin.utils.CheckServerAuthentication;
import rennenex.daffodil.com.diu_admin.utils.RestService;
import rennenex.daffodil.com.diu_admin.utils.SharedPreferencesHandlerC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the search button and all three attendance layouts, so
 * onClick tells them apart by view ID.
 */
public class StudentEnquiryFragment extends Fragment implements View.OnClickListener {

    private Toolbar toolbar;
    private EditText studentIdET;
    private Button searchBtn;
    private LinearLayout allAttendanceLayout, courseWiseAttendanceLayout, semseterWiseAttendanceLayout;
    /**
     * Overwritten from the text field on every accepted tap; the request methods take the ID as a
     * parameter.
     */
    private String studentId;
    private RequestQueue requestQueue, studentDetailsRequestQueue, getSemesterListQueue;
    private JsonArrayRequest allAttendanceArrayRequest, getSemesterListArrayRequest;
    private JsonObjectRequest studentDetailsObjectRequest;
    /**
     * One field for all three requests; a new request replaces the reference, and each listener
     * dismisses the current dialog.
     */
    private ProgressDialog progressDialog;
    private SharedPreferencesHandlerC handlerC;
    private ArrayList<AllAttendanceModel> allAttendanceModelList;
    /**
     * Built fresh in each semester-list reply and handed to AttendanceSemesterListFragment.
     */
    private ArrayList<AttendanceSemesterWiseSemesterModel> attendanceSemesterWiseSemesterListModel;
    private AttendanceSemesterWiseSemesterModel attendanceSemesterWiseSemesterModel;
    private AllAttendanceModel allAttendanceModel;
    private TextView studentNameTV, progranNameTV, shiftTV, emailTV, mobileTV, completionTV;
    private ImageView imageView;
    /**
     * Time of the last accepted tap in milliseconds since boot; starting at zero lets the first
     * tap through once the device has been up for more than a second.
     */
    private long mLastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One queue per lookup kind, kept while the view is made again and ended at destroy.
        studentDetailsRequestQueue = Volley.newRequestQueue(getContext());
        requestQueue = Volley.newRequestQueue(getContext());
        getSemesterListQueue = Volley.newRequestQueue(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Replies that come after the fragment is gone are dropped, and the queues' threads end.
        studentDetailsRequestQueue.cancelAll(request -> true);
        studentDetailsRequestQueue.stop();
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        getSemesterListQueue.cancelAll(request -> true);
        getSemesterListQueue.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_student_enquery, container, false);
        init(view);
        return view;
    }

    private void init(View view) {

        // initialization of text views
        studentNameTV = view.findViewById(R.id.studentEnquiryFragmentStudentNameId);
        progranNameTV = view.findViewById(R.id.studentEnquiryFragmentProgramId);
        shiftTV = view.findViewById(R.id.studentEnquiryFragmentShiftId);
        emailTV = view.findViewById(R.id.studentEnquiryFragmentEmailId);
        mobileTV = view.findViewById(R.id.studentEnquiryFragmentMobileId);
        completionTV = view.findViewById(R.id.studentEnquiryFragmentCompletionId);
        imageView = view.findViewById(R.id.studentEnquiryActivityImageId);
        // initialization of text views

        // toolbar handling
        toolbar = view.findViewById(R.id.toolbarId);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Student Enquiry");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // toolbar handling

        handlerC = new SharedPreferencesHandlerC(getActivity());

        //Initialization of all types of buttons & layout
        studentIdET = view.findViewById(R.id.studentEnquiryFragmentStudentEditTextId);

        searchBtn = view.findViewById(R.id.studentEnquiryFragmentSearchButton);
        searchBtn.setOnClickListener(this);

        allAttendanceLayout = view.findViewById(R.id.studentEnquiryFragmentAllAttendanceLinearLayoutId);
        allAttendanceLayout.setOnClickListener(this);

        courseWiseAttendanceLayout = view.findViewById(R.id.studentEnquiryFragmentCourseWiseAttendanceLinearLayoutId);
        courseWiseAttendanceLayout.setOnClickListener(this);

        semseterWiseAttendanceLayout = view.findViewById(R.id.studentEnquiryFragmentSemesterWiseAttendanceLinearLayoutId);
        semseterWiseAttendanceLayout.setOnClickListener(this);
        //Initialization of all types of buttons & layout
    }

    @Override
    public void onClick(View view) {
        // The debounce covers all four targets. If a tap was accepted at 5000 ms, a tap at 5600
        // gives 600 < 1000 and is ignored, and a tap at 6100 goes through. Ignored taps return
        // before mLastClickTime is set, so the window always counts from the last accepted tap.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Read on each accepted tap, so every action uses what is in the field at that moment.
        // matches("") is true only for empty text, so a field holding only spaces passes the
        // check.
        studentId = studentIdET.getText().toString();
        if (view.getId() == R.id.studentEnquiryFragmentSearchButton) {
            if (studentId.matches("")) {
                Toast.makeText(getContext(), "Please Enter Student ID", Toast.LENGTH_SHORT).show();
            } else {
                apiCallForStudentDetails(studentId);
            }

        } else if (view.getId() == R.id.studentEnquiryFragmentAllAttendanceLinearLayoutId) {
            if (studentId.matches("")) {
                Toast.makeText(getContext(), "Please Enter Student ID", Toast.LENGTH_SHORT).show();
            } else {
                apiCallForAllAttendanceList(studentId);
            }
        } else if (view.getId() == R.id.studentEnquiryFragmentCourseWiseAttendanceLinearLayoutId) {
            if (studentId.matches("")) {
                Toast.makeText(getContext(), "Please Enter Student ID", Toast.LENGTH_SHORT).show();
            } else {
                // Call fragment
                CourseWiseAttendanceFragment courseWiseAttendanceFragment = new CourseWiseAttendanceFragment();
                Bundle bundle = new Bundle();
                bundle.putString("studentId", studentId);
                courseWiseAttendanceFragment.setArguments(bundle);

                // replace plus addToBackStack, so the back button returns to this screen.
                getFragmentManager().beginTransaction()
                        .replace(R.id.frameLayout, courseWiseAttendanceFragment).addToBackStack(null)
                        .commit();
            }

        } else if (view.getId() == R.id.studentEnquiryFragmentSemesterWiseAttendanceLinearLayoutId) {

            if (studentId.matches("")) {
                Toast.makeText(getContext(), "Please Enter Student ID", Toast.LENGTH_SHORT).show();
            } else {
                // Saved before the request because SemesterWiseAttendanceFragment builds its URL
                // from the stored ID, not from its arguments.
                handlerC.saveStudentId(studentId);
                apiCallForGetSemesterList(studentId);
            }
        }
    }


    //STUDENT DETAILS API
    private void apiCallForStudentDetails(String studentId) {

        // Uri.encode percent-escapes the typed ID, so characters such as & or spaces stay inside
        // the studentId value.
        String URL = RestService.androidApiService()
                + "/rest/smis/v2/basic-info?studentId=" + Uri.encode(studentId);

        progressDialog = ProgressDialog.show(getContext(), "", "Please Wait...", true);
        progressDialog.setCancelable(false);

        studentDetailsObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // Fields are set in this order. If a key is missing, getString throws and the
                    // views after it keep their earlier text, which may belong to a previous
                    // student.
                    studentNameTV.setText(response.getString("firstName"));
                    progranNameTV.setText(response.getString("programName"));
                    shiftTV.setText(response.getString("shift"));
                    emailTV.setText(response.getString("email"));
                    mobileTV.setText(response.getString("mobile"));
                    completionTV.setText(response.getString("courseCompletion"));

                    // the student photo arrives as a Base64 string
                    byte[] imageBytes = Base64.decode(response.getString("image"), Base64.DEFAULT);
                    // decodeByteArray returns null when the bytes are not a known image format,
                    // and the ImageView is then cleared.
                    Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    imageView.setImageBitmap(decodedImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    // The toast shows the JSONException's message; the dialog was already
                    // dismissed above.
                    Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // On error the detail views keep whatever they showed before.
                CheckServerAuthentication.checkingAuthError(getActivity(),error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + handlerC.getUserToken());
                return header;
            }
        };
        // 5000 ms timeout and one retry; with multiplier 1.0 the retry's timeout is 10000 ms. The
        // other two requests use the same policy.
        studentDetailsObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0F));
        studentDetailsRequestQueue.add(studentDetailsObjectRequest);
    }

    //ALL ATTENDANCE API
    private void apiCallForAllAttendanceList(final String studentId) {

        String URL = RestService.androidApiService()
                + "/rest/smis/student-attendance/by-studentId?studentId=" + Uri.encode(studentId);

        progressDialog = ProgressDialog.show(getContext(), "", "Please Wait...", true);
        progressDialog.setCancelable(false);

        allAttendanceArrayRequest = new JsonArrayRequest(Request.Method.GET, URL, null, new Response.Listener<JSONArray>() {
            JSONObject jsonObject = null;

            @Override
            public void onResponse(JSONArray response) {
                // Dismissed before parsing, because the listener goes on to open the next fragment
                // whatever the records hold.
                progressDialog.dismiss();
                // A new list per response, so records from an earlier tap or student are not
                // listed again.
                allAttendanceModelList = new ArrayList<>();
                // The try sits inside the loop, so a bad record is skipped with a toast and the
                // rest still load; an empty array gives an empty list.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        jsonObject = response.getJSONObject(i);
                        // A new model per record; after the loop this field holds only the last
                        // one.
                        allAttendanceModel = new AllAttendanceModel();
                        allAttendanceModel.setCustomCourseId(jsonObject.getString("customCourseId"));
                        allAttendanceModel.setCourseTitle(jsonObject.getString("courseTitle"));
                        allAttendanceModel.setAttendanceDateFormatted(jsonObject.getString("attendanceDateFormatted"));

                        allAttendanceModelList.add(allAttendanceModel);
                    } catch (JSONException e) {

                        progressDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                // fragment call after api call and getting the response
                AllAttendanceFragment allAttendanceFragment = new AllAttendanceFragment();
                Bundle bundle = new Bundle();
                // The list is stored under the key "allAttendanceModel".
                bundle.putSerializable("allAttendanceModel", allAttendanceModelList);
                allAttendanceFragment.setArguments(bundle);
                getFragmentManager().beginTransaction()
                        .replace(R.id.frameLayout, allAttendanceFragment).addToBackStack(null)
                        .commit();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                CheckServerAuthentication.checkingAuthError(getContext(),error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> stringHashMap = new HashMap<>();
                stringHashMap.put("studentId", studentId);
                return stringHashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + handlerC.getUserToken());
                return header;
            }
        };
        allAttendanceArrayRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0F));
        requestQueue.add(allAttendanceArrayRequest);
    }

    //SEMESTER WISE SEMESTER LIST API
    private void apiCallForGetSemesterList(String studentId) {

        String URL = RestService.androidApiService()
                + "/rest/smis/student-attendance/semester-wise/studentId?studentId=" + Uri.encode(studentId);

        progressDialog = ProgressDialog.show(getContext(), "", "Please Wait...", true);
        progressDialog.setCancelable(false);

        getSemesterListArrayRequest = new JsonArrayRequest(Request.Method.GET, URL, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Only each entry's semesterName is kept; other fields in the reply are not read.
                attendanceSemesterWiseSemesterListModel = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        attendanceSemesterWiseSemesterModel = new AttendanceSemesterWiseSemesterModel();
                        attendanceSemesterWiseSemesterModel.setSemesterName(jsonObject.getString("semesterName"));

                        attendanceSemesterWiseSemesterListModel.add(attendanceSemesterWiseSemesterModel);

                    } catch (JSONException e) {

                        // A bad entry dismisses the dialog early and shows a toast; the loop
                        // continues and the dialog is dismissed again after it.
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Dismiss for the normal path, after all entries are read.
                progressDialog.dismiss();

                AttendanceSemesterListFragment attendanceSemesterListFragment = new AttendanceSemesterListFragment();
                Bundle bundle = new Bundle();
                // Stored under "semesterList"; the student ID needed later is passed through
                // preferences, saved in onClick, not through this bundle.
                bundle.putSerializable("semesterList", attendanceSemesterWiseSemesterListModel);
                attendanceSemesterListFragment.setArguments(bundle);
                getFragmentManager().beginTransaction()
                        .replace(R.id.frameLayout, attendanceSemesterListFragment).addToBackStack(null)
                        .commit();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                CheckServerAuthentication.checkingAuthError(getActivity(),error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + handlerC.getUserToken());
                return header;
            }
        };
        getSemesterListArrayRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0F));
        // Goes on its own queue; onDestroy cancels and stops it along with the other two.
        getSemesterListQueue.add(getSemesterListArrayRequest);
    }
}
