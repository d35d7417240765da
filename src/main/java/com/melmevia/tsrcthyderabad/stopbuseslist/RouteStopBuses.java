/*
 * Shows a list of live buses that can be refreshed, for one of three requests chosen by the "key"
 * extra: 1 for a stop by name, 2 for a stop on a route, 3 for a source and destination pair.
 * getData builds the URL for the key and fetches it through HttpUtil. The body is reshaped by
 * ConversionUtils and parsed by Gson on the UI thread. The flag isReload chooses between a first
 * load, which shows the spinner and creates an adapter in setListData, and a reload, which updates
 * that adapter in updateListData. setAutoReload sets the flag and schedules the next fetch 30
 * seconds on. Going back, destroying the activity or opening a bus's details removes the pending
 * fetch.
 */
package com.melmevia.tsrcthyderabad.stopbuseslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmevia.tsrcthyderabad.MainActivity;
import com.melmevia.tsrcthyderabad.R;
import com.melmevia.tsrcthyderabad.onlybus.OnlySingleBus;
import com.melmevia.tsrcthyderabad.stopbuseslist.adapter.RouteStopBusesAdapter;
import com.melmevia.tsrcthyderabad.stopbuseslist.models.RouteStopBusesModel;
import com.melmevia.tsrcthyderabad.utils.AnalyticsUtil;
import com.melmevia.tsrcthyderabad.utils.Constants;
import com.melmevia.tsrcthyderabad.utils.ConversionUtils;
import com.melmevia.tsrcthyderabad.utils.Dialog;
import com.melmevia.tsrcthyderabad.utils.HttpUtil;
import com.melmevia.tsrcthyderabad.utils.Network;
import com.melmevia.tsrcthyderabad.utils.SecuredPreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.roger.catloadinglibrary.CatLoadingView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RouteStopBuses extends AppCompatActivity {

    @BindView(R.id.list_stop_buses)
    ListView list_stop_buses;
    @BindView(R.id.empty_view)
    RelativeLayout empty_view;
    @BindView(R.id.error_text)
    TextView error_text;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @BindView(R.id.buses_list_retry)
    Button buses_list_retry;
    private CatLoadingView catLoadingView;
    /**
     * All default to empty strings, and only the fields that the chosen key needs are filled from
     * the intent.
     */
    private String stop_id = "", name = "", route_id = "", source = "", destination = "";
    private List<RouteStopBusesModel> stopBusesModelsList;
    /**
     * Stays -1 when the intent has no "key". Any value other than 1, 2 or 3 sends the user to the
     * main screen.
     */
    private int key = -1;
    private RouteStopBusesAdapter stopBusesRouteAdapter, stopBusesAdapter;
    private String distance = "";
    /**
     * False means the next fetch is a first load, with the spinner and a new adapter. True means a
     * silent refresh of the existing adapter.
     */
    private boolean isReload = false;
    /**
     * Created with the activity on the main thread, so reloadRunnable runs getData on the UI
     * thread.
     */
    private Handler reloadhandler = new Handler();
    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            getData();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_buses);
        ButterKnife.bind(this);
        MobileAds.initialize(getApplicationContext(), this.getResources().getString(R.string.app_id));
        AnalyticsUtil.sendToFA(RouteStopBuses.this, "five", "Buses List");
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            Intent intent = getIntent();
            key = intent.getIntExtra("key", -1);

            if (key == 1) {
                stop_id = intent.getStringExtra("stop_id");
                name = intent.getStringExtra("name");

            } else if (key == 2) {
                stop_id = intent.getStringExtra("stop_id");
                route_id = intent.getStringExtra("route_id");
                name = intent.getStringExtra("name");

            } else if (key == 3) {
                source = intent.getStringExtra("source");
                destination = intent.getStringExtra("destination");
                // The title is built as "<source> To <destination>".
                name = source + " To " + destination;
            } else {
                // Any other key goes back to the main screen and finishes this activity.
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            getSupportActionBar().setTitle(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        triggerNetwork();

        buses_list_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry is treated as a first load again, so a success shows the spinner and
                // builds a new adapter.
                isReload = false;
                getData();
            }
        });
        loadAds();
    }

    public void triggerNetwork() {
        if (Network.isConnected(this)) {
            getData();
        } else {
            // If the user confirms the network alert, the fetch runs without checking the
            // connection again.
            Dialog.showNetworkAlert(this, new Dialog.DialogCallback() {
                @Override
                public void onPositive() {
                    getData();
                }

                @Override
                public void onCancel() {

                }
            }).show();
        }
    }

    /**
     * One CatLoadingView is made on first use and shown again on later first loads.
     */
    private void showLoading() {
        if (catLoadingView != null) {
            catLoadingView.show(getSupportFragmentManager(), "");
        } else {
            catLoadingView = Constants.getCatLoading();
            catLoadingView.show(getSupportFragmentManager(), "");
        }

    }

    private void hideLoading() {
        // Depends on showLoading having run, since catLoadingView is created only there.
        catLoadingView.dismiss();
    }

    private void getData() {
        if (!isReload)
            showLoading();
        new SecuredPreferences(this, this.getString(R.string.prefs_name), this.getString(R.string.prefs), true);
        String URL = "";
        // Only key 3 encodes spaces, so "Main Road" is sent as "Main%20Road". A key outside 1 to 3
        // leaves the URL empty.
        if (key == 1) {
            URL = String.format(Constants.HYD_GET_BUSES_TO_STOP_BY_NAME, name);
        } else if (key == 2) {
            URL = String.format(Constants.HYD_GET_ROUTE_STOPS_BUSES, route_id, stop_id);
        } else if (key == 3) {
            URL = String.format(Constants.HYD_GET_BUSES_FROM_TO, source.replaceAll(" ", "%20"), destination.replaceAll(" ", "%20"));
        }
        // The callbacks post all their view changes with runOnUiThread.
        new HttpUtil(this).get(URL, new HttpUtil.HttpCallback() {

            @Override
            public void onFailure(Response response, IOException e) {
                RouteStopBuses.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed first load hides the spinner. A failed reload stops the refresh
                        // indicator instead.
                        if (!isReload)
                            hideLoading();
                        else {
                            // A failed reload keeps the polling going.
                            swiperefresh.setRefreshing(false);
                            setAutoReload();
                        }
                        showError();
                    }
                });
            }

            @Override
            public void onSuccess(final Response response) {
                String data = null;
                try {
                    data = response.body().string();
                    // The raw body is shown as the error. It still goes on to the parse step
                    // below, which hides the spinner on a first load, and the parse error is
                    // caught there.
                    if (data.contains("No records found")) {
                        final String finalData = data;
                        RouteStopBuses.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showError(finalData);
                            }
                        });
                    } else {
                        if (key == 3 && !data.isEmpty()) {
                            // Each ';'-separated record gets the source appended as one more
                            // field, including the last record. For example, "a,b;c,d" with source
                            // S becomes "a,b,S;c,d,S". An empty answer has no record.
                            data = data.replaceAll(";", "," + source + ";");
                            data += "," + source;
                        }
                        // The converted text is what Gson reads as a list of RouteStopBusesModel
                        // below.
                        data = ConversionUtils.Companion.stopbuses(data);
                    }

                } catch (IOException e) {
                    // On a read failure only the error is shown.
                    RouteStopBuses.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showError();
                        }
                    });
                    e.printStackTrace();
                    return;
                }

                final String finalData = data;
                RouteStopBuses.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner belongs only to first loads, so a reload has no spinner to
                        // hide.
                        if (!isReload)
                            hideLoading();
                        try {
                            Gson gson = new Gson();
                            // An anonymous TypeToken subclass keeps the generic element type,
                            // which a plain List.class would lose.
                            Type typeList = new TypeToken<List<RouteStopBusesModel>>() {
                            }.getType();
                            stopBusesModelsList = gson.fromJson(finalData, typeList);
                            try {
                                // The same flag that skipped the spinner decides whether to update
                                // the adapter or create it.
                                if (isReload)
                                    updateListData();
                                else
                                    setListData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * The header ad is inflated from a layout, and the footer ad is built in code. Each is added
     * to the list, as a row that can't be tapped, once it has first loaded, so an ad that fails
     * adds nothing.
     */
    private void loadAds() {
        /*Ads*/
        final View adLayout = LayoutInflater.from(this).inflate(R.layout.ad, null);
        // The header ad comes from R.layout.ad and the footer ad is built in code. Each is added
        // as a row that can't be tapped once it has first loaded, so an ad that fails adds
        // nothing.
        final AdView headerAdView = adLayout.findViewById(R.id.adView);
        headerAdView.loadAd(new AdRequest.Builder().build());
        headerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // onAdLoaded can fire again when the ad refreshes, and this check keeps it from
                // adding a second header.
                if (list_stop_buses.getHeaderViewsCount() == 0)
                    list_stop_buses.addHeaderView(adLayout, null, false);
                super.onAdLoaded();
            }
        });

        // Built in code at banner size, using the unit id from resources.
        final AdView footerAdView = new AdView(this);
        footerAdView.setAdSize(AdSize.BANNER);
        footerAdView.setAdUnitId(getResources().getString(R.string.app_unit_0));
        footerAdView.loadAd(new AdRequest.Builder().build());
        footerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Same guard as the header, so a refreshed ad is not added as a second footer.
                if (list_stop_buses.getFooterViewsCount() == 0)
                    list_stop_buses.addFooterView(footerAdView, null, false);
                super.onAdLoaded();
            }
        });
        /*Ads ends*/
    }

    private void setListData() {
        // The first successful load starts polling, and the fetches after it take the reload path.
        setAutoReload();
        // Key 1 uses stopBusesAdapter with the stop message. Keys 2 and 3 use
        // stopBusesRouteAdapter with the route message, and updateListData follows the same split.
        if (key == 1) {
            stopBusesAdapter = new RouteStopBusesAdapter(RouteStopBuses.this, stopBusesModelsList, name);
            list_stop_buses.setAdapter(stopBusesAdapter);
            error_text.setText(getString(R.string.no_live_buses_stop));
        } else {
            stopBusesRouteAdapter = new RouteStopBusesAdapter(RouteStopBuses.this, stopBusesModelsList, name);
            list_stop_buses.setAdapter(stopBusesRouteAdapter);
            error_text.setText(getString(R.string.no_live_buses_route));
        }
        stopBusesModelsList.size();
        // The empty view with error_text is shown while the adapter has no rows.
        list_stop_buses.setEmptyView(empty_view);

        list_stop_buses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the list's header wrapper, so a position that
                // counts the ad header still maps to the right bus.
                final RouteStopBusesModel singleBusRoute = (RouteStopBusesModel) parent.getItemAtPosition(position);

                Intent intent = new Intent(RouteStopBuses.this, OnlySingleBus.class);
                intent.putExtra("bus_id", singleBusRoute.getBus_id());
                intent.putExtra("name", name);
                // route_id is empty for keys 1 and 3. Direction is always sent as 0.
                intent.putExtra("route_no", route_id);
                intent.putExtra("direction", 0);
                intent.putExtra("bus_no", singleBusRoute.getBus_no());
                startActivity(intent);
                try {
                    // Polling stops when the user opens a bus's detail screen, and onResume
                    // starts it again.
                    reloadhandler.removeCallbacks(reloadRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh takes the reload path, so the list is updated in place without
                // the spinner.
                isReload = true;
                getData();
            }
        });
    }

    private void updateListData() {
        // Stops the pull-to-refresh indicator and sets up the next poll before the new rows are
        // pushed to the adapter.
        swiperefresh.setRefreshing(false);
        setAutoReload();
        // Stop lists (key 1) use their own adapter
        if (key == 1)
            stopBusesAdapter.updateData(stopBusesModelsList);
        else
            stopBusesRouteAdapter.updateData(stopBusesModelsList);
    }

    private void showError() {
        try {
            // Tapping the positive button leaves this screen through onBackPressed.
            Dialog.showError(this, "Error", "Unable to retrieve Data try again.", new Dialog.DialogCallback() {
                @Override
                public void onPositive() {
                    onBackPressed();
                }

                @Override
                public void onCancel() {

                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showError(String error) {
        try {
            // Same as the dialog above, but shows the given text, such as a server reply.
            Dialog.showError(this, "Error", error, new Dialog.DialogCallback() {
                @Override
                public void onPositive() {
                    onBackPressed();
                }

                @Override
                public void onCancel() {

                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its custom fonts apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the pending fetch so no reload runs after the user leaves.
        reloadhandler.removeCallbacks(reloadRunnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button and also stops polling.
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts only once a first load has set isReload, for example on return from a
        // bus's details. Before that, the first fetch is still running and schedules its own poll.
        if (isReload)
            setAutoReload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No fetch stays queued once the activity is gone.
        reloadhandler.removeCallbacks(reloadRunnable);
    }

    /**
     * Each call replaces the pending fetch with one 30 seconds on, and the runnable does not
     * repost itself. It also sets isReload so that fetch updates the list in place. A response
     * that arrives after onDestroy schedules nothing.
     */
    private void setAutoReload() {
        // The pending fetch is removed before a new one is posted, so each call leaves at most one
        // fetch queued.
        Log.i("GHM", "auto reload");
        isReload = true;
        reloadhandler.removeCallbacks(reloadRunnable);
        if (!isDestroyed())
            reloadhandler.postDelayed(reloadRunnable, 30000);
    }
}
