/*
 * Keeps the user's saved city list and answers lookups against a bundled province, city and area
 * hierarchy. The saved list lives as one JSON array under the "city_manager" key in PrefStore, and
 * each mutating function works the same way: it loads the list with loadLocalCities, edits it in
 * memory, and writes the whole list back through saveCities. The hierarchy is parsed from an asset
 * by loadProvinces and cached in ProvinceCache. The search and lookup functions walk it as
 * provinces, then cityList, then areaList. The saved list is capped at 10 entries, and
 * saveLocation puts its location entry at index 0.
 */
package app.city

import android.text.TextUtils
import android.util.Log
import app.prefs.ProvinceCache
import app.notify.PrefStore
import com.app.viewmodel.AppContext
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weather.model.LocationInfo
import com.weather.model.Province
import com.weather.model.Region
import com.weather.model.city.CityInfo
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.LinkedHashSet

object CityUtils {

    /**
     * An empty list is never written, which is why removeCity writes a blank string itself when
     * the last city goes.
     */
    fun saveCities(cities: MutableList<CityInfo>) {
        if (cities.isEmpty()) {
            return
        }
        PrefStore.putValue("city_manager", Gson().toJson(cities))
    }

    /**
     * The cache check uses isNullOrEmpty, so an empty cached list also triggers a fresh read of
     * the asset. If reading or parsing throws, the cache is left as it was and null is returned.
     */
    fun loadProvinces(): List<Province>? {
        // Provinces are cached on ProvinceCache.instance after the first asset parse, so later
        // calls skip reading and parsing the file.
        var provinceList: List<Province>? = ProvinceCache.instance.provinces
        if (provinceList.isNullOrEmpty()) {
            // Reset so that a cached empty list is not returned when the parse below throws.
            provinceList = null
            try {
                val type = object : TypeToken<List<Province>>() {}.type
                val jsonList = readAssetFile("pca_202008_ft_v1.json")
                provinceList = Gson().fromJson(jsonList, type)
                ProvinceCache.instance.provinces = provinceList
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return provinceList
    }

    /**
     * Matching is a plain substring test on names. Each matching area adds an entry carrying the
     * area code and its district, and each matching city adds an entry with the city code. A query
     * that matches both a city and one of its areas therefore yields two results. Cities with no
     * areas are still checked by their own name.
     */
    fun searchCities(name: String): MutableList<CityInfo> {
        val searchResults = mutableListOf<CityInfo>()
        loadProvinces()?.let { provinces ->
            for (province in provinces) {
                if (province.cityList?.size ?: 0 > 0) {
                    province.cityList!!.forEach {
                        if (it.areaList?.size ?: 0 > 0) {
                            it.areaList!!.forEach { area ->
                                if (area.name!!.contains(name)) {
                                    searchResults.add(
                                        CityInfo(
                                            cityName = it.name!!,
                                            cityCode = area.code!!
                                        ).also { cityEntity ->
                                            cityEntity.district = area.name!!
                                            cityEntity.province = province.name
                                        }
                                    )
                                }
                            }
                        }
                        if (it.name!!.contains(name)) {
                            searchResults.add(
                                CityInfo(
                                    cityName = it.name!!,
                                    cityCode = it.code!!
                                ).also { cityEntity ->
                                    cityEntity.province = province.name
                                }
                            )
                        }
                    }
                }
            }
        }
        return searchResults
    }

    /**
     * Returns 2 when the city and district equal those of the stored location entry, and nothing
     * is written. Returns 0 when 10 cities are stored and none is a location entry. Otherwise it
     * returns 1 after storing. The new entry takes cityId 1, keeps the old location's default
     * flag, and becomes the default when no stored entry is default. For example, with an empty
     * list it returns 1 and the entry is saved as default.
     */
    fun saveLocation(cityEntity: LocationInfo): Int {
        val cities = loadLocalCities()
        val location = findLocation(cities)
        var isDefaultNow = location?.isDefault ?: false
        // Null is treated as "", so with no stored location entry, a location whose city and
        // district are both null returns 2 without saving.
        val locationAddress = if (cityEntity.city != null) cityEntity.city else ""
        val nowAddress = if (location?.city != null) location.city else ""
        if (TextUtils.equals(locationAddress, nowAddress)) {
            if (TextUtils.equals(
                    cityEntity.district ?: "",
                    location?.district ?: ""
                )
            ) {
                return 2
            }
        }
        if (cities.isEmpty() || cities.none { cityEntity -> cityEntity.isDefault }) {
            isDefaultNow = true
        }
        // From here on, the location's city and code must be non-null, or the !! calls throw.
        val phoneLocation = CityInfo(
            cityName = cityEntity.city!!,
            cityCode = cityEntity.code!!
        ).also { it.province = cityEntity.province ?: "" }
            .also { it.district = cityEntity.district ?: "" }
            .also { it.isLocation = true }
        // A full list of 10 returns 0 unless the location only replaces the stored location entry.
        if (cities.size == 10 && location == null) {
            return 0
        }
        // Replacing the old location entry leaves the size unchanged, which is why the cap check
        // above lets a full list through in that case.
        location?.let { cities.remove(it) }
        phoneLocation.cityId = 1
        phoneLocation.isDefault = isDefaultNow
        // Province, city and district are joined with no separator, and each null part counts as
        // "".
        phoneLocation.address =
            (phoneLocation.province ?: "") + (phoneLocation.city ?: "") + (phoneLocation.district ?: "")
        cities.add(0, phoneLocation)
        saveCities(cities)
        val defLocation = cities.find { it.isDefault }
        if (!TextUtils.isEmpty(phoneLocation.city)) {
            Log.i("CityUtils", "" + phoneLocation.city)
            if (defLocation != null) {
                if (!TextUtils.isEmpty(defLocation.city)) {
                    var city1 = defLocation.city
                }
            }
        }
        return 1
    }

    /**
     * Returns false with nothing written when 10 cities are already stored.
     */
    fun addCity(cityEntity: CityInfo): Boolean {
        val cities = loadLocalCities()
        if (cities.size == 10) {
            return false
        }
        val currentId = PrefStore.getInt("city_id")
        // Ids start at 2 because saveLocation always gives the location entry cityId 1. An unset
        // or zero counter yields 2, and a stored 5 yields 6. The counter is saved before the list.
        val nextId = if (currentId < 1) 2 else currentId + 1
        cityEntity.cityId = nextId
        PrefStore.putValue("city_id", nextId)
        // The first city added while no entry is default becomes the default.
        if (cities.find { it.isDefault } == null) {
            cityEntity.isDefault = true
        }
        cityEntity.address = ((cityEntity.province ?: "") + (cityEntity.city ?: "")) + (cityEntity.district ?: "")
        cities.add(cityEntity)
        saveCities(cities)
        val location = cities.find { it.isLocation }
        val defLocation = cities.find { it.isDefault }
        val hashSet = LinkedHashSet<String>()
        if (location != null) {
            if (!TextUtils.isEmpty(location.city)) {
                hashSet.add(location.city!!)
            }
        }
        if (defLocation != null) {
            if (!TextUtils.isEmpty(defLocation.city)) {
                if (!TextUtils.equals(defLocation.city, if (location != null) location.city ?: "" else "")) {
                    hashSet.add(defLocation.city!!)
                }
            }
        }
        return true
    }

    /**
     * Every flag is cleared before any match is set. If no stored cityId matches, no entry stays
     * default, and every entry sharing the id becomes default. Returns false only when loading or
     * saving throws.
     */
    fun setDefaultCity(cityEntity: CityInfo): Boolean {
        try {
            val cities = loadLocalCities()
            cities.forEach { it.isDefault = false }
            cities.forEach {
                if (it.cityId == cityEntity.cityId) {
                    it.isDefault = true
                }
            }
            saveCities(cities)
            val location = cities.find { it.isLocation }
            val defLocation = cities.find { it.isDefault }
            val hashSet = LinkedHashSet<String>()
            if (location != null) {
                if (!TextUtils.isEmpty(location.city)) {
                    hashSet.add(location.city!!)
                }
            }
            if (defLocation != null) {
                if (!TextUtils.isEmpty(defLocation.city)) {
                    if (!TextUtils.equals(defLocation.city, if (location != null) location.city ?: "" else "")) {
                        hashSet.add(defLocation.city!!)
                    }
                }
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * With isFirstShow, every entry loses isCurrentShow and the match gains it. Otherwise, the
     * caller's own flag is copied. The icon, weather range and type are always copied onto the
     * match. Exceptions are swallowed, so a failure leaves storage unchanged.
     */
    fun updateCityDisplay(cityEntity: CityInfo, isFirstShow: Boolean = false) {
        try {
            val cities = loadLocalCities()
            cities.forEach {
                if (isFirstShow) {
                    it.isCurrentShow = false
                }
                if (it.cityId == cityEntity.cityId) {
                    it.isCurrentShow = if (isFirstShow) true else cityEntity.isCurrentShow
                    it.iconId = cityEntity.iconId
                    it.weatherRange = cityEntity.weatherRange
                    it.type = cityEntity.type
                }
            }
            saveCities(cities)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns the cities of the first province with this code that has a non-empty cityList. A
     * matching province with a null or empty list is skipped and the search continues. The result
     * is empty when nothing matches or the provinces cannot be loaded.
     */
    fun getCitiesByProvinceCode(code: String): MutableList<Region> {
        val cities = mutableListOf<Region>()
        loadProvinces()?.let { provinces ->
            for (provinceEntity in provinces) {
                if (!TextUtils.equals(code, provinceEntity.code) || provinceEntity.cityList == null) {
                    continue
                }
                if (provinceEntity.cityList!!.size <= 0) {
                    continue
                }
                for (cityEntity in provinceEntity.cityList!!) {
                    cities.add(cityEntity)
                }
                break
            }
        }
        return cities
    }

    fun getAllProvinces(): MutableList<Region> {
        val provinces = mutableListOf<Region>()
        loadProvinces()?.let { provinceList ->
            for (provinceEntity in provinceList) {
                provinces.add(provinceEntity)
            }
        }
        return provinces
    }

    /**
     * Takes the first city with this code in any province, then stops. That city must have a
     * non-null areaList, or the !! call throws.
     */
    fun getAreasByCityCode(code: String): MutableList<Region> {
        val areas = mutableListOf<Region>()
        loadProvinces()?.let { provinces ->
            for (provinceEntity in provinces) {
                val cityList = provinceEntity.cityList ?: continue
                if (cityList.size <= 0) {
                    continue
                }
                val cityEntity = cityList.find { TextUtils.equals(code, it.code) } ?: continue
                for (areaEntity in cityEntity.areaList!!) {
                    areas.add(areaEntity)
                }
                break
            }
        }
        return areas
    }

    /**
     * The scan does not stop at a match, so the last city with the code wins, and "" means no
     * match.
     */
    fun getNameByCityCode(cityCode: String?): String {
        var cityName = ""
        loadProvinces()?.let { provinces ->
            for (provinceEntity in provinces) {
                provinceEntity.cityList?.let { cityList ->
                    cityList.forEach { cityEntity ->
                        if (TextUtils.equals(cityCode, cityEntity.code)) {
                            cityName = cityEntity.name!!
                        }
                    }
                }
            }
        }
        return cityName
    }

    /**
     * Looks only at saved cities, not the bundled hierarchy. The last entry with the code wins,
     * and that entry's address must be non-null.
     */
    fun getAddressByCode(cityCode: String?): String {
        val cities = loadLocalCities()
        var address = ""
        if (cities.size > 0) {
            cities.forEach {
                if (TextUtils.equals(cityCode, it.code)) {
                    address = it.address!!
                }
            }
        }
        return address
    }

    fun getLocationCity(): CityInfo? {
        val cities = loadLocalCities()
        return findLocation(cities)
    }

    /**
     * Only one entry is removed, the last one with the same cityId. The result is true even when
     * nothing matched. An emptied list is stored as "", since saveCities ignores empty lists.
     */
    fun removeCity(cityEntity: CityInfo): Boolean {
        return try {
            val cities = loadLocalCities()
            var target: CityInfo? = null
            cities.forEach {
                if (it.cityId == cityEntity.cityId) {
                    target = it
                }
            }
            target?.let { cities.remove(it) }
            if (cities.size > 0) {
                saveCities(cities)
            } else {
                PrefStore.putValue("city_manager", "")
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns the first entry flagged isLocation, or null when there is none.
     */
    fun findLocation(cities: MutableList<CityInfo>): CityInfo? {
        return cities.find { it.isLocation }
    }

    /**
     * A missing or empty preference gives a new empty list. Malformed JSON is not caught here, so
     * the exception reaches the caller, and the try blocks in setDefaultCity, updateCityDisplay
     * and removeCity turn it into their failure path.
     */
    fun loadLocalCities(): MutableList<CityInfo> {
        val jsonCities = PrefStore.getString("city_manager")
        var cities = mutableListOf<CityInfo>()
        if (TextUtils.isEmpty(jsonCities)) {
            return cities
        }
        val type = object : TypeToken<List<CityInfo>>() {}.type
        cities = Gson().fromJson<MutableList<CityInfo>>(jsonCities, type)
        return cities
    }

    /**
     * Lines are appended without newline separators, which is harmless for JSON. On any failure,
     * the stack trace is printed and whatever was read so far is returned, possibly "".
     */
    fun readAssetFile(fileName: String?): String {
        val stringBuilder = StringBuilder()
        try {
            val assetLines = AppContext.context.assets.open(fileName!!)
            BufferedReader(InputStreamReader(assetLines)).use { lineReader ->
                while (true) {
                    val line = lineReader.readLine() ?: break
                    stringBuilder.append(line)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    // 默认城市列表
    fun getDefaultCities(): MutableList<CityInfo> = mutableListOf(
        CityInfo("上海市", "310000"),
        CityInfo("北京市", "110000"),
        CityInfo("杭州市", "330100"),
        CityInfo("成都市", "510100"),
        CityInfo("广州市", "440100"),
        CityInfo("深圳市", "440300"),
        CityInfo("武汉市", "420100"),
        CityInfo("重庆市", "500000"),
        CityInfo("西安市", "610100"),
        CityInfo("香港特别行政区", "810000"),
        CityInfo("南京市", "320100"),
        CityInfo("三亚市", "460200"),
        CityInfo("厦门市", "350200"),
        CityInfo("长沙市", "430100"),
        CityInfo("苏州市", "320500"),
        CityInfo("天津市", "120000"),
        CityInfo("澳门特别行政区", "820000"),
        CityInfo("郑州市", "410100"),
        CityInfo("青岛市", "370200"),
        CityInfo("哈尔滨市", "230100")
    )
}
