/*
 * Lists pending convocation clearance requests fetched from the server, and lets a right swipe
 * grant clearance for one row. onCreate makes the token store and a request queue. init then sets
 * up the toolbar, creates the row list, binds an adapter to it, starts the GET and attaches the
 * swipe helper. The same list object is filled by the GET reply, read by onSwiped and trimmed when
 * a PUT succeeds, so the adapter keeps showing that one list. Both requests send the stored token
 * as a bearer header, and all pending requests are cancelled when the screen is destroyed.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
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
import rennenex.daffodil.com.diu_admin.adapter.ConvocationClearanceAdapter;
import rennenex.daffodil.com.diu_admin.model.ConvocationClearanceModel;
import rennenex.daffodil.com.diu_admin.utils.CheckServerAuthentication;
import rennenex.daffodil.com.diu_admin.utils.ConvocationClearanceRecyclerItemTouchHelper;
import rennenex.daffodil.com.diu_admin.utils.RecyclerItemTouchHelperListener;
import rennenex.daffodil.com.diu_admin.utils.RestService;
import rennenex.daffodil.com.diu_admin.utils.SharedPreferencesHandlerC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the listener to the swipe helper built in init, which reports each swipe through
 * onSwiped.
 */
public class ConvocationClearanceActivity extends AppCompatActivity implements RecyclerItemTouchHelperListener {

