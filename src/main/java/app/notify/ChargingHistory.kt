/*
 * Records at most one timestamp per calendar day, only for calls with a level of at least 80. The
 * timestamps are stored as a JSON array of epoch milliseconds under one preference key.
 * updateHistory reads the list through loadHistory and appends through saveHistory. hasRecordOnDay
 * reads the same list for a day of the current month. Days and months are matched by comparing
 * SimpleDateFormat strings in the default time zone.
 */
package app.notify

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

object ChargingHistory {

    /**
     * Appends the time, then rewrites the whole stored array, so passing a new empty list discards
     * all earlier entries.
     */
    private fun saveHistory(time: Long, list: MutableList<Long>) {
        list.add(time)
        val json = Gson().toJson(list)
        PrefStore.putValue("charging_history_date", json)
    }

    fun updateHistory(time: Long, level: Int) {
        if (level >= 80) {
            val historyList = loadHistory()

            val sameDayList = historyList.filter {
                formatMillis(time, "yyyyMMdd") == formatMillis(it, "yyyyMMdd")
            }
            // A day that is already present is not added again, so the first qualifying time of
            // each day is the one kept.
            if (sameDayList.isEmpty()) {
                if (historyList.isNotEmpty()) {//同一个月的记录继续累加，否则重新开始
                    // The comparison uses the last-appended entry. If that entry is in another
                    // month, the new time starts a one-element list.
                    if (formatMillis(time, "yyyyMM") ==
                        formatMillis(historyList[historyList.size - 1], "yyyyMM")
                    ) {
                        saveHistory(time, historyList)
                    } else saveHistory(time, mutableListOf())
                } else saveHistory(time, historyList)
            }
        }
    }

    fun formatMillis(time: Long, dateFormat: String = "yyyyMMdd"): String? {
        val date = Date()
        date.time = time
        // A blank format, including one made only of whitespace or control characters, falls back
        // to yyyyMMdd.
        if ("" == dateFormat.trim { it <= ' ' }) {
            return SimpleDateFormat("yyyyMMdd").format(date)
        }
        return SimpleDateFormat(dateFormat).format(date)
    }

    fun formatDate(date: Date, dateFormat: String = "yyyyMMdd"): String? {
        if ("" == dateFormat.trim { it <= ' ' }) {
            return SimpleDateFormat("yyyyMMdd").format(date)
        }
        return SimpleDateFormat(dateFormat).format(date)
    }

    /**
     * Returns an empty mutable list when the key is null or empty, or when the JSON decodes to an
     * empty array, so callers can always append.
     */
    fun loadHistory(): MutableList<Long> {
        val json = PrefStore.getValue("charging_history_date")
        if (!json.isNullOrEmpty()) {
            val list = Gson().fromJson<Any>(
                json, object : TypeToken<List<Long>?>() {}.type
            ) as MutableList<Long>
            if (list.isNullOrEmpty()) return mutableListOf()
            return list
        }
        return mutableListOf()
    }

    fun hasRecordOnDay(day: Int): Boolean {
        val calendar = Calendar.getInstance()
        // Calendar is lenient, so a day past the end of the month rolls forward. For example, day
        // 31 in a 30-day month becomes the 1st of the next month.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), day)
        val targetDate =
            GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).time
        val time = ChargingHistory.formatDate(targetDate)

        if (time.isNullOrEmpty()) return false

        val list = loadHistory().filter {
            time == ChargingHistory.formatMillis(it)
        }
        return list.isNotEmpty()
    }
}
