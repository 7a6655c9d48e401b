/*
 * Shows a notice that the user cannot join a channel. The notice names the channel given in the
 * "channelname" argument. The background is tinted with the colour PreferenceManager stores for
 * the "channelId" argument.
 */
package com.garrivik.milestone.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.views.custom.SCTextView;

public class CannotJoinChannelFragment extends BaseFragment
{
    SCTextView sorryTextView;
    RelativeLayout rootLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.cannotjoinchannelfragment, container, false);
        sorryTextView = (SCTextView)view.findViewById(R.id.sorryTextView);
        rootLayout = (RelativeLayout) view.findViewById(R.id.root_view);
        setupActionBar();

        Bundle bundle = getArguments();
        String channelName = bundle.getString("channelname");
        // The stored colour goes through Color.parseColor, so it must be in a form that method
        // accepts, such as #RRGGBB. With no colour stored, the layout background stays.
        String color = PreferenceManager.getCurrentChannelColor(bundle.getString("channelId"));

        if(color != null)
        {
            rootLayout.setBackgroundColor(Color.parseColor(color));
        }

        // Without a name, the layout's text is left as it is.
        if(channelName != null)
        {
            sorryTextView.setText(getResources().getString(R.string.can_not_join_channel, channelName));
        }

        return view;
    }


    @Override
    public void setupActionBar() {
        super.setupActionBar();
    }
}
