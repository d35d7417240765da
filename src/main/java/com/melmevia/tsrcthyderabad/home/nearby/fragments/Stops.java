/*
 * Shows bus stops near the device on a map and in a sliding list. A location fix comes from the
 * last known fused location and from live network and GPS updates. Each fix is stored in
 * location_live, centres a pulsing circle and triggers getData, which fetches nearby stops and
 * parses them with Gson. The response that first produces an adapter builds the list and map
 * markers, and later responses only refresh the adapter. The map arrives on its own through
 * onMapReady, so fixes and stops may come before or after it, and setMapLocation and setStopOnMap
 * catch up in either order. onDestroyView nulls the bound views, so the UI helpers check them
 * first.
 */
package com.melmevia.tsrcthyderabad.home.nearby.fragments;

import android.Manifest;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melmevia.tsrcthyderabad.R;
import com.melmevia.tsrcthyderabad.home.nearby.adapter.NearStopsAdapter;
import com.melmevia.tsrcthyderabad.home.nearby.models.NearByModel;
import com.melmevia.tsrcthyderabad.stopbuseslist.RouteStopBuses;
import com.melmevia.tsrcthyderabad.utils.AnalyticsUtil;
import com.melmevia.tsrcthyderabad.utils.Constants;
import com.melmevia.tsrcthyderabad.utils.ConversionUtils;
import com.melmevia.tsrcthyderabad.utils.Dialog;
import com.melmevia.tsrcthyderabad.utils.HttpUtil;
import com.melmevia.tsrcthyderabad.utils.Network;
import com.melmevia.tsrcthyderabad.utils.SecuredPreferences;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

public class Stops extends Fragment implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {


