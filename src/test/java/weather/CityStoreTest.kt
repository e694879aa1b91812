package weather

import app.city.AdHelper
import com.weather.model.LocationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The city store app.city.AdHelper on the shipped province/city/area asset. */
@RunWith(RobolectricTestRunner::class)
class CityStoreTest {

    @Test
    fun keepsAtMostTenCitiesAndTheFirstIsDefault() {
        val defaults = AdHelper.getDefaultCities()
        defaults.take(10).forEach { assertTrue(AdHelper.addCity(it)) }
        assertFalse(AdHelper.addCity(defaults[10]))
        val cities = AdHelper.loadLocalCities()
        assertEquals(10, cities.size)
        assertEquals(listOf("上海市"), cities.filter { it.isDefault }.map { it.city })

        assertTrue(AdHelper.setDefaultCity(cities[3]))
        assertEquals(listOf(cities[3].cityId), AdHelper.loadLocalCities().filter { it.isDefault }.map { it.cityId })
        // A full list takes no new location entry.
        assertEquals(0, AdHelper.saveLocation(LocationInfo().apply { city = "青岛市"; code = "370200" }))
    }

    @Test
    fun locationBecomesDefaultAndIsReplacedOnRelocating() {
        assertEquals(1, AdHelper.saveLocation(LocationInfo().apply { province = "浙江省"; city = "杭州市"; district = "西湖区"; code = "330106" }))
        assertEquals(2, AdHelper.saveLocation(LocationInfo().apply { province = "浙江省"; city = "杭州市"; district = "西湖区"; code = "330106" }))
        assertTrue(AdHelper.getLocationCity()!!.isDefault)
        assertEquals(1, AdHelper.saveLocation(LocationInfo().apply { province = "广东省"; city = "深圳市"; district = "南山区"; code = "440305" }))
        assertEquals(listOf("深圳市"), AdHelper.loadLocalCities().map { it.city })
        assertEquals("广东省深圳市南山区", AdHelper.getLocationCity()!!.address)
    }

    @Test
    fun searchFindsCitiesAndDistrictsInTheAsset() {
        assertEquals(listOf("杭州市", "广州市", "郑州市", "苏州市").sorted(), AdHelper.searchCities("州").mapNotNull { it.city }.sorted())
        val district = AdHelper.searchCities("海淀").single()
        assertEquals(listOf("北京市", "海淀区", "110108"), listOf(district.city, district.district, district.code))
        assertEquals("杭州市", AdHelper.getNameByCityCode("330100"))
        assertEquals(listOf("玄武区", "鼓楼区"), AdHelper.getAreasByCityCode("320100").map { it.name })
    }
}
