/*
 * Shows one bot post as a fillable form on a back-and-title screen and returns what the user typed
 * to the fragment that opened it. onCreateView reads the "title" and "post" arguments and labels
 * the submit button with the first action of the post's first item. It then builds a BotPostSingle
 * for the post inside the form container and registers with the event bus. On submit it checks the
 * required fields, saves and collects the input, and packs it with the action data into an Intent.
 * It delivers that Intent through the target fragment's onActivityResult, then unregisters from
 * the bus and goes back.
 */
package com.garrivik.milestone.chatbot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.models.BotPostActionData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.views.BotPostSingle;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.HashMap;

public class ChatBotUserFormFragment extends BaseFragment implements View.OnClickListener,
        BackAndTitleOnly {

    LinearLayout linearLayout;
    BotPostSingle userForm;
    SCTextView action;
    String title;
    String actionText;
    Post post;
    BotPostActionData botPostActionData;
    private SCTextView tvSocketConnectionStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root view's layout_* attributes are not applied; the view is
        // returned for the fragment to attach.
        View view = inflater.inflate(R.layout.activity_chat_user_form, null, false);

        setupActionBar();

        // The arguments must exist and carry "title" and a Parcelable Post under "post", or these
        // reads throw NullPointerException.
        title = getArguments().getString("title");

        setTitle(title);

        //get the post
        post = getArguments().getParcelable("post");
        //the first action of the first bot post item; only one is shown
        botPostActionData = post.getGenericFeedData().getData().get(0)
                .getActions().getData().get(0);
        BusProvider.getInstance().register(this);

        action = view.findViewById(R.id.btn_userform_submit);
        // The button shows the action's normal-state text, and the same action object is sent back
        // on submit.
        action.setText(botPostActionData.getNormalState());
        action.setOnClickListener(this);

        linearLayout = view.findViewById(R.id.bv_userform);
        userForm = new BotPostSingle(getActivity(),null,true, false);
        userForm.setMerchantCard(post);
        linearLayout.addView(userForm);
        return view;
    }

    @Override
    public void onClick(View v) {
        // As a bot post's action does: a form missing a required field is not sent, and the
        // entered text is saved into the rows before it is read.
        if (!userForm.mBotPostCustomVerticalView.isAllRequiredFieldSet()) {
            Toast.makeText(getContext(), R.string.err_msg_mandatory_field, Toast.LENGTH_SHORT).show();
            return;
        }
        // saveData runs before getInputFromUser so the collected map reflects the text currently
        // in the rows.
        userForm.mBotPostCustomVerticalView.saveData();
        HashMap<String, Object> inputFromUser = userForm.mBotPostCustomVerticalView.getInputFromUser();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The target reads the map from the bundle at "input" inside "inputBundle", and the action
        // at "botPostActionData". The map's values must be serializable.
        bundle.putSerializable("input", inputFromUser);
        intent.putExtra("inputBundle",bundle);
        intent.putExtra("botPostActionData", botPostActionData);
        // The result is delivered before going back, while the target fragment is still reachable.
        sendResult(Activity.RESULT_OK, intent);
        BusProvider.getInstance().unregister(this);
        getActivity().onBackPressed();
    }

    /**
     * Calls the target's onActivityResult directly with the request code given at
     * setTargetFragment. With no target set, the result is silently dropped.
     */
    private void sendResult(int resultCode, Intent data) {
        if (getTargetFragment() == null) {
            return;
        }
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
    }
}
