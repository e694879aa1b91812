/*
 * Drives the weather tab of MainActivity under Robolectric: open builds the activity, takes the
 * fragment tagged "tab1" and drains the main looper, after which each test taps views by resource
 * id and checks dialogs, toasts, started activities and drawables. Location is covered on four
 * paths: a refused permission, no network, a granted permission where AMap's own locating fails,
 * and a fix fed straight to the LocationHelper listener while StubBackend answers the forecast
 * request. setUp enables the GPS provider before any screen opens. tearDown removes the observers
 * from the LocationHelper singleton so that one test's observers are not left behind for the next.
 * The last test checks the outfit images chosen for a temperature picked on the wheel dialog.
 */
package weather

import android.Manifest
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.content.Intent
import app.city.CityUtils
import app.permission.dialog.PermissionSettingsDialog
import app.permission.dialog.PermissionTipDialog
import app.notify.WeatherIcons
import com.amap.api.location.AMapLocation
import com.app.location.LocationHelper
import com.dh.battery.gnsdzs.R
import com.quararo.dialog.MainActivity
import com.quararo.home.weather.WeatherFragment
import com.quararo.weather.home.TemperatureSelectDialog
import com.solritia.wsgdgf.nmjhj.dialog.LoadingDialog
import com.solritia.wsgdgf.riyijh.WheelView
import com.weather.model.LocationInfo
import net.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The weather tab: MainActivity opened on tab 1. */
@RunWith(RobolectricTestRunner::class)
class WeatherFragmentTest {
    /**
     * This is a getter rather than a stored value, so each access gets the application Robolectric
     * set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    private lateinit var fragment: WeatherFragment

    @Before
    fun setUp() {
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun tearDown() {
        LocationHelper.getInstance().deleteObservers()
    }

    private fun open() {
        // setup() carries the activity through its lifecycle to visible, so the fragment and its
        // view exist before findFragmentByTag is called.
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("index", 1)).setup().get()
        fragment = activity.supportFragmentManager.findFragmentByTag("tab1") as WeatherFragment
        // Runs the work already posted to the main thread, so the tab's first loading is done
        // before a test looks at its views.
        idle()
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs whatever falls due; with 0 it
     * runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Searches only the fragment's own view, so views inside dialogs are looked up through the
     * dialog instead.
     */
    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)

    /** Lets the test clock run fast (AMap's own timers run on it) while real replies arrive. */
    private fun waitFor(what: String, check: () -> Boolean) {
        // Each round sleeps 10 ms of real time so background threads can deliver, then moves the
        // looper clock 250 ms. The check fails only after two minutes of wall-clock time, which is
        // about 12,000 rounds if each takes 10 ms.
        val end = System.currentTimeMillis() + 120_000
        while (!check()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
            idle(250)
        }
    }

    /**
     * In the tests that use it, tapping the location prompt then shows a LoadingDialog instead of
     * the permission tip dialog.
     */
    private fun grantLocation() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    /** Taps the location prompt, confirms the tip dialog and refuses the system request. */
    private fun askAndRefuse() {
        view<TextView>(R.id.pscfmrd_tjaygp).performClick()
        // The tap must open a PermissionTipDialog whose text mentions location permission; the
        // cast fails the test otherwise.
        val tip = ShadowDialog.getLatestDialog() as PermissionTipDialog
        assertTrue(tip.findViewById<TextView>(R.id.ihxktlt_wnoaiw).text.contains("定位权限"))
        // Confirming the tip makes the activity request the permissions; idle runs that request so
        // the shadow records it.
        tip.findViewById<TextView>(R.id.afdtjr).performClick()
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        // No system prompt appears under Robolectric, so the refusal is delivered by hand. It
        // marks every permission in the recorded request as PERMISSION_DENIED and reuses the
        // request code so the activity matches the result to its request.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        idle()
    }

    @Test
    fun refusedPermissionLeadsToAppSettings() {
        open()
        askAndRefuse()
        // After the refusal, the latest dialog must be the settings guide, and its button must
        // start the app-details settings screen.
        val guide = ShadowDialog.getLatestDialog() as PermissionSettingsDialog
        assertEquals("无法使用位置权限", guide.findViewById<TextView>(R.id.bpjlwnq).text.toString())
        guide.findViewById<TextView>(R.id.tqpkow_fqvihl).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun withoutNetworkNoForecastIsAskedAndTheUserIsToldToConnect() {
        CityUtils.saveLocation(LocationInfo().apply { city = "北京市"; code = "110000"; province = "北京市" })
        // setActiveNetworkInfo(null) leaves no active network. Even with a saved location city,
        // the prompt then stays visible and the forecast area stays invisible.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        open()
        assertEquals(View.VISIBLE, view<View>(R.id.pscfmrd_tjaygp).visibility)
        assertEquals(View.INVISIBLE, view<View>(R.id.kaoag).visibility)
        // The same refusal path now ends in the connect-to-network toast.
        askAndRefuse()
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun grantedPermissionStartsAMapWhichFailsUnderTheTestHost() {
        grantLocation()
        open()
        view<TextView>(R.id.pscfmrd_tjaygp).performClick()
        // The loading dialog stays up while AMap tries to locate. The failure toast comes only
        // after AMap's timers run on the looper clock, hence waitFor.
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog)
        waitFor("location failure toast") { ShadowToast.getTextOfLatestToast() == "定位失败，请稍后再试！" }
        // The failed attempt leaves no location city stored.
        assertEquals(null, CityUtils.getLocationCity())
    }

    @Test
    fun locatedCityGetsItsForecastFromTheBackEnd() {
        // Started before the activity opens so that the forecast request made after the fix has a
        // server to answer it.
        StubBackend.start()
        grantLocation()
        open()
        view<TextView>(R.id.pscfmrd_tjaygp).performClick()
        // The fix AMap would report for a phone in Beijing.
        LocationHelper.getInstance().mLocationListener.onLocationChanged(AMapLocation("gps").apply {
            // errorCode 0 marks the fix as successful; adCode is the district code that goes with
            // the names.
            errorCode = 0; province = "北京市"; city = "北京市"; district = "海淀区"; adCode = "110108"
        })
        // No idling happens between the listener call and this check, so the location must be
        // stored synchronously inside onLocationChanged.
        assertEquals("北京市北京市海淀区", CityUtils.getLocationCity()!!.address)
        // The forecast arrives on a network thread, so the wait keeps idling the looper until the
        // forecast area turns visible and the prompt is gone.
        waitFor("forecast shown") { view<View>(R.id.kaoag).visibility == View.VISIBLE }
        assertEquals(View.GONE, view<View>(R.id.pscfmrd_tjaygp).visibility)
        // These texts must match what the backend serves for the located city.
        assertEquals("-3/10°", view<TextView>(R.id.rztz).text.toString())
        assertEquals("大风蓝色预警：阵风可达7级", view<TextView>(R.id.wysiu).text.toString())
        // createdFromResId gives the resource the drawable was loaded from, so the icon is
        // compared as a resource id.
        assertEquals(WeatherIcons.iconFor(0), shadowOf(view<ImageView>(R.id.oekmk_icstl).drawable).createdFromResId)
    }

    @Test
    fun outfitFollowsTheTemperaturePickedOnTheWheel() {
        open()
        view<TextView>(R.id.qynkmo).performClick()
        val dialog = ShadowDialog.getLatestDialog() as TemperatureSelectDialog
        // Runs one second of the dialog's posted work on the looper clock before the wheel is
        // read.
        idle(1000)
        val wheel = dialog.findViewById<WheelView>(R.id.giyg_iuidng)
        // The user lets go a third of a row below "0°": the wheel settles on "0°".
        wheel.scrollTo(0, wheel.itemHeight + wheel.itemHeight / 3)
        // With 90 px rows the scroll is 90 + 30 = 120 px. The release comes a third of a row past
        // a row boundary, under half a row, so the wheel snaps back to 90 rather than on to 180,
        // and the next idle lets that settle.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        idle(1000)
        // The confirm button applies the pick; the outfit label and both images then follow 0°.
        dialog.findViewById<TextView>(R.id.fghggm_wmpr).performClick()
        assertEquals("今日穿搭 0°", view<TextView>(R.id.qynkmo).text.toString())
        assertEquals(R.mipmap.kovm_bfbtmr, shadowOf(view<ImageView>(R.id.pamti_dcnd).drawable).createdFromResId)
        assertEquals(R.mipmap.bbqpql_ypxx_pmnnav, shadowOf(view<ImageView>(R.id.vptsi).drawable).createdFromResId)
    }
}
