/*
 * Loads the stops of one bus by its id and lists them in a RecyclerView, with an error view and a
 * retry button. onCreate reads the extras and binds the views before the first getData. getData
 * checks the network, shows progress and sends the request. The callbacks arrive off the UI thread
 * and go through showOnUi, which builds the adapter on the first list and feeds later lists to
 * that same adapter. onDestroy tells the adapter, if one was built, to cancel its timer.
 */
package com.melmevia.tsrcthyderabad.onlybus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmevia.tsrcthyderabad.R;
import com.melmevia.tsrcthyderabad.onlybus.adapter.OnlySingleBusRecyclerAdapter;
import com.melmevia.tsrcthyderabad.onlybus.model.OnlyBusEtaModel;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The stops of one bus with the time it reaches each, or "Passed". Started from RouteStopBuses
 * with the bus's id and number, the stop or route name, and the route id.
 */
public class OnlySingleBus extends AppCompatActivity {

    @BindView(R.id.list_single_bus)
    RecyclerView list_single_bus;
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.progress_view)
    View progress_view;
    @BindView(R.id.error_text)
    TextView error_text;
    @BindView(R.id.error_button)
    Button error_button;
    /**
     * bus_id goes into the request; bus_no is the title and, with route_no, is handed to the
     * adapter.
     */
    private String bus_id, bus_no, route_no;
    private OnlySingleBusRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_single_bus);
        // Must run before any bound field is touched below.
        ButterKnife.bind(this);
        AnalyticsUtil.sendToFA(this, "six", "Single Bus");
        Intent intent = getIntent();
        bus_id = intent.getStringExtra("bus_id");
        bus_no = intent.getStringExtra("bus_no");
        route_no = intent.getStringExtra("route_no");
        // Relies on the theme providing a support action bar, since getSupportActionBar returns
        // null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(bus_no);
        getSupportActionBar().setSubtitle(intent.getStringExtra("name"));
        // A RecyclerView lays out no rows until it has a layout manager.
        list_single_bus.setLayoutManager(new LinearLayoutManager(this));
        error_button.setText(R.string.retry);
        // Wired once here, so every retry goes through getData and its network check.
        error_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // Clears any earlier error on each attempt, including retries.
        empty_view.setVisibility(View.GONE);
        if (!Network.isConnected(this)) {
            showError(getString(R.string.unable_to_retrieve));
            return;
        }
        progress_view.setVisibility(View.VISIBLE);
        // This HttpUtil does not retry failed connections. A bus_id of "42" gives
        // "/bus/stops?bus_id=42".
        new HttpUtil(this).get(String.format(Constants.HYD_GET_SINGLE_BUS, bus_id), new HttpUtil.HttpCallback() {
            @Override
            public void onFailure(Response response, IOException e) {
                showOnUi(null, getString(R.string.unable_to_retrieve));
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    String result = response.body().string();
                    if (result.contains("No records found")) {
                        // The server's own body text becomes the error message.
                        showOnUi(null, result);
                    } else {
                        List<OnlyBusEtaModel> stops = new Gson().fromJson(ConversionUtils.Companion.singlebus(result),
                                new TypeToken<List<OnlyBusEtaModel>>() {
                                }.getType());
                        showOnUi(stops, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unreadable body or a failed conversion shows the generic message.
                    showOnUi(null, getString(R.string.unable_to_retrieve));
                }
            }
        });
    }

    /** The first list builds the adapter; a reload feeds the same adapter. */
    private void showOnUi(final List<OnlyBusEtaModel> stops, final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress_view.setVisibility(View.GONE);
                // Only null counts as an error; an empty list reaches the adapter and shows no
                // rows and no message.
                if (stops == null) {
                    showError(error);
                } else if (adapter == null) {
                    // The row click listener does nothing.
                    adapter = new OnlySingleBusRecyclerAdapter(OnlySingleBus.this, stops, bus_no, route_no,
                            new OnlySingleBusRecyclerAdapter.CustomItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                }
                            });
                    list_single_bus.setAdapter(adapter);
                } else {
                    adapter.updateData(stops);
                }
            }
        });
    }

    /**
     * text may be the server's body when it reported no records.
     */
    private void showError(String text) {
        error_text.setText(text);
        empty_view.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter stays null if no list ever arrived.
        if (adapter != null) {
            adapter.cancelTimer();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
