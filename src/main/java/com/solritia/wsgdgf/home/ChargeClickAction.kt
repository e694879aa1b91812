package com.solritia.wsgdgf.home

/** Click action that opens item 2. */
class ChargeClickAction(private val fragment: BatteryHomeFragment) : () -> Unit {
    /**
     * Bound to home_item_charge; opens HomeActivity through handleItem.
     */
    override fun invoke() {
        // Delegates to the fragment's shared handler, where 2 selects the item.
        BatteryHomeFragment.handleItem(fragment, 2)
    }
}
