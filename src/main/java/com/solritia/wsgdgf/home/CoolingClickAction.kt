package com.solritia.wsgdgf.home

/** Click action that opens item 4. */
class CoolingClickAction(private val fragment: BatteryHomeFragment) : () -> Unit {
    /**
     * Bound to home_item_cool; opens com.welbetra.app.SplashActivity through handleItem.
     */
    override fun invoke() {
        // Delegates to the fragment's shared handler, where 4 selects the item.
        BatteryHomeFragment.handleItem(fragment, 4)
    }
}
