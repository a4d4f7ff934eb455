/*
 * Hosts the app's screens as fragments in the window's content area. Home is placed once when the
 * activity is first created. The options menu swaps in About or Privacy over it, and each of those
 * goes on the back stack, so Back returns to Home.
 */
package org.callenia.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.callenia.app.fragments.AboutFragment;
import org.callenia.app.fragments.HomeFragment;
import org.callenia.app.fragments.PrivacyFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is skipped on recreation, such as after a rotation, because the fragment manager
        // restores the fragments it already held. Replacing them again would reset the screen.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new HomeFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        // Any item other than these two goes to the default handling, which leaves the current
        // fragment in place.
        if (item.getItemId() == R.id.menu_about)
            fragment = new AboutFragment();
        else if (item.getItemId() == R.id.menu_privacy)
            fragment = new PrivacyFragment();
        else
            return super.onOptionsItemSelected(item);
        // Back returns to the screen before, Home at the bottom.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
        return true;
    }
}
