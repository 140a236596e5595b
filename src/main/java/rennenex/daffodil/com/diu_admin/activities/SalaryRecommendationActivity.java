/*
 * Lists the employees of one salary or bonus run in two RecyclerViews, not recommended and
 * recommended, both filled from lists in the intent extras. An ItemTouchHelper on the first list
 * calls onSwiped when a row is swiped right. onSwiped sends a PUT for that row's id with the
 * stored token. Only a reply whose status is true moves the model to the end of the recommended
 * list. The request queue lives from onCreate to onDestroy.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.adapter.SalaryAdapter;
import rennenex.daffodil.com.diu_admin.model.SalaryRecommendationModel;
import rennenex.daffodil.com.diu_admin.utils.CheckServerAuthentication;
import rennenex.daffodil.com.diu_admin.utils.RecyclerItemTouchHelperListener;
import rennenex.daffodil.com.diu_admin.utils.RestService;
import rennenex.daffodil.com.diu_admin.utils.SalaryNotRecommendedRecyclerItemTouchHelper;
import rennenex.daffodil.com.diu_admin.utils.SharedPreferencesHandlerC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the not-recommended and recommended employees of one salary or bonus run. Swiping a
 * not-recommended row right recommends it; the row moves to the recommended list once the server
 * confirms.
 */
public class SalaryRecommendationActivity extends AppCompatActivity implements RecyclerItemTouchHelperListener {

    private Toolbar toolbar;
    private RecyclerView notRecommendedRecyclerView, recommendedRecyclerView;
    /**
     * Both lists come from the intent. On success the same model object moves from the first list
     * to the second.
     */
    private ArrayList<SalaryRecommendationModel> salaryNotRecommendationModelList, salaryRecommendationModelList;
    private SalaryAdapter notRecommendedAdapter, recommendedAdapter;
    private SharedPreferencesHandlerC handlerC;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_recommendation);
        handlerC = new SharedPreferencesHandlerC(this);
        // One queue serves every recommendation, and ends with the screen.
        requestQueue = Volley.newRequestQueue(this);

        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        // Only the exact text "salary" gives the salary title; any other value, such as "bonus",
        // gives the bonus one.
        if (getIntent().getStringExtra("salaryOrBonusRecommendation").matches("salary")) {
            getSupportActionBar().setTitle("Salary Recommendation");
        } else {
            getSupportActionBar().setTitle("Bonus Recommendation");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        salaryNotRecommendationModelList = (ArrayList<SalaryRecommendationModel>) getIntent().getSerializableExtra("salaryNotRecommendData");
        salaryRecommendationModelList = (ArrayList<SalaryRecommendationModel>) getIntent().getSerializableExtra("salaryRecommendData");

        notRecommendedRecyclerView = findViewById(R.id.notRecommendedRecyclerViewId);
        notRecommendedAdapter = new SalaryAdapter(this, salaryNotRecommendationModelList);
        notRecommendedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        notRecommendedRecyclerView.setAdapter(notRecommendedAdapter);

        recommendedRecyclerView = findViewById(R.id.recommendedRecyclerViewId);
        recommendedAdapter = new SalaryAdapter(this, salaryRecommendationModelList);
        recommendedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recommendedRecyclerView.setAdapter(recommendedAdapter);

        // Drag directions are 0, so rows can't be dragged, and only a right swipe is allowed. This
        // activity is the listener that receives onSwiped.
        SalaryNotRecommendedRecyclerItemTouchHelper swipeHelperCallback = new SalaryNotRecommendedRecyclerItemTouchHelper(0, ItemTouchHelper.RIGHT, this);
        // Attached to the not-recommended list only, so recommended rows can't be swiped.
        new ItemTouchHelper(swipeHelperCallback).attachToRecyclerView(notRecommendedRecyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that come after the screen is gone are dropped, and the queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
        // The view-holder check limits the call to rows that SalaryAdapter created.
        if (direction == ItemTouchHelper.RIGHT && viewHolder instanceof SalaryAdapter.MyViewHolder) {
            // The model is kept rather than the position, because the list can shift before the
            // reply arrives, for example when two rows are swiped one after another.
            final SalaryRecommendationModel model = salaryNotRecommendationModelList.get(position);
            String url = RestService.androidApiService() + "/rest/salary/salary-recommend?id=" + model.getId();
            JsonObjectRequest recommendObjectRequest = new JsonObjectRequest(Request.Method.PUT, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        boolean status = response.getBoolean("status");
                        if (status) {
                            // indexOf finds where the model sits now. Example: rows A, B, C; B is
                            // swiped at position 1, then A. If A's success arrives first, B moves
                            // to index 0, and its own reply then removes index 0.
                            notRecommendedAdapter.removeItem(salaryNotRecommendationModelList.indexOf(model));
                            salaryRecommendationModelList.add(model);
                            // The whole recommended list is redrawn, not just one inserted row.
                            recommendedAdapter.notifyDataSetChanged();
                        } else {
                            // the swiped row comes back
                            notRecommendedAdapter.notifyItemChanged(salaryNotRecommendationModelList.indexOf(model));
                        }
                        Toast.makeText(SalaryRecommendationActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(SalaryRecommendationActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error the row is redrawn, which brings the swiped-out
                    // view back, and the row stays not recommended.
                    notRecommendedAdapter.notifyItemChanged(salaryNotRecommendationModelList.indexOf(model));
                    CheckServerAuthentication.checkingAuthError(SalaryRecommendationActivity.this, error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Bearer " + handlerC.getUserToken());
                    return params;
                }
            };
            requestQueue.add(recommendObjectRequest);
        }
    }
}
