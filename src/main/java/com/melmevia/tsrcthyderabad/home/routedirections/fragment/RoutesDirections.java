/*
 * Loads the directions of one route and lists them, with a tap on an item opening that direction's
 * stops. onViewCreated checks for a connection, then fetches from a URL built from the route name.
 * The body is converted, parsed with Gson into a list of RouteDirectionsModel, and handed to
 * RouteDirectionsAdapter on the UI thread. A failed request, an empty result or no connection
 * instead shows an error view with a retry button. Separately, an ad loads and becomes the list's
 * one header once it arrives.
 */
package com.melmevia.tsrcthyderabad.home.routedirections.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melmevia.tsrcthyderabad.R;
import com.melmevia.tsrcthyderabad.home.routedirections.adapter.RouteDirectionsAdapter;
import com.melmevia.tsrcthyderabad.home.routedirections.model.RouteDirectionsModel;
import com.melmevia.tsrcthyderabad.home.routedirections.routestops.RouteStopsActivity;
import com.melmevia.tsrcthyderabad.utils.AnalyticsUtil;
import com.melmevia.tsrcthyderabad.utils.Constants;
import com.melmevia.tsrcthyderabad.utils.ConversionUtils;
import com.melmevia.tsrcthyderabad.utils.HttpUtil;
import com.melmevia.tsrcthyderabad.utils.Network;
import com.melmevia.tsrcthyderabad.utils.SecuredPreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * The route name comes in through the constructor, which is why the ValidFragment check is
 * suppressed. The constructor keeps it in the arguments, which onCreate reads, so a re-created
 * fragment has it too.
 */
@SuppressLint("ValidFragment")
public class RoutesDirections extends Fragment {

    /**
     * The parsed result replaces this list. Gson returns null for null or empty input, and
     * setListData treats that the same as an empty list.
     */
    private List<RouteDirectionsModel> routeDirectionsModelsList = new ArrayList<>();
    Unbinder unbinder;
    /**
     * Set in onCreate from the "name" argument. It is used in the request URL, on every row, and
     * in the intent of a tapped item.
     */
    String route_name;

    //View Objects

