/*
 * Group header row of the expandable attendance list. The course-name TextView and the arrow
 * ImageView are looked up once when the holder is built, and bind writes the group's title into
 * the text view.
 */
package rennenex.daffodil.com.diu_admin.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.model.AttendanceCourseWiseCourseNameModel;

public class CourseNameViewHolder extends GroupViewHolder {

    private TextView courseNameTextView;
    private ImageView arrowIcon;

    public CourseNameViewHolder(View view){
        super(view);
        courseNameTextView=view.findViewById(R.id.courseNameTextViewId);
        arrowIcon=view.findViewById(R.id.arrowIconId);
    }

    /**
     * Sets only the title text. Toggling the group open or closed on click is handled by
     * GroupViewHolder.
     */
    public void bind(AttendanceCourseWiseCourseNameModel itemModel){
        courseNameTextView.setText(itemModel.getTitle());
    }
}
