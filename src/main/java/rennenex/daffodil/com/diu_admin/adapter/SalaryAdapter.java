/*
 * Shows salary recommendation entries one row per item, filling employee id, name, designation,
 * month and year from each model. There is no click handling here. Callers reach each row through
 * the public rootLayout and can drop an entry with removeItem, which edits the same list the
 * adapter reads.
 */
package rennenex.daffodil.com.diu_admin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.model.SalaryRecommendationModel;

import java.util.List;

public class SalaryAdapter extends RecyclerView.Adapter<SalaryAdapter.MyViewHolder> {

    private List<SalaryRecommendationModel> salaryRecommendationModelList;
    private Context context;


    public SalaryAdapter(Context context, List<SalaryRecommendationModel> salaryRecommendationModelList) {
        this.context = context;
        this.salaryRecommendationModelList = salaryRecommendationModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_salary_recommendation_item_design, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
        // i comes from RecyclerView and stays within 0 to size - 1 while the list and the
        // notifications agree.
        SalaryRecommendationModel model = salaryRecommendationModelList.get(i);

        viewHolder.employeeIdTV.setText(model.getEmployeeId());
        viewHolder.employeeNameTV.setText(model.getEmployeeName());
        viewHolder.employeeDesignationTV.setText(model.getDesignation());
        viewHolder.salaryOrBonusMonthTV.setText(model.getMonth());
        viewHolder.salaryOrBonusYearTV.setText(model.getYear());
    }

    @Override
    public int getItemCount() {
        return salaryRecommendationModelList.size();
    }

    /**
     * Removes from the list first and only then notifies, so the count RecyclerView reads already
     * matches; position must be 0 to size - 1 or List.remove throws, and the list must allow
     * removal. For example, removing position 2 from five items leaves four, with the former items
     * 3 and 4 now at positions 2 and 3.
     */
    public void removeItem(int position){
        salaryRecommendationModelList.remove(position);
        notifyItemRemoved(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView employeeIdTV,employeeNameTV,employeeDesignationTV,salaryOrBonusMonthTV,salaryOrBonusYearTV,enabledTV;
        public LinearLayout rootLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            employeeIdTV = itemView.findViewById(R.id.employeeId);
            employeeNameTV = itemView.findViewById(R.id.employeeNameId);
            employeeDesignationTV = itemView.findViewById(R.id.employeeDesignationId);
            salaryOrBonusMonthTV = itemView.findViewById(R.id.salaryMonthId);
            salaryOrBonusYearTV = itemView.findViewById(R.id.salaryYearId);
            // Left public so code outside the adapter can work on the whole row.
            rootLayout = itemView.findViewById(R.id.salaryRecyclerViewItemId);

        }
    }

}