    @BindView(R.id.all_routes)
    ListView all_routes;
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.progress_view)
    View progress_view;
    @BindView(R.id.error_text)
    TextView error_text;
    @BindView(R.id.error_button)
    Button error_button;

    //Adapter
    private RouteDirectionsAdapter routeDirectionsAdapter;

    public RoutesDirections() {
    }

    @SuppressLint("ValidFragment")
    public RoutesDirections(String name) {
        Bundle arguments = new Bundle();
        arguments.putString("name", name);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_routes_directions, container, false);
        // The returned unbinder must be released in onDestroyView, which nulls every @BindView
        // field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsUtil.sendToFA(getActivity(), "three", "LiveRoutes");
        // The fetch and the ad load run side by side, so the ad header may arrive before or after
        // the list data.
        triggerNetwork();
        loadAds();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding "name", as the String constructor sets them. With no
        // arguments at all, getArguments is null.
        route_name = getArguments().getString("name");
    }

    public void triggerNetwork() {
        if (Network.isConnected(getContext())) {
            // With no connection, the default error shows right away and no progress view appears.
            getData();
        } else {
            showError(null);
        }
    }

    public void showProgressView() {
        // Network callbacks can arrive after onDestroyView has nulled the views, so both progress
        // methods do nothing then.
        if (progress_view != null)
            progress_view.setVisibility(View.VISIBLE);
    }

    public void hideProgressView() {
        if (progress_view != null)
            progress_view.setVisibility(View.GONE);
    }

    private void getData() {
        showProgressView();
        new SecuredPreferences(getContext(), getString(R.string.prefs_name), getString(R.string.prefs), true);
        // route_name fills the placeholder in the URL pattern held by Constants.
        String url = String.format(Constants.HYD_GET_ROUTE_DIRECTIONS, route_name);
        // Both callbacks do their view work through runOnUiThread, and only while the fragment
        // still has an activity.
        new HttpUtil(getContext(), true).get(url, new HttpUtil.HttpCallback() {
            @Override
            public void onFailure(Response response, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressView();
                            showError(null);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Response response) {

                String responseString = null;
                String json = null;
                try {
                    responseString = response.body().string();
                    // json starts as the raw body. In the "No records found" case, or when the
                    // conversion throws, the raw text or null is what reaches Gson below.
                    json = responseString;
                    // Only the message is posted here. The second block below still runs and
                    // parses json, so setListData may still run afterwards.
                    if (responseString.contains("No records found")) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showError("No Records found");
                                }
                            });
                        }
                    } else {
                        // The converted text is what Gson reads as a list of RouteDirectionsModel.
                        json = ConversionUtils.Companion.routedirections(responseString);
                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showError("No Records found");
                            }
                        });
                    }
                    e.printStackTrace();
                }
                // Runs on every success path, including the no-records and exception paths above.
                try {
                    if (getActivity() != null) {
                        // A final copy is needed because the anonymous Runnable can only capture
                        // final locals.
                        final String finalData = json;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a success response the progress view is hidden only here, so
                                // it stays visible if the activity is gone.
                                hideProgressView();
                                try {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<RouteDirectionsModel>>() {
                                    }.getType();
                                    routeDirectionsModelsList = gson.fromJson(finalData, type);
                                    setListData();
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

    private void loadAds() {

        // The ad layout is inflated with no parent. It joins the list as a header that can't be
        // tapped once an ad first loads, so a failed load leaves the list unchanged.
        final View adLayout = LayoutInflater.from(getActivity()).inflate(R.layout.ad, null);
        // The ad is requested once per view creation. The layout joins the list only in
        // onAdLoaded.
        AdView adView = adLayout.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The header count check stops a second onAdLoaded from adding the same layout
                // twice.
                if (all_routes != null && all_routes.getHeaderViewsCount() == 0)
                    all_routes.addHeaderView(adLayout, null, false);
                super.onAdLoaded();
            }
        });
    }

    private void setListData() {
        // When the list is null or empty, no adapter is set here. The error stays visible because
        // setEmptyView shows empty_view while the list has no adapter or an empty one.
        if (routeDirectionsModelsList == null || routeDirectionsModelsList.size() <= 0) {
            showError(null);
        } else {
            routeDirectionsAdapter = new RouteDirectionsAdapter(getContext(), route_name, routeDirectionsModelsList);
            all_routes.setAdapter(routeDirectionsAdapter);
        }
        // The click listener is set on every call, even when no adapter was set.
        all_routes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // getItemAtPosition counts the ad header when one is present, so position maps to
                // the right item without manual offsets.
                final RouteDirectionsModel routeDirectionsModel = (RouteDirectionsModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), RouteStopsActivity.class);
                intent.putExtra("name", route_name);
                intent.putExtra("route_id", routeDirectionsModel.getRoute_direction_id());
                intent.putExtra("key", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * A null text means the default message. Retry refetches without checking connectivity first.
     * Once onDestroyView has cleared the bindings, nothing is shown.
     */
    private void showError(String text) {
        if (error_text == null)
            return;
        if (text == null) {
            error_text.setText(R.string.unable_to_retrieve);
        } else {
            error_text.setText(text);
        }
        error_button.setText(R.string.retry);
        error_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry refetches at once. The progress view then shows while the empty view is
                // hidden.
                getData();
                empty_view.setVisibility(View.GONE);
            }
        });
        // The ListView shows empty_view only while its adapter is missing or empty, so a list with
        // items keeps the error hidden.
        all_routes.setEmptyView(empty_view);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the views are null, which the null checks in showError and the progress
        // methods rely on. A second unbind would throw.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
