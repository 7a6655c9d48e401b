/*
 * Shows one shared location on a Google map with its title and address, and can hand that location
 * back to the chat. onCreate copies the coordinates, title, address and web flag from the
 * arguments into fields. onCreateView inflates the layout, restores the MapView's own saved state
 * and asks for the map asynchronously. onMapReady then fills the texts, places a marker and
 * centres the camera. The fragment passes its lifecycle callbacks on to the embedded MapView, and
 * the share button posts the stored location on the event bus before closing the fragment.
 */
package com.garrivik.milestone.home.chats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garrivik.databinding.MapLocationBinding;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.channelSwitching.LocationChangeEvent;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;

/**
 * <h1>{@link MapFragment}</h1>
 * <p>
 * Class to implement Google maps to show shared position/location to user.
 *
 */
public final class MapFragment extends BaseFragment implements OnMapReadyCallback, BackAndTitleOnly {

  /**
   * Argument keys for the fragment's Bundle; onCreate reads each one with a default, so missing
   * coordinates become 0.0 and a missing title or address becomes an empty string.
   */
  public static final String BUNDLE_LATITUDE = "BUNDLE_LATITUDE";
  public static final String BUNDLE_LONGITUDE = "BUNDLE_LONGITUDE";
  public static final String BUNDLE_TITLE = "BUNDLE_TITLE";
  public static final String BUNDLE_ADDRESS = "BUNDLE_ADDRESS";
  public static final String BUNDLE_IS_FROM_WEB = "BUNDLE_IS_FROM_WEB";

  /**
   * The MapView's saved state sits in its own nested Bundle under this key, apart from the
   * fragment's other saved entries.
   */
  private static final String MAP_VIEW_BUNDLE_KEY = "MAP_VIEW_BUNDLE_KEY";
  private MapLocationBinding mBinding;
  private GoogleMap googleMap;
  private boolean isFromWeb;

  private double latitude;
  private double longitude;
  private String fullAddress = "";
  private String titleText = "";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupActionBar();
    Bundle bundle = getArguments();
    // Without arguments the defaults stay in place: coordinates 0,0, empty texts and a visible
    // share button.
    if (bundle != null) {
      latitude = bundle.getDouble(BUNDLE_LATITUDE);
      longitude = bundle.getDouble(BUNDLE_LONGITUDE);
      titleText = bundle.getString(BUNDLE_TITLE, "");
      fullAddress = bundle.getString(BUNDLE_ADDRESS, "");
      isFromWeb = bundle.getBoolean(BUNDLE_IS_FROM_WEB, false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mBinding = MapLocationBinding.inflate(inflater, container, false);
    Bundle mapViewBundle = null;
    if (savedInstanceState != null) {
      mapViewBundle = savedInstanceState.getBundle(MAP_VIEW_BUNDLE_KEY);
    }
    // The MapView gets onCreate before getMapAsync; on first creation the nested bundle is null.
    mBinding.mapView.onCreate(mapViewBundle);
    mBinding.mapView.getMapAsync(this);
    setUiTheme();
    registerClickListeners();
    return mBinding.getRoot();
  }

  private void registerClickListeners() {
    mBinding.shareLocationButton.setButtonOnClickListener(v -> {
      // Sends the values taken from the arguments, since nothing in this fragment changes them
      // after onCreate.
      BusProvider.getInstance().post(new LocationChangeEvent(latitude, longitude, fullAddress, titleText));
      if (getActivity() != null) {
        ((BaseActivity) getActivity()).finishCurrentFragment();
      }
    });

    // A location that came from the web can only be viewed, so its share button is hidden.
    mBinding.shareLocationButton.setVisibility(isFromWeb ? View.GONE : View.VISIBLE);
  }

  private void setUiTheme() {
    ColoriseUtil.coloriseText(mBinding.locationTitle, AppTheme.getInstance(AppHolder.getContext()).getDarkTextColor());
    ColoriseUtil.coloriseText(mBinding.locationAddress, AppTheme.getInstance(AppHolder.getContext()).getLightGreyTextColor());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mBinding.mapView.onDestroy();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    mBinding.mapView.onLowMemory();
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    // If the callback runs again, earlier markers are cleared so that only one marker shows.
    if (this.googleMap != null) {
      this.googleMap.clear();
    }
    this.googleMap = googleMap;
    // The camera cannot zoom out past level 15, so it stays close to the marker.
    this.googleMap.setMinZoomPreference(15);
    this.googleMap.setMyLocationEnabled(true);

    // set zoom controls
    this.googleMap.getUiSettings().setZoomControlsEnabled(true);
    this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
    this.googleMap.getUiSettings().setCompassEnabled(true);
    this.googleMap.getUiSettings().setZoomGesturesEnabled(true);

    // An empty title or address leaves the layout's own text in place.
    if (ObjectHelper.isNotEmpty(titleText)) {
      mBinding.locationTitle.setText(titleText);
    }

    if (ObjectHelper.isNotEmpty(fullAddress)) {
      mBinding.locationAddress.setText(fullAddress);
    }

    LatLng latLng = new LatLng(latitude, longitude);
    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.position(latLng);
    this.googleMap.addMarker(markerOptions);
    // newLatLng keeps the current zoom, and the minimum preference raises that zoom to at least
    // 15.
    this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

    mBinding.mapView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mBinding.mapView.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    setupActionBar();
    // The action bar title depends on the same flag that hides the share button.
    setTitle(isFromWeb ? "Current Location" : "Share Current Location");
    mBinding.mapView.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // An existing nested bundle is reused; otherwise a new one is created and registered before
    // the MapView writes into it.
    Bundle mapViewBundle = outState.getBundle(MAP_VIEW_BUNDLE_KEY);
    if (mapViewBundle == null) {
      mapViewBundle = new Bundle();
      outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewBundle);
    }
    mBinding.mapView.onSaveInstanceState(mapViewBundle);
  }

  public static final Companion Companion = new Companion();

  public final static class Companion {
    private Companion() {
    }
  }
}
