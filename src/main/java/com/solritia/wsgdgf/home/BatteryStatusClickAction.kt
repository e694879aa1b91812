package com.solritia.wsgdgf.home

/** Click action that opens item 1. */
class BatteryStatusClickAction(private val fragment: BatteryHomeFragment) : () -> Unit {
    /**
     * Bound to home_item_status; opens WelcomeActivity through handleItem.
     */
    override fun invoke() {
        // Delegates to the fragment's shared handler, where 1 selects the item.
        BatteryHomeFragment.handleItem(fragment, 1)
    }
}
