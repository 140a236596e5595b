/*
 * Lists guardians by each guardian's name and relation. The adapter keeps the list given to its
 * constructor and reads it on every bind, so changes to that list show only after a notify call on
 * this adapter. Each row view is inflated once, and its holder caches the two text views.
 */
package rennenex.daffodil.com.diu_admin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.model.ConvocationDayGuardianInfoModel;

import java.util.List;

public class GuardianInfoAdapter extends RecyclerView.Adapter<GuardianInfoAdapter.MyViewHolder>{

    private Context context;
    private List<ConvocationDayGuardianInfoModel> guardianInfoModelList;

    public GuardianInfoAdapter(Context context, List<ConvocationDayGuardianInfoModel> guardianInfoModelList) {
        this.context = context;
        this.guardianInfoModelList = guardianInfoModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // The row layout is inflated against the parent without being attached, since the
        // RecyclerView adds and recycles rows itself.
        View view= LayoutInflater.from(context).inflate(R.layout.recycler_guardian_info_item_design,viewGroup,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ConvocationDayGuardianInfoModel convocationDayGuardianInfoModel= guardianInfoModelList.get(position);

        // Both texts are set on every bind, so a reused row never shows the previous guardian's
        // name or relation.
        holder.guardianNameTV.setText(convocationDayGuardianInfoModel.getGuardianName());
        holder.guardianRelationTV.setText(convocationDayGuardianInfoModel.getGuardianRelation());

    }

    @Override
    public int getItemCount() {
        return guardianInfoModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView guardianNameTV;
        TextView guardianRelationTV;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            guardianNameTV=itemView.findViewById(R.id.recyclerGuardianInfoGuardianNameId);
            guardianRelationTV=itemView.findViewById(R.id.recyclerGuardianInfoGuardianRelationId);

        }
    }
}
