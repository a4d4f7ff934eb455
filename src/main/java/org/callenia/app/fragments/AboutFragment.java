/*
 * Shows the about screen. It inflates its layout, sets the action bar title to the about-us string
 * and writes the build's version name into the version text view, keeping the inflated view in a
 * public field.
 */
package org.callenia.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.callenia.app.BuildConfig;
import org.callenia.app.R;
import org.callenia.app.utils.Methods;

public class AboutFragment extends Fragment {
    TextView textView_about_version;

    public View view;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
        Methods.getActionBar(getActivity()).setTitle(getString(R.string.nav_item_about_us));
        this.textView_about_version = this.view.findViewById(R.id.textView_about_version);
        // The version name is fixed at build time in BuildConfig.
        this.textView_about_version.setText(BuildConfig.VERSION_NAME);
        return this.view;
    }
}
