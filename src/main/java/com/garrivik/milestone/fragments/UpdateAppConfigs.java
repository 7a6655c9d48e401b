/*
 * Lets the user type a server URL and saves it to preferences when the submit button is pressed.
 * onCreateView inflates the layout and registers the fragment as the button's click listener.
 * onClick then reads the text field from the current view and stores its text. The toolbar is set
 * up once the host activity is created, with a blank title.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.prefs.PreferenceManager;

public class UpdateAppConfigs extends BaseFragment implements View.OnClickListener, BackAndTitleOnly {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the host activity exists, so the toolbar it owns can be configured.
        setupActionBar();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_url) {
            // getView() returns null once the view is destroyed, and in that case the click stores
            // nothing.
            if (getView() != null) {
                EditText editText = getView().findViewById(R.id.server_url);
                String url = editText.getText().toString();
                // The text is stored exactly as entered; nothing in this fragment reloads or
                // applies the new server URL.
                PreferenceManager.setServerURL(url);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_update_app_configs, container, false);
        EditText editText = root.findViewById(R.id.server_url);
        Button submitButton = root.findViewById(R.id.submit_url);
        submitButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // A single space keeps the toolbar title visually blank.
        setTitle(" ");
    }
}
