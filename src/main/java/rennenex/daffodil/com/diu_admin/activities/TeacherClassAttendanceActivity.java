/*
 * Hosts the teacher class attendance screen. It inflates its own layout and places a new
 * TeacherClassAttendanceFragment in the frame, leaving the screen's behaviour to that fragment.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import rennenex.daffodil.com.diu_admin.Fragment.TeacherClassAttendanceFragment;
import rennenex.daffodil.com.diu_admin.R;

public class TeacherClassAttendanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_attendance);
        // savedInstanceState isn't checked, so after a recreation a new fragment replaces the
        // restored one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.teacherClassAttendanceFrameLayoutId, new TeacherClassAttendanceFragment())
                .commit();
    }

}
