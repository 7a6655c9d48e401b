/*
 * A success panel shown after a group is created: a tinted tick, a message and an add-users
 * button. Each constructor chains to the three-argument one, which inflates the layout, looks up
 * the child views, applies the theme colours and wires the button. The parent registers an
 * AddUsersClickListener, and a click on the button is passed to it to move to the add-users
 * screen.
 */
package com.garrivik.milestone.home.groups.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrivik.R;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;

public final class GroupCreationSuccessfulLayout extends RelativeLayout {

    private ImageView mTickImage;
    private SCTextView mSuccessfulTxtView;
    private SCTextView mAddUsersBtn;
    /**
     * Stays null until setAddUsersClickListener is called, so clicks that come before that do
     * nothing.
     */
    private AddUsersClickListener mAddUsersClickListener;


    /**
     * Interactions with parent views.
     */
    public interface AddUsersClickListener {
        void navigateToAddUsersScreen();
    }

    public GroupCreationSuccessfulLayout(Context context) {
        this(context, null);
    }


    public GroupCreationSuccessfulLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupCreationSuccessfulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * The layout is inflated with this view as the parent only to resolve its layout parameters,
     * without attaching it, and is then added explicitly as the single child.
     */
    private void init(Context context){
        View view = LayoutInflater.from(context).
                inflate(R.layout.layout_group_creation_successful,this, false);
        addView(view);
        // Must follow addView, because findViewById only searches views that are already attached
        // under this layout.
        initViews();

    }

    private void initViews() {
        mTickImage = findViewById(R.id.tick_image);
        mSuccessfulTxtView = findViewById(R.id.successful_text);
        mAddUsersBtn = findViewById(R.id.add_users_txt);
        // Styling runs before the listener is set, and every view it colours has already been
        // found by this point.
        styleViews();
        mAddUsersBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the button be tapped safely while no parent has registered a
                // listener.
                if(mAddUsersClickListener != null) {
                    mAddUsersClickListener.navigateToAddUsersScreen();
                }
            }
        });
    }

    /**
     * Colours are read from the shared AppTheme instance, so this panel follows the app's current
     * palette instead of fixed colours in the layout file.
     */
    private void styleViews() {

        // Set tick image color
        ColoriseUtil.coloriseImageView(mTickImage, AppTheme.getInstance(mTickImage.getContext()).
                getWhiteTextColor());


        // Set tick image shape background
        AppTheme appTheme = AppTheme.getInstance(mTickImage.getContext());
        // Both colour arguments get the primary light colour here, and the final argument is 0,
        // whereas GroupMemberAddedLayout passes 4 to the same call.
        ColoriseUtil.coloriseShapeDrawable(mTickImage,
                AppTheme.getInstance(mTickImage.getContext()).getPrimaryLightColor(),
                appTheme.getPrimaryLightColor(),
                0);

        // Set success text color
        ColoriseUtil.coloriseText(mSuccessfulTxtView, AppTheme.getInstance(
                mSuccessfulTxtView.getContext()).getDarkTextColor());

        // Add user button
        ColoriseUtil.coloriseViewSelector(mAddUsersBtn,
                AppTheme.getInstance(mAddUsersBtn.getContext()).getWhiteTextColor(),
                AppTheme.getInstance(mAddUsersBtn.getContext()).getPrimaryColor(),
                2);

        // Add member text
        ColoriseUtil.coloriseText(mAddUsersBtn,
                AppTheme.getInstance(mAddUsersBtn.getContext()).getPrimaryColor());

    }


    /**
     * A later call replaces the earlier listener, and passing null stops clicks from being
     * forwarded.
     */
    public void setAddUsersClickListener(AddUsersClickListener addUsersClickListener) {
        this.mAddUsersClickListener = addUsersClickListener;
    }
}
