/*
 * Checks the charging history rules by feeding it levels at fixed times. A day keeps one record,
 * the first one at 80% or more, and 79% adds nothing. A record in a new month clears the older
 * ones.
 */
package battery

import app.notify.ChargingHistory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class ChargingHistoryTest {
    /**
     * Calendar months count from 0, so months 4 and 5 are consecutive months.
     */
    private fun at(month: Int, day: Int, hour: Int) = GregorianCalendar(2024, month, day, hour, 0).timeInMillis

    @Test
    fun keepsOneRecordPerDayFrom80PercentAndRestartsEachMonth() {
        ChargingHistory.updateHistory(at(4, 10, 9), 85)
        ChargingHistory.updateHistory(at(4, 10, 20), 95)
        ChargingHistory.updateHistory(at(4, 11, 9), 79)
        assertEquals(listOf(at(4, 10, 9)), ChargingHistory.loadHistory())
        ChargingHistory.updateHistory(at(4, 12, 9), 80)
        assertEquals(2, ChargingHistory.loadHistory().size)
        ChargingHistory.updateHistory(at(5, 1, 9), 90)
        assertEquals(listOf(at(5, 1, 9)), ChargingHistory.loadHistory())
    }
}
