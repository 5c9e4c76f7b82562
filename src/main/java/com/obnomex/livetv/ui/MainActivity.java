/*
 * Hosts the list screens and swaps them when a drawer item is chosen. onCreate wires an
 * ActionBarDrawerToggle to the drawer and action bar, then puts FragmentHome in the content frame
 * only on a fresh start, since a recreated activity gets its fragment back from saved state. Each
 * drawer choice replaces the frame's fragment with a new instance and closes the drawer.
 */
package com.obnomex.livetv.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnomex.livetv.R;
import com.obnomex.livetv.fragment.FragmentCategory;
import com.obnomex.livetv.fragment.FragmentHome;
import com.obnomex.livetv.fragment.FragmentRadio;

/**
 * Hosts the three list screens under the action bar; the navigation drawer swaps them into the
 * content frame, Home first.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navView)
    NavigationView navView;
    ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The toggle listens to the drawer to animate the action bar's drawer icon; syncState, run
        // after the up button is enabled, makes the icon match the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.nav_open, R.string.nav_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();
        navView.setNavigationItemSelectedListener(this);

        if (savedInstanceState == null)
            showFragment(new FragmentHome());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the toggle take the home-button tap to open or close the drawer; other items fall
        // to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_category:
                showFragment(new FragmentCategory());
                break;
            case R.id.nav_radio:
                showFragment(new FragmentRadio());
                break;
            // Any id other than the two above, the Home item included, shows a new FragmentHome.
            default:
                showFragment(new FragmentHome());
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showFragment(Fragment fragment) {
        // replace removes the fragment shown before, and the transaction is not added to the back
        // stack, so Back leaves the activity instead of returning to the previous list.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
