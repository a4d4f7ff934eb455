/*
 * Shows the privacy policy screen. It reads the asset privarcypolicy.txt into a byte array sized
 * from available(), decodes it with the platform default charset and renders it as HTML in a text
 * view under the privacy title.
 */
package org.callenia.app.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.callenia.app.R;
import org.callenia.app.utils.Methods;

public class PrivacyFragment extends Fragment {


    private String privacyPolicy;
    private TextView textview_privacy_policy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_privacy, container, false);

        textview_privacy_policy = view.findViewById(R.id.textview_privacy_policy);

        Methods.getActionBar(getActivity()).setTitle(getString(R.string.nav_item_privacy_policy));

        try {
            InputStream inputStream = getContext().getAssets().open("privarcypolicy.txt");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            new DataInputStream(inputStream).readFully(buffer);
            inputStream.close();
            privacyPolicy = new String(buffer);
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so creating the view fails instead of showing
            // empty text.
            throw new RuntimeException(e);
        }

        // Html.fromHtml turns the asset's markup into styled text.
        textview_privacy_policy.setText(Html.fromHtml(privacyPolicy));
        return view;
    }


}
