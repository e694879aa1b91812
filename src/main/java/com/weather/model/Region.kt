package com.weather.model

/** A city or an area in the province/city/area tree of pca_202008_ft_v1.json. */
open class Region {
    var name: String? = null
    var code: String? = null
    /**
     * Nullable and unset by default; check for null before walking the tree.
     */
    var areaList: List<Region>? = null
}
