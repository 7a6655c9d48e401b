/*
 * A raised confirmation panel shown after members are added to a group, with a message and a
 * tinted circular icon. Construction inflates the layout, finds both views and applies the theme
 * colours plus a 10dp elevation. On API 21 and above, each size change installs a rectangular
 * outline that matches the view's current size, and the elevation shadow follows that outline.
 * Callers then fill in either a count-based message through setAddedUsersCount, or a custom
 * message with an icon and padding through setMessageAndIcon.
 */
package com.garrivik.milestone.home.groups.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.garrivik.R;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;

public final class GroupMemberAddedLayout extends RelativeLayout {

    private SCTextView mSuccessTxtView;
    private ImageView mTickCircle;

    public GroupMemberAddedLayout(Context context) {
        this(context, null);
    }

    public GroupMemberAddedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupMemberAddedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        View view = LayoutInflater.from(context).
                inflate(R.layout.layout_group_member_added,this, false);
        addView(view);

        initViews();
        // styleViews needs both fields already set by initViews, otherwise the colourise calls
        // would get null views.
        styleViews();

    }

    private void initViews(){
        // The message text lives under the view id add_users_txt in this layout.
        mSuccessTxtView = findViewById(R.id.add_users_txt);
        mTickCircle = findViewById(R.id.done_circle);
    }

    private void styleViews(){
        ColoriseUtil.coloriseText(mSuccessTxtView, AppTheme.getInstance(
                mSuccessTxtView.getContext()).getGreyTextColor());

        ColoriseUtil.coloriseImageView(mTickCircle, AppTheme.getInstance(mTickCircle.getContext()).
                getPrimaryColor());

        AppTheme appTheme = AppTheme.getInstance(mTickCircle.getContext());
        // Here the circle's shape gets white and the primary colour with a final argument of 4,
        // which differs from the success panel's call with the primary light colour and 0.
        ColoriseUtil.coloriseShapeDrawable(mTickCircle,
                AppTheme.getInstance(mTickCircle.getContext()).getWhiteTextColor(),
                appTheme.getPrimaryColor(),
                4);

        // 10dp is turned into pixels for the current screen density before it is applied, so the
        // shadow looks the same size on different screens.
        ViewCompat.setElevation(this, GarriVikUtils.convertDpToPixel(10f, getContext()));
    }

    /**
     * The outline covers the full rectangle from (0,0) to (width,height), so the shadow is cast as
     * a plain box the size of the view.
     */
    @TargetApi(21)
    private final class RectOutlineProvider extends ViewOutlineProvider {

        private int width, height;

        public RectOutlineProvider(int width, int height) {
            this.width = width;
            this.height = height;
        }
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRect(0, 0, width, height);
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Outline providers exist only from Lollipop onwards, so older devices skip this and get
        // no custom outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A new provider is made on every size change, so the outline always uses the latest w
            // and h, for example 300 by 120 pixels after layout.
            setOutlineProvider(new RectOutlineProvider(w, h));
        }
    }

    public void setAddedUsersCount(int usersCount) {
        String text;
        // Exactly 1 picks the singular string, so 1 gives "1 " followed by that text. Every other
        // value, including 0, 5 or a negative number, takes the plural branch.
        if (usersCount == 1) {
            text = String.valueOf(usersCount) + " " + getContext().
                    getString(R.string.user_added_successfully);

        } else {
            text = String.valueOf(usersCount) + " " + getContext().
                    getString(R.string.users_added_successfully);
        }
        mSuccessTxtView.setText(text);
    }

    /**
     * The padding in pixels is applied equally to all four sides of the icon, and the icon is
     * given as a drawable resource id.
     */
    public void setMessageAndIcon(String text, int icon, int padding) {
        mSuccessTxtView.setText(text);
        mTickCircle.setPadding(padding, padding, padding, padding);
        mTickCircle.setImageResource(icon);
        // Setting a new image resource replaces the drawable, so styling runs again to put the
        // tint and circle shape back on the new icon, and it also sets the elevation again.
        styleViews();

    }
}
