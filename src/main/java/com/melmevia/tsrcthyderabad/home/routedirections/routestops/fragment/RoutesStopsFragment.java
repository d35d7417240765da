/*
 * Loads the stops of one route direction from the bus server when the view is created and lists
 * them, or shows an error with a retry button. The id that the two-argument constructor stores in
 * the arguments is read back in onCreate, and the framework restores arguments when it recreates
 * the fragment through the empty constructor. getData shows progress and starts the request. The
 * HTTP callbacks run on OkHttp's thread and send every outcome through showOnUi, which moves to
 * the UI thread and then either fills the list or calls showError.
 */
package com.melmevia.tsrcthyderabad.home.routedirections.routestops.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melmevia.tsrcthyderabad.R;
import com.melmevia.tsrcthyderabad.home.routedirections.routestops.model.RouteStopsModel;
import com.melmevia.tsrcthyderabad.stopbuseslist.RouteStopBuses;
import com.melmevia.tsrcthyderabad.utils.AnalyticsUtil;
import com.melmevia.tsrcthyderabad.utils.Constants;
import com.melmevia.tsrcthyderabad.utils.ConversionUtils;
import com.melmevia.tsrcthyderabad.utils.HttpUtil;
import com.melmevia.tsrcthyderabad.utils.Network;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

/**
 * The stops of one route direction. The direction's id comes in through the constructor, as in
 * RoutesDirections, and is kept in the arguments (the activity shows the name); a tap opens the
 * live buses of that direction at the stop.
 */
@SuppressLint("ValidFragment")
public class RoutesStopsFragment extends Fragment {

    /**
     * Kept so that onDestroyView can clear the bound view fields.
     */
    Unbinder unbinder;
    /**
     * Read from the arguments in onCreate, then used both in the request path and as an extra for
     * the next screen.
     */
    String route_id;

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

    public RoutesStopsFragment() {
    }

    @SuppressLint("ValidFragment")
    public RoutesStopsFragment(String name, String routeId) {
        Bundle arguments = new Bundle();
        arguments.putString("route_id", routeId);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must already be set, as the two-argument constructor does, or getArguments
        // returns null here.
        route_id = getArguments().getString("route_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_routes_directions, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsUtil.sendToFA(getActivity(), "four", "RouteStops");
        // When offline, no request is made and the default error shows at once; the retry button
        // it wires calls getData without checking the network again.
        if (Network.isConnected(getContext())) {
            getData();
        } else {
            showError(null);
        }
    }

    private void getData() {
        // Hidden again in showOnUi, whatever the outcome.
        progress_view.setVisibility(View.VISIBLE);
        // For a route_id of "12" this gives "/route/stops?route_id=12", and HttpUtil puts the
        // server's address in front of it.
        String url = String.format(Constants.HYD_GET_ROUTE_STOPS, route_id);
        // true asks OkHttp to retry a request that could not connect.
        new HttpUtil(getContext(), true).get(url, new HttpUtil.HttpCallback() {
            @Override
            public void onFailure(Response response, IOException e) {
                // A failed connection and an unsuccessful status both end in the default error
                // text.
                showOnUi(null, null);
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    String result = response.body().string();
                    // The server answers an empty result with this phrase instead of rows, so it
                    // is checked before any conversion or parsing.
                    if (result.contains("No records found")) {
                        showOnUi(null, "No Records found");
                    } else {
                        // ConversionUtils turns the body into a JSON list, and Gson fills each
                        // RouteStopsModel by matching keys to field names.
                        List<RouteStopsModel> stops = new Gson().fromJson(ConversionUtils.Companion.routestops(result),
                                new TypeToken<List<RouteStopsModel>>() {
                                }.getType());
                        showOnUi(stops, null);
                    }
                } catch (Exception e) {
                    // An unreadable body or a row with too few values shows the default error.
                    e.printStackTrace();
                    showOnUi(null, null);
                }
            }
        });
    }

    /**
     * Shows the stops, or the error text (null for the default one) when there are none. Nothing
     * is shown once the fragment has left its activity or lost its views.
     */
    private void showOnUi(final List<RouteStopsModel> stops, final String error) {
        // A response that arrives after the fragment has left its activity is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onDestroyView's unbind nulls the view fields, so a null here means the views are
                // gone.
                if (progress_view == null) {
                    return;
                }
                progress_view.setVisibility(View.GONE);
                // An empty list is treated like a failure; with error null, a body that parses to
                // [] shows the default "unable to retrieve" text.
                if (stops == null || stops.isEmpty()) {
                    showError(error);
                } else {
                    setListData(stops);
                }
            }
        });
    }

    private void setListData(List<RouteStopsModel> stops) {
        // Each load builds a new adapter, and ArrayAdapter labels each row with toString, which is
        // the stop name.
        all_routes.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, stops));
        all_routes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteStopsModel stop = (RouteStopsModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), RouteStopBuses.class);
                intent.putExtra("stop_id", stop.getStop_unique_id());
                intent.putExtra("route_id", route_id);
                intent.putExtra("name", stop.getStop_name());
                // The stop id, this direction's id, the stop name and a key of 2 are the extras
                // RouteStopBuses receives from this screen.
                intent.putExtra("key", 2);
                startActivity(intent);
            }
        });
    }

    private void showError(String text) {
        if (text == null) {
            error_text.setText(R.string.unable_to_retrieve);
        } else {
            error_text.setText(text);
        }
        error_button.setText(R.string.retry);
        // Setting a listener replaces the one from an earlier error, so repeated failures never
        // stack retries.
        error_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view is hidden before reloading so that only the progress view shows
                // while the request runs.
                empty_view.setVisibility(View.GONE);
                getData();
            }
        });
        // ListView shows the empty view while it has no adapter or an empty one, so after a
        // failure, with no adapter yet set, the error becomes visible.
        all_routes.setEmptyView(empty_view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound fields are null from here on, which is what showOnUi checks for.
        unbinder.unbind();
    }
}
