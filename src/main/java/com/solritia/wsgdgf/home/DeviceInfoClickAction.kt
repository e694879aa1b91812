package com.solritia.wsgdgf.home

/** Click action that opens item 5. */
class DeviceInfoClickAction(private val fragment: BatteryHomeFragment) : () -> Unit {
    /**
     * Bound to home_item_device; opens DeviceInfoActivity through handleItem.
     */
    override fun invoke() {
        // Delegates to the fragment's shared handler, where 5 selects the item.
        BatteryHomeFragment.handleItem(fragment, 5)
    }
}
