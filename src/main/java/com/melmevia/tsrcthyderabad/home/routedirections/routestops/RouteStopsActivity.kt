/*
 * Shows the stops of one route direction from two launch extras, "name" for the title and
 * "route_id". It reuses the directions layout and its frame id to host a RoutesStopsFragment given
 * both values. The action-bar Up button acts as Back, and the base context is wrapped for
 * Calligraphy fonts.
 */
package com.melmevia.tsrcthyderabad.home.routedirections.routestops

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.melmevia.tsrcthyderabad.R
import com.melmevia.tsrcthyderabad.home.routedirections.routestops.fragment.RoutesStopsFragment
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class RouteStopsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the directions layout, so the fragment container id below must exist in that
        // layout.
        setContentView(R.layout.activity_route_directions)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val routeDirection = intent.getStringExtra("name")
        val routeId = intent.getStringExtra("route_id")

        supportActionBar?.title = routeDirection
        // A re-created activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // Both extras reach the fragment through its constructor, in the order direction
            // first, then route id.
            transaction.add(R.id.routeDirectionsFrameLayout, RoutesStopsFragment(routeDirection, routeId))
            transaction.commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the Up button is handled here; every other item goes to the superclass.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }
}
