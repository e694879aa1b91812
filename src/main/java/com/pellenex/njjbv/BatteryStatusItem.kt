package com.pellenex.njjbv

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the battery home's status list: type 1 is the ad item, type 2 a card (itemId 11, 2 or 3). */
class BatteryStatusItem(override val itemType: Int, val itemId: Int = 0) : MultiItemEntity
