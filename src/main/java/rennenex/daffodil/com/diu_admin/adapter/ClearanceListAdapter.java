/*
 * Shows clearance items as a title next to a status icon. The model's status is used directly as a
 * drawable resource id, so whatever builds the list chooses the icon and this adapter only
 * displays it. The list is held by reference and read again on each bind.
 */
package rennenex.daffodil.com.diu_admin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.model.ClearanceListModel;

import java.util.List;

public class ClearanceListAdapter extends RecyclerView.Adapter<ClearanceListAdapter.MyViewHolder>{

    private Context context;
    private List<ClearanceListModel> clearanceListModelList;

    public ClearanceListAdapter(Context context, List<ClearanceListModel> clearanceListModelList) {
        this.context = context;
        this.clearanceListModelList = clearanceListModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.recycler_clearance_list_item_view,viewGroup,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ClearanceListModel clearanceListModel = clearanceListModelList.get(position);

        holder.clearanceListItemViewTitleName.setText(clearanceListModel.getTitleName());
        // getStatus must return a valid drawable resource id. setImageResource loads that drawable
        // into the image view and replaces the icon left from the row's previous bind.
        holder.clearanceListStatusImage.setImageResource(clearanceListModel.getStatus());

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and then no holder is ever bound.
        return clearanceListModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView clearanceListItemViewTitleName;
        private ImageView clearanceListStatusImage;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            clearanceListItemViewTitleName=itemView.findViewById(R.id.clearanceTitleNameId);
            clearanceListStatusImage=itemView.findViewById(R.id.clearanceStatusImageId);
        }
    }
}
