/*
 * A shared click handler that does nothing, for views that need one.
 */
package com.mibelio.ui.activity.home.findCar

import android.view.View

object NoOpClickListener : (View) -> Unit {
    override fun invoke(it: View) {
        // no-op
    }
}
