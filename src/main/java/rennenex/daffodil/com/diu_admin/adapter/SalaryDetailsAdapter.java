/*
 * Lists salary detail lines, each a head and an amount taken as text from its model. Rows get
 * alternating background colours by adapter position, giving a striped table.
 */
package rennenex.daffodil.com.diu_admin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.model.SalaryDetailsModel;

import java.util.List;

public class SalaryDetailsAdapter extends RecyclerView.Adapter<SalaryDetailsAdapter.MyViewHolder> {

    private List<SalaryDetailsModel> salaryDetailsModelList;

    private Context context;

    public SalaryDetailsAdapter(Context context, List<SalaryDetailsModel> salaryDetailsModelList) {
        this.context = context;
        this.salaryDetailsModelList = salaryDetailsModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_salary_details_item_design, viewGroup, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
        SalaryDetailsModel model = salaryDetailsModelList.get(i);

        viewHolder.headTV.setText(model.getHead());
        viewHolder.amountTV.setText(model.getAmount());

        // The colour depends only on the position's parity: position 0 gets "#E0F7FA", 1 gets
        // "#B2EBF2", 2 gets "#E0F7FA" again. Both branches set a colour, so a recycled row never
        // keeps the colour of the row it showed before.
        if (i % 2 == 1){
            viewHolder.rowLayout.setBackgroundColor(Color.parseColor("#B2EBF2"));
        }
        else {
            viewHolder.rowLayout.setBackgroundColor(Color.parseColor("#E0F7FA"));
        }
    }

    @Override
    public int getItemCount() {
        // The item count follows the caller's list directly, so any change to that list needs a
        // matching notify call.
        return salaryDetailsModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView typeTV, headTV, amountTV;
        private LinearLayout rowLayout;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            headTV = itemView.findViewById(R.id.recyclerViewSalaryDetailsItemViewHeadId);
            amountTV = itemView.findViewById(R.id.recyclerViewSalaryDetailsItemViewAmountId);

            rowLayout = itemView.findViewById(R.id.salaryDetailsRecyclerViewRowId);

        }
    }
}
