/*
 * A card view that shows a spot's name and a shortened user count and, when tapped, copies the
 * spot's settings into PreferenceManager and opens one screen for it: the spot home, registration,
 * approval pending, validation pending, blocked or cannot-join. setSpotsSearchViewCard must run
 * before any tap, because onClick routes on the spot it stores. loadChannel picks the screen from
 * the registration, security and userStatus strings and from whether channel data is stored for
 * the spot id. The helpers then open the Native or WSO2 screen according to
 * BaseConstants.getAppAuth(). Every screen is opened by casting getContext() to Activity, so the
 * card must be inflated with an Activity context.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.fragments.CannotJoinChannelFragment;
import com.garrivik.milestone.models.SCLocation;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeApprovalPendingFragment;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeBlockedMessageFragment;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeRegistrationValidation;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeSpotRegistrationFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.LayoutRipple;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2ApprovalPendingFragment;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2BlockedMessageFragment;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2RegistrationValidation;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2SpotRegistrationFragment;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SpotsSearchCardView extends FrameLayout implements View.OnClickListener {

    LayoutRipple rippleChannelCardView;
    ImageView channelImage;
    ImageView moreSpotLock;
    SCTextView channelName;
    /**
     * Stays null until setSpotsSearchViewCard runs; while it is null, a tap only counts the tap
     * and logs an error.
     */
    Spot spot;
    SCTextView usersCount;


    // hard-coded category types
    public final String CHANNEL_CATEGORY_AIRPORT = "airport";
    /**
     * These are instance fields, not static, so every card holds its own copies and they can only
     * be read through an instance.
     */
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
     * Inflates the layout into this view itself, so the findViewById calls find the layout's
     * children. Only the ripple container gets this view as its click listener.
     */
    public SpotsSearchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.spots_search_card_view, this);

        rippleChannelCardView = (LayoutRipple) findViewById(R.id.rippleChannelCardView);
        rippleChannelCardView.setOnClickListener(this);
        GarriVikUtils.setOriginRiple(rippleChannelCardView, 40);

        channelImage = (ImageView) findViewById(R.id.channel_photo);
        moreSpotLock = (ImageView) findViewById(R.id.more_spot_lock);
        channelName = (SCTextView) findViewById(R.id.channel_name);
        usersCount = (SCTextView) findViewById(R.id.usersCount);
    }

    @Override
    public void onClick(View view) {
        // The check is still needed: any other view that registers this listener is ignored.
        // Routing runs before the spot list is updated and the ripple is redrawn.
        if (view.equals(rippleChannelCardView)) {
            loadChannel();
            SpotUtil.getInstance().updateSpotList(spot);
            rippleChannelCardView.invalidate();
        }
    }

    /**
     * Passes the spot under "current_channel" and stores whatever getCurrentSSID returns before
     * loading the spot home.
     */
    private void openSpotHome(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_channel", spot);
        PreferenceManager.saveSSID(GarriVikUtils.getCurrentSSID(activity));
        FragmentUtils.getInstance().loadSpotHome(activity, bundle, true);
    }


    /**
     * Passes the spot's name and id, under "channelname" and "channelId", to the cannot-join
     * screen.
     */
    private void canNotJoinChannel() {
        Bundle args = new Bundle();
        args.putString("channelname", spot.getName());
        args.putString("channelId", spot.get_id());
        FragmentUtils.getInstance().loadFragment((Activity) getContext(), CannotJoinChannelFragment.class, args, true);
    }


    /**
     * Only NATIVE and WSO2 are matched here. In HYBRID or any other mode no screen opens, unlike
     * loadBlockedUserScreen, which treats HYBRID as NATIVE.
     */
    private void loadApprovalPendingScreen() {
        BaseConstants.appAuth appAuth = BaseConstants.getAppAuth();
        Bundle args = new Bundle();
        args.putParcelable("current_channel", spot);
        if (BaseConstants.appAuth.NATIVE == appAuth) {
            FragmentUtils.getInstance().loadFragment((Activity) getContext(), NativeApprovalPendingFragment.class, args, true);
        } else if (BaseConstants.appAuth.WSO2 == appAuth) {
            FragmentUtils.getInstance().loadFragment((Activity) getContext(), WSO2ApprovalPendingFragment.class, args, true);
        }
    }

    /**
     * Uses the replace-with-tag loader with a false flag, where the other screens pass true.
     * Callers pass the spot field.
     */
    private void loadBlockedUserScreen(Spot spot) {
        BaseConstants.appAuth appAuth = BaseConstants.getAppAuth();
        Bundle args = new Bundle();
        args.putParcelable("current_channel", spot);
        if (BaseConstants.appAuth.NATIVE == appAuth || BaseConstants.appAuth.HYBRID == appAuth) {
            FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) getContext(), NativeBlockedMessageFragment.class, args, false);
        } else if (BaseConstants.appAuth.WSO2 == appAuth) {
            FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) getContext(), WSO2BlockedMessageFragment.class, args, false);
        }
    }


    private void loadChannel() {
        // The tap counter is raised before any check, so it also grows when the spot or user id is
        // missing.
        int spotTapCount = HelpScreenJSonCacheManager.getInstance().getActionCount("TAP_ON_SPOT");
        HelpScreenManager.getInsatance().saveActions("TAP_ON_SPOT", spotTapCount + 1);
        String userId = PreferenceManager.getUserId();
        // Routing needs a spot, its id and a stored user id. Without them nothing opens and only
        // an error is logged.
        if (spot != null && spot.get_id() != null && userId != null) {
            SCLogsManager.getSCLogger().logInfo("loading spot: ", spot);
            String registration = spot.getRegistration();
            String userStatus = spot.getUserStatus();
            String security = spot.getSecurity();
            // registration still needed: no stored channel data and registration or security is on
            boolean foo = false;
            // A null or empty map counts as no stored data. Example: registration "ON" with no map
            // gives foo true; registration "OFF" with security null gives foo false.
            Map<String, String> map = PreferenceManager.getChannelMap(spot.get_id());
            if (map == null || map.size() == 0) {
                if ((registration != null && !"OFF".equalsIgnoreCase(registration)) || (security != null && !"OFF".equalsIgnoreCase(security))) {
                    foo = true;
                }
            }
            // These preferences are written before the Wi-Fi check, so they are saved even when
            // the cannot-join screen opens.
            PreferenceManager.saveChannelCoverImageUrl(spot.getImage());
            // Only the first location is kept. With no locations both values are cleared, so a
            // previously opened spot's location does not remain.
            if (spot.get_locations() != null && spot.get_locations().size() > 0) {
                SCLocation scLocation = spot.get_locations().get(0);
                PreferenceManager.setChannelLocationId(scLocation.get_id());
                PreferenceManager.setChannelLocationName(scLocation.getLocation());
            } else {
                PreferenceManager.setChannelLocationId(null);
                PreferenceManager.setChannelLocationName(null);
            }
            PreferenceManager.setCurrentUserPoint(spot.getPoints());
            PreferenceManager.setShowUserLocation(spot.isShow_user_loc());
            PreferenceManager.saveActiveChannelID(spot.getName());
            PreferenceManager.saveSecurityType(security);
            // A spot that needs Wi-Fi stops here for non-members without a Wi-Fi connection;
            // members pass through.
            if (!spot.getMember() && spot.getWifiRequired() && !NetworkUtils.isWifiConnected(getContext())) {
                canNotJoinChannel();
                return;
            }

            // Home opens in three cases. The first is registration OFF, security not
            // SHARED_PASSCODE, and a status that is null or neither PENDING_REGISTRATION nor
            // BLOCKED. The second is JOINED without foo. The third is a spot whose isConcrete is
            // false. Example: registration "off", security "OPEN" and status null open home.
            if (("OFF".equalsIgnoreCase(registration) && !"SHARED_PASSCODE".equalsIgnoreCase(security) && (userStatus == null || !("PENDING_REGISTRATION".equalsIgnoreCase(userStatus) || "BLOCKED".equalsIgnoreCase(userStatus))))
                    || (userStatus != null && "JOINED".equalsIgnoreCase(userStatus) && !foo)
                    || (spot.isConcrete() != null && !spot.isConcrete())) {
                // A non-concrete spot clears the channel DB id; every other spot stores its own
                // id.
                if (spot.isConcrete() != null && !spot.isConcrete()) {
                    PreferenceManager.saveChannelDBId(null);
                } else {
                    PreferenceManager.saveChannelDBId(spot.get_id());
                }
                loadChannelHomePage();
            } else {
                // On this path PENDING_REGISTRATION opens registration, PENDING_APPROVAL opens
                // approval pending, and PENDING_VERIFICATION or APPROVED fall to the validation
                // screen below.
                if ("PENDING_REGISTRATION".equalsIgnoreCase(userStatus)) {
                    loadRegistrationPage(spot);
                } else if ("PENDING_APPROVAL".equalsIgnoreCase(userStatus)) {
                    loadApprovalPendingScreen();
                } else if (!("PENDING_VERIFICATION".equalsIgnoreCase(userStatus) || "APPROVED".equalsIgnoreCase(userStatus))) {
                    // VERIFIED without foo also reaches home, with the channel DB id set to the
                    // spot id.
                    if ("VERIFIED".equalsIgnoreCase(userStatus) && !foo) {
                        PreferenceManager.saveChannelDBId(spot.get_id());
                        loadChannelHomePage();
                    } else if ("VERIFIED".equalsIgnoreCase(userStatus) && foo) {
                        loadValidationPendingScreen();
                    } else if ("BLOCKED".equalsIgnoreCase(userStatus)) {
                        loadBlockedUserScreen(spot);
                    } else if ("OFF".equalsIgnoreCase(registration) && !"OFF".equalsIgnoreCase(security)) {
                        loadRegistrationPage(spot);
                    } else if (userStatus != null && "JOINED".equalsIgnoreCase(userStatus) && foo) {
                        loadRegistrationPage(spot);
                    }
                } else {
                    loadValidationPendingScreen();
                }
            }
        } else {
            SCLogsManager.getSCLogger().logError("ChannelDBId is Null ");
        }
    }

    /**
     * Like the approval screen, only NATIVE and WSO2 open anything here.
     */
    private void loadValidationPendingScreen() {
        BaseConstants.appAuth appAuth = BaseConstants.getAppAuth();
        Bundle args = new Bundle();
        args.putParcelable("current_channel", spot);
        if (BaseConstants.appAuth.NATIVE == appAuth) {
            FragmentUtils.getInstance().loadFragment((Activity) getContext(), NativeRegistrationValidation.class, args, true);
        } else if (BaseConstants.appAuth.WSO2 == appAuth) {
            FragmentUtils.getInstance().loadFragment((Activity) getContext(), WSO2RegistrationValidation.class, args, true);
        }
    }

    private void loadChannelHomePage() {
        // The cast to BaseActivity throws if the context is another type. The reference is read at
        // once, so mActivity holds the activity strongly for the posted task. runOnUiThread runs
        // the task at once when called on the UI thread.
        WeakReference<Activity> mRef = new WeakReference<>((BaseActivity) getContext());
        final Activity mActivity = mRef.get();
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                openSpotHome(mActivity);
            });
        }
    }

    private void loadRegistrationPage(Spot spot) {
        // Guards against a null context, but opens a screen only for NATIVE or WSO2.
        if (getContext() != null) {
            BaseConstants.appAuth appAuth = BaseConstants.getAppAuth();
            Bundle args = new Bundle();
            args.putParcelable("current_channel", spot);
            if (BaseConstants.appAuth.NATIVE == appAuth) {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) getContext(), NativeSpotRegistrationFragment.class, args, true);
            } else if (BaseConstants.appAuth.WSO2 == appAuth) {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) getContext(), WSO2SpotRegistrationFragment.class, args, true);
            }
        }
    }

    //setting data to view
    public void setSpotsSearchViewCard(Spot spot) {
        // The spot is kept for the next tap. A null name shows as empty text.
        this.spot = spot;
        channelName.setText(spot.getName() == null ? "" : spot.getName());
        String usersWithText;
        // A null count shows as 0. Integer division truncates, and the suffix's trailing space
        // plus " users" leaves two spaces. Example: 1,999 gives "1k  users", 2,345,678 gives "2m
        // users", and 999 gives "999 users".
        long users = spot.getUsers() != null ? spot.getUsers() : 0;
        if (users >= 1000000000) {
            usersWithText = users / 1000000000 + "b ";
        } else if (users >= 1000000) {
            usersWithText = users / 1000000 + "m ";
        } else if (users >= 1000) {
            usersWithText = users / 1000 + "k ";
        } else {
            usersWithText = users + "";
        }
        usersWithText = usersWithText + " users";
        usersCount.setText(usersWithText);
    }
}
