package com.solritia.wsgdgf.home

/** Click action that opens item 3. */
class DeepCleanClickAction(private val fragment: BatteryHomeFragment) : () -> Unit {
    /**
     * Bound to home_item_clean; opens DeepScanActivity through handleItem.
     */
    override fun invoke() {
        // Delegates to the fragment's shared handler, where 3 selects the item.
        BatteryHomeFragment.handleItem(fragment, 3)
    }
}