    @BindView(R.id.list_near_stops)
    ListView list_near_stops;
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.progress_view)
    View progress_view;
    @BindView(R.id.error_text)
    TextView error_text;
    @BindView(R.id.slide_up_text)
    TextView slide_up_text;
    @BindView(R.id.error_button)
    Button error_button;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout sliding_layout;
    /**
     * Latest fix from either source; getData, setMapLocation and the retry button read it, and
     * null means no fix has arrived yet.
     */
    Location location_live;
    /**
     * Stays null until getGpsLocation runs; onResume uses that to choose between re-registering
     * the listener and creating it.
     */
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Created on the first ripple once the map exists, then only recentred.
     */
    Circle circle;
    /**
     * Set in onMapReady and used as the icon of every stop marker.
     */
    BitmapDescriptor mapMarker;
    /**
     * Grows alongside listMarkers, one position per marker added.
     */
    List<LatLng> listLatLngs = new ArrayList<>();
    /**
     * A non-empty list means markers are already on the map, so setStopOnMap adds no more.
     */
    List<Marker> listMarkers = new ArrayList<>();
    /**
     * One animator is built and reused for every fix and resume.
     */
    ValueAnimator vAnimator;
    Unbinder unbinder;
    private GoogleMap googleMap;
    private FusedLocationProviderClient mFusedLocationClient;
    private NearStopsAdapter nearStopsAdapter;
    /**
     * Replaced by each parsed response; null before the first response or when the body couldn't
     * be read.
     */
    private List<NearByModel> nearModelsList;
    /**
     * Kept across view recreations so the tag lookup runs only once.
     */
    private MapFragment mapFragment;
    /**
     * Stays true until a stops response has built the list. While true, a fix moves the camera and
     * the response builds the list and markers. After that, responses only refresh the adapter.
     */
    private boolean isFirst = true;

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 0;

    public Stops() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stops, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Only fine location is checked here, though requestLocationUpdates and onResume also
        // accept coarse location alone.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            setPermissionLayout();
        } else {
            triggerLocation();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsUtil.sendToFA(getContext(), "two", "NearBy");
        if (mapFragment == null) {
            // The map fragment is looked up by tag in the activity's framework FragmentManager,
            // not among this fragment's children.
            mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentByTag("google_map");
        }
        // onMapReady runs later, possibly after fixes or stops have already arrived.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the client exists before onCreateView calls getEasyLocation.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
    }

    /**
     * Centres the ripple circle on a fix and restarts its animation; until the map is ready it
     * does nothing, so earlier fixes show no circle.
     */
    private void startCircleRipple(Location location) {
        if (googleMap != null) {
            // A running animation is ended so the start below begins again from radius zero at the
            // new centre.
            if (vAnimator != null && vAnimator.isRunning()) {
                vAnimator.removeAllListeners();
                vAnimator.end();
                vAnimator.cancel();
            }

            if (circle != null) {
                circle.setCenter(new LatLng(location.getLatitude(), location.getLongitude()));
            } else {
                circle = googleMap.addCircle(new CircleOptions()
                        .center(new LatLng(location.getLatitude(), location.getLongitude()))
                        .strokeColor(getContext().getResources().getColor(R.color.marker_ripple))
                        .strokeWidth(3)
                        .radius(1000));
            }

            // The update listener reads the circle field, which is always set above before the
            // first start.
            if (vAnimator == null) {
                vAnimator = new ValueAnimator();
                vAnimator.setRepeatCount(ValueAnimator.INFINITE);
                vAnimator.setRepeatMode(ValueAnimator.RESTART);
                vAnimator.setIntValues(0, 100);
                vAnimator.setDuration(4000);
                vAnimator.setEvaluator(new IntEvaluator());
                vAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                vAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float animatedFraction = animator.getAnimatedFraction();
                        // The radius follows the interpolated fraction, not the 0–100 ints; e.g.
                        // at 2 of the 4 seconds the accelerate-decelerate fraction is 0.5, giving
                        // 500 m, and each cycle restarts from 0.
                        circle.setRadius(animatedFraction * 1000);
                    }
                });
            }
            vAnimator.start();
        }
    }

    @SuppressLint("MissingPermission")
    private void getGpsLocation() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                location_live = location;
                if (getView() != null) {
                    startCircleRipple(location);

                    // The camera is moved only until the list is built, so later fixes don't pull
                    // the map back to the user.
                    if (isFirst) {
                        setMapLocation();
                    }
                    // Every fix fetches stops again; the registration limits fixes to one every 5
                    // s and 50 m per provider.
                    getData();
                }
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            public void onProviderEnabled(String provider) {

            }

            public void onProviderDisabled(String provider) {

            }
        };

        requestLocationUpdates();
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates() {
        try {
            // Either fine or coarse permission is enough to continue.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                // Arguments are the minimum time of 5000 ms and minimum distance of 50 m between
                // updates.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 50, locationListener);
            }

            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 50, locationListener);
            }
        } catch (Exception e) {
            // Failures, such as a SecurityException from a revoked permission, are printed and not
            // rethrown.
            e.printStackTrace();
        }

    }

    @SuppressLint("MissingPermission")
    private void getEasyLocation() {
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // The result is null when no fix is cached; only a warning is logged, and
                        // the live listener may still supply one.
                        if (task.isSuccessful() && task.getResult() != null) {
                            location_live = task.getResult();
                            setMapLocation();
                            getData();
                        } else {
                            Log.w("GHM", "getGpsLocation:exception", task.getException());
                        }
                    }
                });
    }

    /**
     * Runs once a response has built the adapter.
     */
    private void updateData() {
        try {
            // Exceptions from the update are printed and swallowed.
            nearStopsAdapter.update(nearModelsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts live updates and the one-shot request together; each fix from either calls getData.
     */
    public void triggerLocation() {
        getGpsLocation();
        getEasyLocation();
    }

    /**
     * When offline, the generic error with its retry button is shown instead of locating.
     */
    public void triggerNetwork() {
        if (Network.isConnected(getContext())) {
            triggerLocation();
        } else {
            showError(null);
        }
    }

    public void showProgressView() {
        if (progress_view != null) {
            progress_view.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressView() {
        if (progress_view != null) {
            progress_view.setVisibility(View.GONE);
        }
    }

    /**
     * Needs location_live set. The callbacks post every view change to the UI thread, and each
     * first checks that the fragment still has an activity.
     */
    private void getData() {
        showProgressView();
        Date dt = Calendar.getInstance().getTime();
        // Year, month and day followed by hour of day in 1–24 and minute, both unpadded.
        String str_date = new SimpleDateFormat("yyyyMMddkm").format(dt);
        new SecuredPreferences(getContext(), getString(R.string.prefs_name), getString(R.string.prefs), true);
        // Latitude, longitude and the timestamp fill the format string in that order.
        String url = String.format(Constants.HYD_GET_STOPS_NEAR_ME, location_live.getLatitude(), location_live.getLongitude(), str_date);
        new HttpUtil(getContext(), true).get(url, new HttpUtil.HttpCallback() {
            @Override
            public void onFailure(Response response, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                showError(null);
                                hideProgressView();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Response response) {
                String result = null;
                try {
                    result = response.body().string();
                    // A body with this text shows the message, but it still reaches the parsing
                    // step below unchanged.
                    if (result.contains("No records found")) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError("No records found");
                                }
                            });
                        }
                    } else {

                        // Any other body is converted before Gson parses it.
                        result = ConversionUtils.Companion.stopsNearMe(result);

                    }
                } catch (IOException e) {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showError("No records found");
                            }
                        });
                    }
                    e.printStackTrace();
                }
                try {
                    if (getActivity() != null) {
                        // Copied into an effectively final local so the Runnable can capture it.
                        String finalResult = result;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressView();
                                try {
                                    Gson gson = new Gson();
                                    Type userListType = new TypeToken<List<NearByModel>>() {
                                    }.getType();
                                    // Malformed JSON throws here, is caught below, and leaves the
                                    // previous list in place.
                                    nearModelsList = gson.fromJson(finalResult, userListType);
                                    // E.g. a first response with 3 stops builds the adapter and
                                    // markers and clears isFirst; an empty list shows the error
                                    // and keeps isFirst true, so the next fix tries to build
                                    // again.
                                    if (isFirst) {
                                        try {
                                            setListData();
                                            setStopOnMap();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // This is cleared once the list has an adapter, even if
                                        // building the markers threw, so later responses take the
                                        // updateData path. onMapReady places markers that missed
                                        // the map.
                                        isFirst = nearStopsAdapter == null;
                                    } else {
                                        updateData();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Reuses the empty view as a permission prompt; the click requests permission and hides the
     * view, and a denial returns here to show it again.
     */
    public void setPermissionLayout() {
        error_button.setText(getResources().getString(R.string.grant));
        error_text.setText(getResources().getString(R.string.permission_error_text));
        empty_view.setVisibility(View.VISIBLE);
        error_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLocationPermission();
                empty_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called only while isFirst is set; it sets up the panel, sets the adapter when there are
     * stops and wires row clicks.
     */
    private void setListData() {
        if (isFirst) {
            // Opens the panel to its anchor point the first time.
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }
        sliding_layout.setScrollableView(list_near_stops);
        // Each call adds another listener; it shows the slide-up hint only while the panel is
        // collapsed.
        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    slide_up_text.setVisibility(View.VISIBLE);
                } else {
                    slide_up_text.setVisibility(View.GONE);
                }
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                }
            }
        });
        // For a null or empty list no adapter is set, so nearStopsAdapter stays null and isFirst
        // stays true.
        if (nearModelsList == null || nearModelsList.size() <= 0) {
            showError(null);

        } else {
            nearStopsAdapter = new NearStopsAdapter(getContext(), nearModelsList);
            list_near_stops.setAdapter(nearStopsAdapter);
        }

        // Rows hold NearByModel items, and a tap opens that stop.
        list_near_stops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NearByModel nearBy = (NearByModel) parent.getItemAtPosition(position);
                goToNew(nearBy);
            }
        });
    }

    /**
     * A null text shows the generic message. Retry calls getData again once a location is set,
     * else it asks the fused provider, and the live listener's next fix loads the stops. Once
     * onDestroyView has cleared the bindings, nothing is shown.
     */
    private void showError(String text) {
        if (error_text == null) {
            return;
        }
        if (text == null) {
            error_text.setText("Unable to retrieve Data try again.");

        } else {
            error_text.setText(text);
        }
        error_button.setText("Retry");
        error_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (location_live != null) {
                    getData();
                } else {
                    getEasyLocation();
                }
                empty_view.setVisibility(View.GONE);
            }
        });
        // The ListView shows empty_view in place of rows while it has no adapter or an empty one.
        list_near_stops.setEmptyView(empty_view);
    }

    /**
     * When shouldShowRequestPermissionRationale is true, a dialog explains first and only its
     * positive button requests; cancelling requests nothing. Answers arrive in
     * onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        Log.i("GHM", "Location permission has NOT been granted. Requesting permission.");
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Dialog.showPermissionDiialog(getActivity(), "Location Permission", "Inorder to make the app work smoothly. We need access to your location.", new Dialog.DialogCallback() {
                @Override
                public void onPositive() {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // Location permission has not been granted yet. Request it directly.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION) {
            Log.i("GHM", "Received response for Location permission request.");
            // Check if the Location permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Start locating.
                Log.i("GHM", "Location permission has now been granted. Showing preview.");
                // Connectivity is checked before locating starts.
                triggerNetwork();
            } else {
                Log.i("GHM", "Location permission was NOT granted.");
                setPermissionLayout();
            }
        } else {
            // Any other request code also starts locating before delegating to the superclass.
            triggerNetwork();
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        MapsInitializer.initialize(getContext().getApplicationContext());
        // The icon must exist before setStopOnMap adds markers.
        mapMarker = Constants.getMapMarker(getContext(), R.drawable.ic_stopsheltermarker);
        try {
            // A false return means the style JSON couldn't be parsed, and the map keeps its
            // default look.
            if (!this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_style))) {
                Log.e("GHM", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("GHM", "Can't find style. Error: ", e);
        }
        this.googleMap.setOnMarkerClickListener(this);
        this.googleMap.setOnInfoWindowClickListener(this);
        // A fix or stops that came before the map are shown now.
        if (location_live != null) {
            setMapLocation();
        }

    }

    /**
     * Needs location_live set. Without a map it does nothing, and onMapReady calls it again once
     * the map exists.
     */
    private void setMapLocation() {
        if(googleMap != null){
            googleMap.setMyLocationEnabled(true);
            LatLng latLng = new LatLng(location_live.getLatitude(), location_live.getLongitude());
            // Zoom 14 frames a few streets around the fix.
            float zoomLevel = 14.0f;
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            // Stops parsed before the map was ready get their markers here.
            if (nearModelsList != null) {
                setStopOnMap();
            }
        }
    }

    /**
     * Adds one marker per stop, only while none exist; it needs nearModelsList, googleMap and
     * mapMarker set.
     */
    private void setStopOnMap() {
        if (listMarkers.isEmpty() && nearModelsList.size() > 0) {
            for (int i = 0; i < nearModelsList.size(); i++) {
                final NearByModel nearByModel = nearModelsList.get(i);
                // Coordinates arrive as strings; a malformed value throws NumberFormatException,
                // which getData's catch absorbs.
                LatLng latLng = new LatLng(Double.parseDouble(nearByModel.getLat()), Double.parseDouble(nearByModel.getLng()));
                listLatLngs.add(latLng);
                MarkerOptions options = new MarkerOptions().position(latLng).title(nearByModel.getStop_name()).icon(mapMarker);
                Marker marker = googleMap.addMarker(options);
                // The tag holds the stop itself, which later responses don't change, and
                // onInfoWindowClick reads it back.
                marker.setTag(nearByModel);
                listMarkers.add(marker);
            }
        }
    }

    /**
     * Opens the stop's bus list, passing its id, its name and a key of 1.
     */
    public void goToNew(NearByModel nearBy) {
        Intent intent = new Intent(getActivity(), RouteStopBuses.class);
        intent.putExtra("stop_id", nearBy.getStop_id());
        intent.putExtra("name", nearBy.getStop_name());
        intent.putExtra("key", 1);
        startActivity(intent);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default behaviour: the info window opens and the camera
        // centres on the marker.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The tag was set in setStopOnMap, so every stop marker carries its NearByModel.
        NearByModel nearBy = (NearByModel) marker.getTag();
        goToNew(nearBy);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (vAnimator != null && vAnimator.isRunning()) {
            vAnimator.end();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // A manager means the listener already exists and only needs registering again; otherwise
        // the first registration happens here, e.g. after permission was granted outside the
        // fragment.
        if (locationManager != null) {
            requestLocationUpdates();
        } else {
            getGpsLocation();
        }

        // Restarts the ripple ended in onPause.
        if (vAnimator != null) {
            vAnimator.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (vAnimator != null) {
            if (vAnimator.isRunning()) {
                vAnimator.removeAllListeners();
                vAnimator.end();
                vAnimator.cancel();
            } else {
                vAnimator.removeAllListeners();
                vAnimator.cancel();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view; the helpers that touch them check for null afterwards, and a
        // second unbind throws.
        unbinder.unbind();
    }
}
