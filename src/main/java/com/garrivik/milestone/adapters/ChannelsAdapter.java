/*
 * Feeds a RecyclerView of channel spots. It picks one of several row layouts by position and fills
 * each row with the spot's name, its member count or pending status, and an unread-alert badge.
 * The adapter keeps its own copy of the spot list, replaced through setmItems, and a per-position
 * flag map. onViewAttachedToWindow reads that map to play a slide-in the first time a row appears
 * and a zoom-and-bounce after that. Ordinary row clicks go to the registered OnItemClickListener,
 * while the more-spots button and the footer's tour and support cues call ChannelListFragment with
 * the tourIndex and supportIndex found while binding the footer. Animation durations come from the
 * animate flag given to the constructor or to setAnimate.
 */
package com.garrivik.milestone.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.channelSwitching.ContainerClickEvent;
import com.garrivik.milestone.fragments.ChannelListFragment;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.LayoutRipple;
import com.garrivik.milestone.views.custom.SCTextView;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The holders are non-static inner classes, so they read mContext, moreSpotCount,
 * channelListFragment and the tour and support indexes straight from this adapter instance.
 */
public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type ids. getItemViewType returns VIEW_0 to VIEW_8 and VIEW_0_CENTER, and
     * onCreateViewHolder inflates the layout of the same name for each of those.
     */
    private static final int VIEW_0 = 0;
    private static final int VIEW_1 = 1;
    private static final int VIEW_2 = 2;
    private static final int VIEW_3 = 3;
    private static final int VIEW_4 = 4;
    private static final int VIEW_5 = 5;
    private static final int VIEW_6 = 6;
    private static final int VIEW_7 = 7;
    /**
     * Used instead of VIEW_0 when the adapter has exactly one row, so that lone row gets the
     * view_0_center layout.
     */
    private static final int VIEW_0_CENTER = 12;
    private static final int VIEW_8 = 8;
    private static final int VIEW_9 = 9;
    private static final int VIEW_10 = 10;
    private static final int VIEW_11 = 11;
    /**
     * Footer type. onCreateViewHolder inflates view_10 for it and wraps it in a
     * StaticChannelItemHolder, and onBindViewHolder binds it through its own branch.
     */
    private static final int TYPE_FOOTER = 222;

    /**
     * Category keys held as plain strings. They are public instance fields rather than static
     * constants, so outside code reaches them through an adapter instance.
     */
    public final String CHANNEL_CATEGORY_AIRPORT = "airport";
    public final String CHANNEL_CATEGORY_AMUSEMENT_PARK = "amusement_park";
    public final String CHANNEL_CATEGORY_AQUARIUM = "aquarium";
    public final String CHANNEL_CATEGORY_BUS_STATION = "bus_station";
    public final String CHANNEL_CATEGORY_CAMPAIGN = "campground";
    public final String CHANNEL_CATEGORY_CHURCH = "church";
    public final String CHANNEL_CATEGORY_CITY_HALL = "city_hall";
    public final String CHANNEL_CATEGORY_HINDU_TEMPLE = "hindu_temple";
    public final String CHANNEL_CATEGORY_LODGING = "lodging";
    public final String CHANNEL_CATEGORY_MOSQUE = "mosque";
    public final String CHANNEL_CATEGORY_MUSUEUM = "musuem";
    public final String CHANNEL_CATEGORY_PARK = "park";
    public final String CHANNEL_CATEGORY_TRAIN_STATION = "train_station";
    public final String CHANNEL_CATEGORY_SUBWAY_STATION = "subway_station";
    public final String CHANNEL_CATEGORY_MOVIE_THEATER = "movie_theater";
    public final String CHANNEL_CATEGORY_STADIUM = "stadium";
    public final String CHANNEL_CATEGORY_SYNAGOGUE = "synagogue";
    public final String CHANNEL_CATEGORY_WORSHIP = "place of worship";
    public final String CHANNEL_CATEGORY_ZOO = "zoo";
    //    eat and drink category
    public final String CHANNEL_CATEGORY_CAFE = "cafe";
    public final String CHANNEL_CATEGORY_DRINKS_PUB = "bar";
    public final String CHANNEL_CATEGORY_RESTAURANT = "restaurant";
    public final String CHANNEL_CATEGORY_BAKERY = "bakery";
    public final String CHANNEL_CATEGORY_BANK = "bank";
    public final String CHANNEL_CATEGORY_ESTABLISHMENT = "establishment";
    public final String CHANNEL_CATEGORY_WIFI = "wifi";
    public final String CHANNEL_CATEGORY_SUPPORT = "support";
    public final String CHANNEL_CATEGORY_TOUR = "tour";
    public final String CHANNEL_CATEGORY_SHOPPING_MALL = "shopping_mall";
    public final String CHANNEL_CATEGORY_DEPARTMENT_STORE = "department_store";
    public final String CHANNEL_CATEGORY_GROCERY_OR_SUPERMARKET = "grocery_or_supermarket";
    public final String CHANNEL_CATEGORY_BEAUTY_SALON = "beauty_salon";
    public final String CHANNEL_CATEGORY_BICYCLE_STORE = "bicycle_store";
    public final String CHANNEL_CATEGORY_BOOK_STORE = "book_store";
    public final String CHANNEL_CATEGORY_CAR_DEALER = "car_dealer";
    public final String CHANNEL_CATEGORY_CAR_RENTAL = "car_rental";
    public final String CHANNEL_CATEGORY_CAR_REPAIR = "car_repair";
    public final String CHANNEL_CATEGORY_CAR_WASH = "car_wash";
    public final String CHANNEL_CATEGORY_CLOTHING_STORE = "clothing_store";
    public final String CHANNEL_CATEGORY_ELECTRICIAN = "electrician";
    public final String CHANNEL_CATEGORY_ELECTRONICS_STORE = "electronics_store";
    public final String CHANNEL_CATEGORY_FINANCE = "finance";
    public final String CHANNEL_CATEGORY_FLORIST = "florist";
    public final String CHANNEL_CATEGORY_FOOD = "food";
    public final String CHANNEL_CATEGORY_FURNITURE_STORE = "furniture_store";
    public final String CHANNEL_CATEGORY_HAIR_CARE = "hair_care";
    public final String CHANNEL_CATEGORY_HARDWARE_STORE = "hardware_store";
    public final String CHANNEL_CATEGORY_HEALTH = "health";
    public final String CHANNEL_CATEGORY_HOME_GOODS_STORE = "home_goods_store";
    public final String CHANNEL_CATEGORY_INSURANCE_AGENCY = "insurance_agency";
    public final String CHANNEL_CATEGORY_JEWELRY_STORE = "jewelry_store";
    public final String CHANNEL_CATEGORY_LAUNDRY = "laundry";
    public final String CHANNEL_CATEGORY_LAWYER = "lawyer";
    public final String CHANNEL_CATEGORY_LIQUOR_STORE = "liquor_store";
    public final String CHANNEL_CATEGORY_LOCKSMITH = "locksmith";
    public final String CHANNEL_CATEGORY_MEAL_DELIVERY = "meal_delivery";
    public final String CHANNEL_CATEGORY_MEAL_TAKEWAY = "meal_takeaway";
    public final String CHANNEL_CATEGORY_MOVIE_RENTAL = "movie_rental";
    public final String CHANNEL_CATEGORY_MOVING_COMPANY = "moving_company";
    public final String CHANNEL_CATEGORY_NIGHT_CLUB = "night_club";
    public final String CHANNEL_CATEGORY_PAINTER = "painter";
    public final String CHANNEL_CATEGORY_PARKING = "parking";
    public final String CHANNEL_CATEGORY_PET_STORE = "pet_store";
    public final String CHANNEL_CATEGORY_PLUMBER = "plumber";
    public final String CHANNEL_CATEGORY_REAL_ESTATE_AGENCY = "real_estate_agency";
    public final String CHANNEL_CATEGORY_ROOFING_CONTRACTOR = "roofing_contractor";
    public final String CHANNEL_CATEGORY_SHOE_STORE = "shoe_store";
    public final String CHANNEL_CATEGORY_SPA = "spa";
    public final String CHANNEL_CATEGORY_STORAGE = "storage";
    public final String CHANNEL_CATEGORY_TRAVEL_AGENCY = "travel_agency";
    public final String CHANNEL_CATEGORY_DENTIST = "dentist";
    public final String CHANNEL_CATEGORY_DOCTOR = "doctor";
    public final String CHANNEL_CATEGORY_PHYSIOTHERAPIST = "physiotherapist";
    public final String CHANNEL_CATEGORY_VETERINARY_CARE = "veterinary_care";
    public final String CHANNEL_CATEGORY_UNIVERSITY = "university";
    public final String CHANNEL_CATEGORY_LIBRARY = "library";
    public final String CHANNEL_CATEGORY_SCHOOL = "school";

    /**
     * Indexes into mItems of the tour and support spots. Only the footer binding sets them, and
     * both holders' click handlers pass them to the fragment; until the footer is bound, both stay
     * 0.
     */
    int tourIndex = 0, supportIndex = 0;
    /**
     * Holds the constructor or setAnimate argument and is used only to choose the two durations
     * below.
     */
    private boolean isAnimate;
    private Context mContext;
    /**
     * The adapter's own list, filled by copying element references from the caller's list. Later
     * changes to the caller's list reach the adapter only through setmItems.
     */
    private List<Spot> mItems = new ArrayList<Spot>();
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private int moreSpotCount = 0;
    private ChannelListFragment channelListFragment = null;
    /**
     * Maps a position to whether its slide-in has already played. Entries start false for every
     * list index, and onViewAttachedToWindow flips an entry to true on that row's first attach.
     */
    private Map<Integer, Boolean> isloadingAnimatedMap = new HashMap<Integer, Boolean>();
    /**
     * Durations in milliseconds: the zoom for the ScaleAnimation in setZoomAndBounceAnimation, and
     * the slide for the return step in setSlideInAnimation. The constructor and setAnimate both
     * overwrite them.
     */
    private int ZOOM_ANIM_DURATION = 500;
    private int SLIDE_ANIM_DURATION = 800;

    /**
     * Copies the items one by one and seeds the animation map with false for each index, so the
     * first attach of every row plays the slide-in. With animate true the zoom lasts 500 ms and
     * the slide 0 ms; with false both are 0, so rows appear at once.
     */
    public ChannelsAdapter(Context context, List<Spot> items, int moreSpots, ChannelListFragment channelListFragment, boolean animate) {
        mContext = context;
        mItems.clear();
        int size = items.size();
        for (int index = 0; index < size; index++) {
            mItems.add(items.get(index));
            isloadingAnimatedMap.put(index, false);
        }
        moreSpotCount = moreSpots;
        this.channelListFragment = channelListFragment;
        this.isAnimate = animate;
        if (!isAnimate) {
            ZOOM_ANIM_DURATION = 0;
            SLIDE_ANIM_DURATION = 0;
        } else {
            ZOOM_ANIM_DURATION = 500;
            SLIDE_ANIM_DURATION = 0;
        }
    }

    /**
     * Reports a row click to the listener with a null parent view. The position is the holder's
     * adapter position at click time, which can differ from the position it was bound with.
     */
    private void onItemHolderClick(ChannelItemHolder holder) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }

    @Override
    public int getItemCount() {

        // A nonzero moreSpotCount drops the last spot from the row count. For example, 10 spots
        // with moreSpotCount 3 give 9 rows, while moreSpotCount 0 shows all 10.
        if (moreSpotCount == 0) {
            return mItems.size();
        }
        return mItems.size() -1 ;
    }

    @Override
    public int getItemViewType(int position) {
        // A single row gets the centred layout; otherwise position 0 gets VIEW_0.
        if (position == 0) {
            return (getItemCount() == 1) ? VIEW_0_CENTER : VIEW_0;
        } else {
            // Later rows cycle through eight layouts. Position 1 gets VIEW_1, 7 gets VIEW_7, and 8
            // gets VIEW_8 because 8 % 8 is 0; position 9 starts the cycle again at VIEW_1 because
            // 9 % 8 is 1.
            switch (position % 8) {

                case 1:
                    return VIEW_1;

                case 2:
                    return VIEW_2;

                case 3:
                    return VIEW_3;

                case 4:
                    return VIEW_4;

                case 5:
                    return VIEW_5;

                case 6:
                    return VIEW_6;

                case 7:
                    return VIEW_7;

                case 0:
                    return VIEW_8;

                default:
                    return -1;
            }

        }

    }

    /**
     * Returned as stored. setMoreSpotCount changes it without notifying the RecyclerView.
     */
    public int getMoreSpotCount() {
        return moreSpotCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed, so the row keeps whatever its
        // recycled views last showed.
        try {
            if (mItems != null) {
                // The footer branch fills both cues from the last spots in the list; every other
                // holder type takes the regular-row branch.
                if (holder.getItemViewType() == TYPE_FOOTER) {
                    StaticChannelItemHolder footerHolder = (StaticChannelItemHolder) holder;
                    // Checks only the last two spots; with 10 spots it looks at indexes 9 and 8.
                    // The spot whose category equals SUPPORT in any letter case becomes
                    // supportIndex, and the other becomes tourIndex. If neither or both match, one
                    // of the two indexes keeps its earlier value.
                    for (int index = mItems.size() - 1 ; index > mItems.size() - 3; index--) {
                        if (mItems.get(index).getCategory().equalsIgnoreCase("SUPPORT")) {
                            supportIndex = index;
                        } else {
                            tourIndex = index;
                        }
                    }

                    Spot spot = mItems.get(tourIndex);
                    footerHolder.securityIconSpotCueTour.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.stories));
                    footerHolder.channelNameSpotCueTour.setText(spot.getName());
                    // A count of 25 or less clears and hides the label. Above 25, the no_of_users
                    // string is formatted with the count, so 40 users shows a 40-user label.
                    Long userCount = spot.getUsers();
                    if (userCount <= 25) {
                        footerHolder.onlineUserCountSpotCueTour.setText("");
                        footerHolder.onlineUserCountSpotCueTour.setVisibility(View.GONE);
                    } else if (userCount > 25) {
                        footerHolder.onlineUserCountSpotCueTour.setVisibility(View.VISIBLE);
                        footerHolder.onlineUserCountSpotCueTour.setText(String.format(footerHolder.channelNameSpotCueTour.getContext().getString(R.string.no_of_users), userCount));
                    }

                    // The support cue follows the same 25-user threshold as the tour cue.
                    Spot spotSupport = mItems.get(supportIndex);
                    footerHolder.securityIconSpotCueSupport.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.support));
                    footerHolder.channelNameSpotCueSupport.setText(spotSupport.getName());
                    Long userCountSupport = spotSupport.getUsers();
                    if (userCountSupport <= 25) {
                        footerHolder.onlineUserCountSpotCueSupport.setText("");
                        footerHolder.onlineUserCountSpotCueSupport.setVisibility(View.GONE);
                    } else if (userCountSupport > 25) {
                        footerHolder.onlineUserCountSpotCueSupport.setVisibility(View.VISIBLE);
                        footerHolder.onlineUserCountSpotCueSupport.setText(String.format(footerHolder.onlineUserCountSpotCueSupport.getContext().getString(R.string.no_of_users), userCountSupport));
                    }


                } else {
                    // A regular row is bound from the spot at the same index as its adapter
                    // position.
                    ChannelItemHolder channelItemHolder = (ChannelItemHolder) holder;
                    Spot spot = mItems.get(position);
                    channelItemHolder.channelName.setText(spot.getName());
                    Long userCount = spot.getUsers();
                    // Starts with the singular label. Counts of zero or below are shown as 1, so 0
                    // users reads 1 with the singular label, while 5 reads 5 with the plural
                    // label.
                    String strMessage = channelItemHolder.channelName.getContext().getString(R.string.user);

                    if (userCount <= 0) {
                        userCount = 1L;
                    }

                    if (userCount > 1) {
                        strMessage = channelItemHolder.channelName.getContext().getString(R.string.users);
                    }

                    // The count line is made visible on every bind. A PENDING_APPROVAL or
                    // PENDING_VERIFICATION status replaces the count with a message and hides the
                    // alert badge.
                    channelItemHolder.onlineUserCount.setVisibility(View.VISIBLE);
                    if (ObjectHelper.isSame(spot.getUserStatus(), "PENDING_APPROVAL")) {
                        channelItemHolder.onlineUserCount.setText(R.string.message_pending_approval);
                        channelItemHolder.spotAlertCount.setVisibility(View.GONE);

                    } else if (ObjectHelper.isSame(spot.getUserStatus(), "PENDING_VERIFICATION")) {
                        channelItemHolder.onlineUserCount.setText(R.string.message_pending_verification);
                        channelItemHolder.spotAlertCount.setVisibility(View.GONE);

                    } else {
                        String user_status_msg = userCount + " " + strMessage;
                        channelItemHolder.onlineUserCount.setText(user_status_msg);

                        // The badge is hidden at 0, shows the number up to 99, and shows 99+ above
                        // that, so 150 unread alerts display as 99+.
                        int alertCount = spot.getUnreadAlertsCount();
                        if(alertCount == 0) {
                            channelItemHolder.spotAlertCount.setVisibility(View.GONE);
                        } else {
                            channelItemHolder.spotAlertCount.setVisibility(View.VISIBLE);
                            String alerts;
                            if(alertCount > 99) {
                                alerts = "99+";
                            } else {
                                alerts = alertCount + "";
                            }
                            channelItemHolder.spotAlertCount.setText(alerts);
                        }

                    }

                    // Only the last row gets 40 dp of bottom padding. Every other row is reset to
                    // 0 because holders are recycled and may still carry the padding from an
                    // earlier binding as the last row.
                    if (position == getItemCount() - 1) {
                        channelItemHolder.container.setPaddingRelative(
                                0,
                                0,
                                0, GarriVikUtils.convertDpToPixel(40.0f, mContext));

                    } else {
                        channelItemHolder.container.setPaddingRelative(0, 0, 0, 0);
                    }
                }
            } else {
                SCLogsManager.getSCLogger().logError("channels spot size is null");
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each view type to its layout. Only TYPE_FOOTER produces a StaticChannelItemHolder;
        // every other type produces a ChannelItemHolder.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        boolean isfooter = false;

        View view = null;
        switch (viewType) {


            case VIEW_0_CENTER:
                view = layoutInflater.inflate(R.layout.view_0_center, parent, false);
                break;
            case VIEW_1:
                view = layoutInflater.inflate(R.layout.view_1, parent, false);
                break;
            case VIEW_2:
                view = layoutInflater.inflate(R.layout.view_2, parent, false);
                break;
            case VIEW_3:
                view = layoutInflater.inflate(R.layout.view_3, parent, false);
                break;
            case VIEW_4:
                view = layoutInflater.inflate(R.layout.view_4, parent, false);
                break;
            case VIEW_5:
                view = layoutInflater.inflate(R.layout.view_5, parent, false);
                break;
            case VIEW_6:
                view = layoutInflater.inflate(R.layout.view_6, parent, false);
                break;
            case VIEW_7:
                view = layoutInflater.inflate(R.layout.view_7, parent, false);
                break;
            case VIEW_0:
                view = layoutInflater.inflate(R.layout.view_0, parent, false);
                break;
            case VIEW_8:
                view = layoutInflater.inflate(R.layout.view_8, parent, false);
                break;

            case TYPE_FOOTER:
                view = layoutInflater.inflate(R.layout.view_10, parent, false);
                isfooter = true;
                break;


            default:
                break;
        }

        if (!isfooter) {
            return new ChannelItemHolder(view, this);
        } else {
            return new StaticChannelItemHolder(view, this);
        }
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Uses the adapter position as the map key. A false entry means the row has not slid in
        // yet, so it is marked true and slides in; a true entry, or a position missing from the
        // map, plays the zoom-and-bounce. NO_POSITION (-1) is never a key, so it always falls
        // through to the zoom.
        int position = holder.getAdapterPosition();
        if (isloadingAnimatedMap.containsKey(position)) {
            if (isloadingAnimatedMap.get(position)) {
                setZoomAndBounceAnimation(holder.itemView);
            } else {
                isloadingAnimatedMap.put(position, true);
                setSlideInAnimation(holder.itemView);
            }
        } else {
            setZoomAndBounceAnimation(holder.itemView);
        }
        super.onViewAttachedToWindow(holder);
    }

    private boolean isPositionFooter(int position) {
        return false;
    }

    /**
     * Clears the view's ScaleAnimation when it leaves the window, so a recycled view does not
     * carry a half-finished scale into its next position.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    /**
     * Applies the same duration rule as the constructor. It affects only animations started after
     * the call: setSlideInAnimation reads SLIDE_ANIM_DURATION when its first step ends, and
     * setZoomAndBounceAnimation reads ZOOM_ANIM_DURATION when it starts.
     */
    public void setAnimate(boolean animate) {
        this.isAnimate = animate;
        if (!isAnimate) {
            ZOOM_ANIM_DURATION = 0;
            SLIDE_ANIM_DURATION = 0;
        } else {
            ZOOM_ANIM_DURATION = 500;
            SLIDE_ANIM_DURATION = 0;
        }
    }

    public void setMoreSpotCount(int moreSpots) {
        moreSpotCount = moreSpots;
    }

    public void setOnItemClickListener(
            AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Moves the view below the screen, then slides it back up while fading it in.
     */
    public void setSlideInAnimation(final View view) {

        // Step one moves the view down by the display height and to full transparency in 1 ms. Its
        // end listener then returns the view to translation 0 and alpha 1 over SLIDE_ANIM_DURATION
        // and invalidates it when done. The constructor and setAnimate both set that duration to
        // 0, so the return is immediate.
        view.animate().translationY(DeviceDimensionsHelper.getDisplayHeight(view.getContext())).setDuration(1)
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                        view.animate().translationY(0).setDuration(SLIDE_ANIM_DURATION)
                                .alpha(1.0f)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        view.invalidate();
                                    }
                                }).start();
                    }
                }).start();
    }

    /**
     * Runs two effects together. One is a ScaleAnimation from 90% to full size, pivoting at 90% of
     * the view's width and height and lasting ZOOM_ANIM_DURATION. The other is a chain of property
     * animations, each step started from the previous step's end listener.
     */
    public void setZoomAndBounceAnimation(final View view) {
        view.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF,
                0.9f, Animation.RELATIVE_TO_SELF, 0.9f);
        scaleAnimation.setDuration(ZOOM_ANIM_DURATION);
        view.startAnimation(scaleAnimation);
        // translationY values are absolute offsets in pixels. The row drops to 45 below its slot,
        // rises to 45 above it, then settles at 0. Alpha is also set to 1, so a row faded out by
        // setSlideInAnimation becomes visible.
        view.animate()
                .translationY(45)
                .alpha(1.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.animate()
                                .translationY(-45)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        view.animate()
                                                .translationY(0)
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);
                                                        view.invalidate();
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }

    /**
     * Replaces the contents and resets the slide-in flag to false for each new index, so every row
     * slides in again on its next attach. Flags for indexes past the new size stay in the map.
     * notifyDataSetChanged then rebinds all rows.
     */
    public void setmItems(List<Spot> spot) {
        mItems.clear();
        int size = ObjectHelper.getSize(spot);
        for (int index = 0; index < size; index++) {
            mItems.add(spot.get(index));
            isloadingAnimatedMap.put(index, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Overload for footer holders with the same listener contract, though
     * StaticChannelItemHolder's own onClick calls the fragment instead of this method.
     */
    private void onItemHolderClick(StaticChannelItemHolder holder) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }

    /**
     * Looks up its views by id once, at creation. Clicks on the circle or the more-spots ripple,
     * when those views are found, come to onClick. A click on the container instead posts a
     * ContainerClickEvent on the shared bus.
     */
    public class ChannelItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public SCTextView channelName;
        public ImageView categoryIcon;

        LayoutRipple rippleButtonMoreSpot;
        SCTextView buttonMoreSpot,spotAlertCount;

        View circle;
        RelativeLayout container;

        ImageView securityIcon;
        SCTextView onlineUserCount;

        private ChannelsAdapter mAdapter;

        public ChannelItemHolder(View itemView, ChannelsAdapter adapter) {
            super(itemView);

            buttonMoreSpot = (SCTextView) itemView.findViewById(R.id.button_more_spot);
            rippleButtonMoreSpot = (LayoutRipple) itemView.findViewById(R.id.ripple_button_more_spot);
            circle = itemView.findViewById(R.id.circle);
            container = (RelativeLayout) itemView.findViewById(R.id.channel_view_container);
            categoryIcon = (ImageView) itemView.findViewById(R.id.category_icon);
            securityIcon = (ImageView) itemView.findViewById(R.id.security_icon);
            channelName = (SCTextView) itemView.findViewById(R.id.channel_name);
            onlineUserCount = (SCTextView) itemView.findViewById(R.id.online_count);
            spotAlertCount = (SCTextView) itemView.findViewById(R.id.spot_alert_count);

            setDataForFlavor();

            if (circle != null) {
                circle.setOnClickListener(this);
            }

            if (rippleButtonMoreSpot != null) {
                rippleButtonMoreSpot.setOnClickListener(this);
            }

            container.setOnClickListener(v -> BusProvider.getInstance().post(new ContainerClickEvent()));
            // The adapter reference is kept so onClick can route item clicks back through
            // onItemHolderClick.
            mAdapter = adapter;
        }

        /**
         * Styles the row once per holder rather than on every bind. The circle gets the circle_bg
         * drawable tinted with channel_circle_bg and 8 dp of elevation; the name and count use
         * channel_text, the badge uses white, and the security and category icons are hidden.
         */
        private void setDataForFlavor() {
            circle.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.circle_bg, null));
            ColoriseUtil.coloriseShapeDrawable(circle, mContext.getResources().getColor(R.color.channel_circle_bg), mContext.getResources().getColor(R.color.channel_circle_bg), 0);
            ViewCompat.setElevation(circle, GarriVikUtils.convertDpToPixel(8.0f, mContext));
            // channel text colour
            ColoriseUtil.coloriseText(channelName, mContext.getResources().getColor(R.color.channel_text));
            ColoriseUtil.coloriseText(onlineUserCount, mContext.getResources().getColor(R.color.channel_text));
            ColoriseUtil.coloriseText(spotAlertCount, ContextCompat.getColor(mContext, android.R.color.white));
            // hide security and category icons
            securityIcon.setVisibility(View.GONE);
            categoryIcon.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // A tap on the more-spots ripple asks the fragment for more spots, passing the current
            // tour and support indexes. Any other click source is reported as an item click.
            if (v.equals(rippleButtonMoreSpot)) {
                channelListFragment.onMoreSpotClick(tourIndex, supportIndex);
            } else {
                mAdapter.onItemHolderClick(ChannelItemHolder.this);
            }
        }

    }


    /**
     * Holder for the footer row, which shows two cues, tour and support, plus the more-spots
     * button. All its text is set to white when the holder is created.
     */
    public class StaticChannelItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ChannelsAdapter mAdapter;
        public ImageView securityIconSpotCueTour, securityIconSpotCueSupport;
        LayoutRipple rippleButtonMoreSpot;
        SCTextView buttonMoreSpot;
        SCTextView channelNameSpotCueTour, channelNameSpotCueSupport;

        View circleSpotCueTour;
        View circleSpotCueSupport;
        SCTextView onlineUserCountSpotCueSupport, onlineUserCountSpotCueTour;

        public StaticChannelItemHolder(View itemView, ChannelsAdapter adapter) {
            super(itemView);

            buttonMoreSpot = (SCTextView) itemView.findViewById(R.id.button_more_spot);
            ColoriseUtil.coloriseText(buttonMoreSpot, mContext.getResources().getColor(R.color.white));
            circleSpotCueTour = itemView.findViewById(R.id.circleSpotCueTour);
            securityIconSpotCueTour = (ImageView) itemView.findViewById(R.id.security_iconSpotCueTour);
            channelNameSpotCueTour = (SCTextView) itemView.findViewById(R.id.channel_nameSpotCueTour);
            onlineUserCountSpotCueTour = (SCTextView) itemView.findViewById(R.id.online_countSpotCueTour);


            if (circleSpotCueTour != null) {
                circleSpotCueTour.setOnClickListener(this);
            }

            circleSpotCueSupport = itemView.findViewById(R.id.circleSpotCueSupport);
            securityIconSpotCueSupport = (ImageView) itemView.findViewById(R.id.security_iconSpotCueSupport);
            channelNameSpotCueSupport = (SCTextView) itemView.findViewById(R.id.channel_nameSpotCueSupport);
            onlineUserCountSpotCueSupport = (SCTextView) itemView.findViewById(R.id.online_countSpotCueSupport);
            channelNameSpotCueSupport.setTextColor(mContext.getResources().getColor(R.color.white));
            onlineUserCountSpotCueSupport.setTextColor(mContext.getResources().getColor(R.color.white));

            channelNameSpotCueTour.setTextColor(mContext.getResources().getColor(R.color.white));
            onlineUserCountSpotCueTour.setTextColor(mContext.getResources().getColor(R.color.white));

            if (circleSpotCueSupport != null) {
                circleSpotCueSupport.setOnClickListener(this);
            }

            rippleButtonMoreSpot = (LayoutRipple) itemView.findViewById(R.id.ripple_button_more_spot);

            // Visibility is decided once, from moreSpotCount at holder creation, and binding does
            // not change it. A later setMoreSpotCount shows up only on a newly created footer
            // holder.
            if (moreSpotCount <= 0) {
                rippleButtonMoreSpot.setVisibility(View.GONE);
            } else {
                rippleButtonMoreSpot.setVisibility(View.VISIBLE);

            }

            if (rippleButtonMoreSpot != null) {
                rippleButtonMoreSpot.setOnClickListener(this);
            }
            // The adapter reference is kept alongside the views, although this holder's onClick
            // reaches the fragment directly.
            mAdapter = adapter;
        }


        @Override
        public void onClick(View v) {
            // Matches clicks by view id. The more-spots text or its ripple opens more spots. A tap
            // on either cue circle goes to onSampleSpotClick with the tapped view, both indexes
            // and the whole footer view.
            if (v.getId() == R.id.button_more_spot || v.getId() == R.id.ripple_button_more_spot) {
                channelListFragment.onMoreSpotClick(tourIndex, supportIndex);
            } else {
                channelListFragment.onSampleSpotClick(v, tourIndex, supportIndex,this.itemView);
            }
        }

    }
}
