/*
 * Builds the main screen: a toolbar with a drawer toggle, and a drawer holding a RecyclerView of
 * menu rows. onCreate turns each label of menuNames, in array order, into a MenuItemModel and
 * gives the list to MenuItemAdapter. closeDrawer is public so that code holding this activity can
 * shut the drawer.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.adapter.MenuItemAdapter;
import rennenex.daffodil.com.diu_admin.model.MenuItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: a toolbar and a drawer whose rows, through MenuItemAdapter, open every other
 * screen.
 */
public class HomeActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private RecyclerView menuRecyclerView;
    private List<MenuItemModel> menuItemModelList;

    // The labels MenuItemAdapter tests, in drawer order.
    private String[] menuNames = {"Student Enquiry", "Student Email Setup", "Student Reset Password",
            "Convocation Clearance", "Convocation Day", "Salary Apply", "Salary Recommend",
            "Leave Apply", "Attendance", "Teacher Class Attendance", "Logout"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("DIU Admin");

        drawerLayout = findViewById(R.id.drawerLayoutId);
        // The toggle ties the toolbar's navigation icon to the drawer. The two string resources
        // are the accessibility texts for opening and closing it.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Makes the icon match whether the drawer is open right now, for example after the
        // activity is restored.
        toggle.syncState();

        menuItemModelList = new ArrayList<>();
        for (String menuName : menuNames) {
            MenuItemModel model = new MenuItemModel();
            model.setMenuName(menuName);
            // Every row starts with an empty notification text.
            model.setNotification("");
            menuItemModelList.add(model);
        }

        menuRecyclerView = findViewById(R.id.menuRecyclerViewId);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        menuRecyclerView.setAdapter(new MenuItemAdapter(this, menuItemModelList));
    }

    public void closeDrawer() {
        // START is the layout's leading edge, which is the left side in left-to-right languages.
        drawerLayout.closeDrawer(GravityCompat.START);
    }
}