    private Toolbar toolbar;
    private RequestQueue requestQueue;
    private JsonArrayRequest arrayRequest;
    /**
     * Holds only the most recent swipe request. Each swipe replaces it, while earlier requests
     * stay queued.
     */
    private JsonObjectRequest convocationClearanceJsonObject;
    private RecyclerView convocationClearanceRecyclerView;
    /**
     * Scratch slot reused for each parsed row. The list keeps its own reference to each row, so
     * overwriting this field does not change rows already added.
     */
    private ConvocationClearanceModel convocationClearanceModel;
    /**
     * Single list shared with the adapter. It is assigned once in init and then only appended to
     * and trimmed, so the adapter keeps seeing every change.
     */
    private List<ConvocationClearanceModel> convocationClearanceModelList;
    private ConvocationClearanceAdapter convocationClearanceAdapter;
    /**
     * Set to the id of the last swiped row. The PUT URL is built from it at once, so a later swipe
     * does not alter a request already built.
     */
    private String clearanceId;
    private SharedPreferencesHandlerC handlerC;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convocation_clearance);
        handlerC = new SharedPreferencesHandlerC(ConvocationClearanceActivity.this);
        // One queue serves this screen's list fetch and swipes, and ends with the screen.
        requestQueue = Volley.newRequestQueue(ConvocationClearanceActivity.this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that come after the screen is gone are dropped, and the queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    private void init() {

        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Convocation Clearance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        convocationClearanceRecyclerView = findViewById(R.id.recyclerViewId);
        // The list must exist before the adapter is built, because the adapter is constructed
        // with it and the fetch appends to this same field.
        convocationClearanceModelList = new ArrayList<>();

        setUpConvocationClearanceRecyclerViewId();
        // Built with 0, ItemTouchHelper.RIGHT and this activity, whose onSwiped handles the swipes
        // it reports.
        ConvocationClearanceRecyclerItemTouchHelper swipeHelperCallback = new ConvocationClearanceRecyclerItemTouchHelper(0, ItemTouchHelper.RIGHT, this);
        // Without attaching, the callback gets no touch events from the list.
        new ItemTouchHelper(swipeHelperCallback).attachToRecyclerView(convocationClearanceRecyclerView);

    }

    /**
     * Fetches every pending request in one GET and appends each parsed row to the shared list,
     * which the reply does not clear first.
     */
    private void apiCallForConvocationClearanceData() {
        String url = RestService.androidApiService() + "/rest/ocm/convocation-clearance-request-list";
        arrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each element is parsed in its own try, so a bad element is skipped with a toast
                // and the loop goes on. For an array of 5 where the third lacks reffNo, 4 rows are
                // added and one toast is shown.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject singleObject = response.getJSONObject(i);
                        convocationClearanceModel = new ConvocationClearanceModel();

                        // getString throws for any missing key, so a row is added only when all
                        // ten keys are present. Numbers in the reply are kept as their text.
                        convocationClearanceModel.setId(singleObject.getString("id"));
                        convocationClearanceModel.setStudentId(singleObject.getString("studentId"));
                        convocationClearanceModel.setProgShortName(singleObject.getString("progShortName"));
                        convocationClearanceModel.setConvocationNo(singleObject.getString("convocationNo"));
                        convocationClearanceModel.setTitleName(singleObject.getString("titleName"));
                        convocationClearanceModel.setApplyDate(singleObject.getString("applyDate"));
                        convocationClearanceModel.setPayDate(singleObject.getString("payDate"));
                        convocationClearanceModel.setTotalPaid(singleObject.getString("totalPaid"));
                        convocationClearanceModel.setMediaName(singleObject.getString("mediaName"));
                        convocationClearanceModel.setReffNo(singleObject.getString("reffNo"));

                        convocationClearanceModelList.add(convocationClearanceModel);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ConvocationClearanceActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

                // Checked after the loop, so the message appears when the array is empty or when
                // every element failed to parse.
                if (convocationClearanceModelList.size() <= 0) {

                    Toast.makeText(ConvocationClearanceActivity.this, "No Data Available", Toast.LENGTH_LONG).show();
                }
                // One full refresh after the loop, rather than one per row, because rows were
                // added straight to the list the adapter holds.
                convocationClearanceAdapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures go to the shared auth check. The list stays as it was,
                // which is empty on a first load.
                CheckServerAuthentication.checkingAuthError(ConvocationClearanceActivity.this, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + handlerC.getUserToken());
                return params;
            }
        };
        // A 30000 ms (30 s) timeout per try, with Volley's default retry count and backoff
        // multiplier.
        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(arrayRequest);

    }

    private void setUpConvocationClearanceRecyclerViewId() {
        // The adapter gets the list object itself, so later appends and removals in this activity
        // show once the adapter is notified.
        convocationClearanceAdapter = new ConvocationClearanceAdapter(ConvocationClearanceActivity.this, convocationClearanceModelList);
        convocationClearanceRecyclerView.setLayoutManager(new LinearLayoutManager(ConvocationClearanceActivity.this, OrientationHelper.VERTICAL, false));
        convocationClearanceRecyclerView.setAdapter(convocationClearanceAdapter);
        // The fetch starts only after the adapter is set, so its reply always has an adapter to
        // notify.
        apiCallForConvocationClearanceData();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // The row is captured at swipe time. Its position is looked up again when the reply
        // comes, since rows swiped meanwhile may have been removed by then.
        final ConvocationClearanceModel swiped = convocationClearanceModelList.get(position);
        clearanceId = swiped.getId();
        // Only right swipes are acted on. Any other direction sends no request.
        if (direction == ItemTouchHelper.RIGHT) {

            // Rows whose holder is not the adapter's MyViewHolder send no request.
            if (viewHolder instanceof ConvocationClearanceAdapter.MyViewHolder) {
                // The id goes into the query string as is. With id 42, the PUT goes to the base
                // URL plus /rest/ocm/convocation-clearance-given?id=42.
                String url = RestService.androidApiService() + "/rest/ocm/convocation-clearance-given?id=" + clearanceId;
                convocationClearanceJsonObject = new JsonObjectRequest(Request.Method.PUT, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());
                        try {
                            // A missing status or message throws, so the row is neither removed
                            // nor redrawn and the error is shown as a toast.
                            boolean status = response.getBoolean("status");
                            String message = response.getString("message");
                            // Only a true status removes the row and shows the server message. A
                            // false status puts the swiped row back.
                            if (status) {
                                // removeItem is handed the row's current index, and the full
                                // refresh after it redraws every row.
                                convocationClearanceAdapter.removeItem(convocationClearanceModelList.indexOf(swiped));
                                convocationClearanceAdapter.notifyDataSetChanged();
                                Toast.makeText(ConvocationClearanceActivity.this, message, Toast.LENGTH_LONG).show();
                            } else {
                                convocationClearanceAdapter.notifyItemChanged(convocationClearanceModelList.indexOf(swiped));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ConvocationClearanceActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the swiped row is redrawn in place, and then the error goes
                        // to the shared auth check.
                        convocationClearanceAdapter.notifyItemChanged(convocationClearanceModelList.indexOf(swiped));
                        CheckServerAuthentication.checkingAuthError(ConvocationClearanceActivity.this, error);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("Authorization", "Bearer " + handlerC.getUserToken());
                        return params;
                    }
                };
                // Same 30 s timeout and default retries as the list fetch, so a PUT that timed out
                // on the client can be sent again.
                convocationClearanceJsonObject.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(convocationClearanceJsonObject);


            }

        }
    }

}
