/*
 * Exercises the saved-city list kept by CityUtils: its ten-city cap and single default flag, how a
 * located city is saved and then replaced, and the search and code lookups over the bundled city
 * data. Each assertion reads back, through loadLocalCities or getLocationCity, what the call
 * before it stored. The counts therefore assume the storage is empty when each test starts.
 */
package weather

import app.city.CityUtils
import com.weather.model.LocationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The city store app.city.CityUtils on the shipped province/city/area asset. */
@RunWith(RobolectricTestRunner::class)
class CityStoreTest {

    @Test
    fun keepsAtMostTenCitiesAndTheFirstIsDefault() {
        val defaults = CityUtils.getDefaultCities()
        // Each of the first ten additions must report true and the eleventh, defaults[10], must be
        // refused, so getDefaultCities has to return at least eleven cities.
        defaults.take(10).forEach { assertTrue(CityUtils.addCity(it)) }
        assertFalse(CityUtils.addCity(defaults[10]))
        val cities = CityUtils.loadLocalCities()
        assertEquals(10, cities.size)
        // Exactly one stored city carries the default flag, and after the ten additions it is 上海市.
        assertEquals(listOf("上海市"), cities.filter { it.isDefault }.map { it.city })

        // setDefaultCity moves the flag rather than adding a second one: after reloading,
        // cities[3] is the only default.
        assertTrue(CityUtils.setDefaultCity(cities[3]))
        assertEquals(listOf(cities[3].cityId), CityUtils.loadLocalCities().filter { it.isDefault }.map { it.cityId })
        // A full list takes no new location entry.
        assertEquals(0, CityUtils.saveLocation(LocationInfo().apply { city = "青岛市"; code = "370200" }))
    }

    @Test
    fun locationBecomesDefaultAndIsReplacedOnRelocating() {
        // The first save of a place returns 1; saving the identical place again returns 2, and the
        // entry is the default city.
        assertEquals(1, CityUtils.saveLocation(LocationInfo().apply { province = "浙江省"; city = "杭州市"; district = "西湖区"; code = "330106" }))
        assertEquals(2, CityUtils.saveLocation(LocationInfo().apply { province = "浙江省"; city = "杭州市"; district = "西湖区"; code = "330106" }))
        assertTrue(CityUtils.getLocationCity()!!.isDefault)
        // A different place also returns 1 and replaces the old location entry instead of joining
        // it, so the list holds only 深圳市, whose address joins province, city and district.
        assertEquals(1, CityUtils.saveLocation(LocationInfo().apply { province = "广东省"; city = "深圳市"; district = "南山区"; code = "440305" }))
        assertEquals(listOf("深圳市"), CityUtils.loadLocalCities().map { it.city })
        assertEquals("广东省深圳市南山区", CityUtils.getLocationCity()!!.address)
    }

    @Test
    fun searchFindsCitiesAndDistrictsInTheAsset() {
        // A one-character query matches every city whose name contains it; both sides are sorted
        // because the order of results is not asserted.
        assertEquals(listOf("杭州市", "广州市", "郑州市", "苏州市").sorted(), CityUtils.searchCities("州").mapNotNull { it.city }.sorted())
        // A district query yields a single entry that carries its parent city, the district name
        // and the district code.
        val district = CityUtils.searchCities("海淀").single()
        assertEquals(listOf("北京市", "海淀区", "110108"), listOf(district.city, district.district, district.code))
        assertEquals("杭州市", CityUtils.getNameByCityCode("330100"))
        // For 320100 the data yields exactly these two areas, in this order.
        assertEquals(listOf("玄武区", "鼓楼区"), CityUtils.getAreasByCityCode("320100").map { it.name })
    }
}
