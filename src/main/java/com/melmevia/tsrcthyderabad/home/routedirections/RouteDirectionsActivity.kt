/*
 * Shows a route's directions, titled by the "name" extra from the launching Intent. It places a
 * RoutesDirections fragment built from that name in the frame layout, makes the action-bar Up
 * button behave like Back, and wraps its base context so Calligraphy applies the configured fonts.
 */
package com.melmevia.tsrcthyderabad.home.routedirections

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.melmevia.tsrcthyderabad.R
import com.melmevia.tsrcthyderabad.home.routedirections.fragment.RoutesDirections
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

class RouteDirectionsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_directions)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // getStringExtra gives null when the extra is missing, which leaves the action bar without
        // a title.
        val routeIdName = intent.getStringExtra("name")
        supportActionBar?.title = routeIdName
        // A re-created activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.routeDirectionsFrameLayout, RoutesDirections(routeIdName))
            transaction.commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The safe call makes a null item compare unequal, so it falls through to the superclass.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs before onCreate, so views inflated by setContentView already use the wrapped context
     * and its fonts.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }
}
