package rennenex.daffodil.com.diu_admin.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.model.AttendanceCourseWiseCourseNameModel;

public class CourseNameViewHolder extends GroupViewHolder {

    private TextView dateTextView;
    private ImageView arrowIcon;

    public CourseNameViewHolder(View view){
        super(view);
        dateTextView=view.findViewById(R.id.courseNameTextViewId);
        arrowIcon=view.findViewById(R.id.arrowIconId);
    }

    public void bind(AttendanceCourseWiseCourseNameModel itemModel){
        dateTextView.setText(itemModel.getTitle());
    }
}
