package com.weather.model

/** A province of pca_202008_ft_v1.json with its cities. */
class Province : Region() {
    /**
     * Nullable and unset by default, so check for null before iterating the cities.
     */
    var cityList: List<Region>? = null
}
