/*
 * Lists convocation clearance applications with student, program, convocation, payment and
 * reference details, and opens a details screen when a row is tapped. The click listener is
 * attached once per inflated row and looks up the row's current position at tap time, so a
 * recycled holder always opens the record it now shows. The tapped record's student id and id
 * travel to the details activity as intent extras. removeItem takes a row out of the shared list
 * and tells the RecyclerView to refresh.
 */
package rennenex.daffodil.com.diu_admin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.activities.ConvocationClearanceDetailsActivity;
import rennenex.daffodil.com.diu_admin.model.ConvocationClearanceModel;

import java.util.List;

public class ConvocationClearanceAdapter extends RecyclerView.Adapter<ConvocationClearanceAdapter.MyViewHolder> {

    private Context context;
    private List<ConvocationClearanceModel> convocationClearanceModelList;

    public ConvocationClearanceAdapter(Context context, List<ConvocationClearanceModel> convocationClearanceModelList) {
        this.context = context;
        this.convocationClearanceModelList = convocationClearanceModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.recycler_convocation_clearance_item_list_design,viewGroup,false);

        // The holder is final so the anonymous listener below can read it; the listener needs the
        // holder, not the view, to ask for its current position.
        final MyViewHolder viewHolder = new MyViewHolder(view);

        // Setting the listener here instead of in onBindViewHolder creates one listener per row
        // view rather than a new one on every bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a removal or change is waiting for layout the row has no position, and
                // the tap is ignored.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The extras keys "studentId" and "id" are the names the details activity must
                // read. Both values come from the same list entry at the tapped position.
                Intent intent = new Intent(context, ConvocationClearanceDetailsActivity.class);
                intent.putExtra("studentId",convocationClearanceModelList.get(viewHolder.getAdapterPosition()).getStudentId());
                intent.putExtra("id",convocationClearanceModelList.get(viewHolder.getAdapterPosition()).getId());
                context.startActivity(intent);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ConvocationClearanceModel convocationClearanceModel = convocationClearanceModelList.get(position);

        // Each value goes straight to setText, and a recycled row shows only what this bind
        // writes, so all nine fields are set on every bind.
        holder.convocationClearanceItemViewStudentId.setText(convocationClearanceModel.getStudentId());
        holder.convocationClearanceItemViewProgramShortName.setText(convocationClearanceModel.getProgShortName());
        holder.convocationClearanceItemViewConvocation.setText(convocationClearanceModel.getConvocationNo());
        holder.convocationClearanceItemViewTitleName.setText(convocationClearanceModel.getTitleName());
        holder.convocationClearanceItemViewApplyDate.setText(convocationClearanceModel.getApplyDate());
        holder.convocationClearanceItemViewPaymentDate.setText(convocationClearanceModel.getPayDate());
        holder.convocationClearanceItemViewPaidAmount.setText(convocationClearanceModel.getTotalPaid());
        holder.convocationClearanceItemViewMediaName.setText(convocationClearanceModel.getMediaName());
        holder.convocationClearanceItemViewMrNo.setText(convocationClearanceModel.getReffNo());

    }

    @Override
    public int getItemCount() {
        return convocationClearanceModelList.size();
    }

    /**
     * The holder finds its nine text views once, when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView convocationClearanceItemViewStudentId;
        TextView convocationClearanceItemViewProgramShortName;
        TextView convocationClearanceItemViewConvocation;
        TextView convocationClearanceItemViewTitleName;
        TextView convocationClearanceItemViewApplyDate;
        TextView convocationClearanceItemViewPaymentDate;
        TextView convocationClearanceItemViewPaidAmount;
        TextView convocationClearanceItemViewMediaName;
        TextView convocationClearanceItemViewMrNo;

        public LinearLayout rootContainer;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            convocationClearanceItemViewStudentId=itemView.findViewById(R.id.studentId);
            convocationClearanceItemViewProgramShortName=itemView.findViewById(R.id.proShortNameId);
            convocationClearanceItemViewConvocation=itemView.findViewById(R.id.convocationId);
            convocationClearanceItemViewTitleName=itemView.findViewById(R.id.titleNameId);
            convocationClearanceItemViewApplyDate=itemView.findViewById(R.id.applyDateId);
            convocationClearanceItemViewPaymentDate=itemView.findViewById(R.id.paymentDateId);
            convocationClearanceItemViewPaidAmount=itemView.findViewById(R.id.paidAmountId);
            convocationClearanceItemViewMediaName=itemView.findViewById(R.id.mediaNameId);
            convocationClearanceItemViewMrNo=itemView.findViewById(R.id.referenceId);

            rootContainer=itemView.findViewById(R.id.convocationClearanceRecyclerItemViewRowLayoutId);

        }
    }

    /**
     * position must be a valid index into the list, or List.remove throws
     * IndexOutOfBoundsException. The list is the one passed to the constructor, so the caller's
     * list loses the item too. Rows below shift up by one: in a list of five, removing index 2
     * makes the old index 3 the new index 2.
     */
    public void removeItem(int position){
        convocationClearanceModelList.remove(position);
        notifyDataSetChanged();
        notifyItemRemoved(position);
    }
}
