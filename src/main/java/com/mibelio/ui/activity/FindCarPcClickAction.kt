/*
 * A stateless callback whose invoke does nothing when called.
 */
package com.mibelio.ui.activity

object FindCarPcClickAction : Function0<Unit> {

    override fun invoke() {
    }
}
