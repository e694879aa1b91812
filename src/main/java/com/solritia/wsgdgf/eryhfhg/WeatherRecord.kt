package com.solritia.wsgdgf.eryhfhg

/**
 * One row of WeatherAdapter: the weather icon, the date parts [year, month, day, hour (0-23), hour (1-12),
 * minute], the city and the temperature text.
 */
class WeatherRecord(val weather: Weather?, val dateParts: IntArray?, val city: String?, val temperature: String?) {
    /**
     * A nullable resource id: null means no icon is given.
     */
    class Weather(val iconRes: Int?)
}
