/*
 * Draws a floating control that jumps a chat to its latest message, made of a down-arrow image and
 * a badge counting unread chats. The constructor inflates the layout, finds the two views and
 * colours them from the app theme. Callers then update the badge with setChatCount and attach the
 * click action with setScrollBottomListener.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.garrivik.R;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GarriVikUtils;

public final class ChatScrollBottomView extends FrameLayout {

  private int dp_10;
  private ImageView downArrowIV;
  private SCTextView chatCountTxt;

  public ChatScrollBottomView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    LayoutInflater.from(context).inflate(R.layout.view_chat_scroll, this, true);
    this.chatCountTxt = (SCTextView) findViewById(R.id.unread_chat_count);
    this.downArrowIV = (ImageView) findViewById(R.id.iv_down_arrow);
    styleViews();
    this.dp_10 = GarriVikUtils.convertDpToPixel(10.0f, context);
  }

  private final void styleViews() {
    this.chatCountTxt.setTextColor(AppTheme.getInstance(getContext()).getWhiteTextColor());
    // The badge background takes a fixed colour resource rather than a theme colour, so it stays
    // the same across themes.
    ColoriseUtil.coloriseDrawable(this.chatCountTxt.getBackground(), ContextCompat.getColor(getContext(), R.color.badge_background_color));
    ColoriseUtil.coloriseDrawable(this.downArrowIV.getBackground(), AppTheme.getInstance(getContext()).getTertiaryLightColor());
    ColoriseUtil.coloriseImageView(this.downArrowIV, AppTheme.getInstance(getContext()).getDarkTextColor());
  }

  /**
   * Hides the badge for zero or negative counts and caps the shown count at "99+".
   */
  public final void setChatCount(Integer count) {
    // Zero and negative counts both hide the badge, and returning early leaves its old text in
    // place. For example, a count of -3 hides it.
    if ((count != null && count.intValue() == 0) || (count != null && count.intValue() < 0)) {
      this.chatCountTxt.setVisibility(View.GONE);
      return;
    }
    this.chatCountTxt.setVisibility(View.VISIBLE);
    // Counts above 99 are capped for display: 100 shows "99+", while 99 shows "99" and 5 shows
    // "5".
    if (count != null && count.intValue() > 99) {
      this.chatCountTxt.setText("99+");
    } else {
      this.chatCountTxt.setText(String.valueOf(count));
    }
  }

  public final void setScrollBottomListener(View.OnClickListener onClickListener) {
    // Only the arrow image takes clicks, so tapping the badge does not fire the listener.
    this.downArrowIV.setOnClickListener(onClickListener);
  }
}
