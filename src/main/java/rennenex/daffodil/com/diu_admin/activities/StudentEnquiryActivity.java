/*
 * Hosts the student enquiry screen. It loads the student-info layout and places a new
 * StudentEnquiryFragment in its frame; the activity adds nothing else.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import rennenex.daffodil.com.diu_admin.Fragment.StudentEnquiryFragment;
import rennenex.daffodil.com.diu_admin.R;

public class StudentEnquiryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info);

        // savedInstanceState isn't checked, so after a recreation a new fragment replaces the
        // restored one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayout, new StudentEnquiryFragment())
                .commit();
    }
}
