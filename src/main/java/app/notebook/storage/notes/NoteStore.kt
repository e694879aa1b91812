/*
 * Keeps every note as one Gson JSON string under the "notebook" key in PrefStore. Each change
 * loads the whole list, edits it in memory and writes it all back through save, and notes are
 * matched by id alone. An empty list is stored as an empty string, which load turns back into a
 * new empty list.
 */
package app.notebook.storage.notes

import android.text.TextUtils
import app.notify.PrefStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar

object NoteStore {
    private fun save(list : List<Note>) {
        if (list.isEmpty()) {
            // Writing an empty string lets load return a fresh list instead of parsing JSON.
            PrefStore.putValue("notebook","")
        } else {
            val gson = Gson()
            val s = gson.toJson(list)
            PrefStore.putValue("notebook",s)
        }
    }

    @JvmStatic
    fun load() : ArrayList<Note> {
        val json = PrefStore.getValue("notebook")
        if (TextUtils.isEmpty(json)) {
            return arrayListOf()
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Note
        // objects rather than maps.
        val type = object : TypeToken<List<Note>>(){}.type
        val gson = Gson()
        return gson.fromJson(json,type)
    }

    fun findById(id : Int) : Note? {
        val list = this.load()
        for (item in list) {
            if (item.id == id) {
                return item
            }
        }
        return null
    }

    fun put(item : Note) {
        val list = this.load()
        val itr : MutableIterator<Note> = list.iterator()
        while (itr.hasNext()) {
            val cursor = itr.next()
            if (cursor.id == item.id) {
                itr.remove()
            }
        }
        // Every stored note with the same id was removed above, so put replaces any existing note
        // and always appends at the end.
        list.add(item)
        this.save(list)
    }

    fun clear() {
        val list = this.load()
        val itr : MutableIterator<Note> = list.iterator()
        while (itr.hasNext()) {
            itr.next()
            itr.remove()
        }
        this.save(list)
    }

    fun getCurrentDate() : IntArray? {
        val calendar : Calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar months start at 0, so January gives 0 + 1 = 1.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val hour12 = calendar.get(Calendar.HOUR)
        val minute = calendar.get(Calendar.MINUTE)
        return intArrayOf(year,month,day,hour,hour12,minute)
    }

    fun remove(item : Note) {
        val list = this.load()
        val itr : MutableIterator<Note> = list.iterator()
        while (itr.hasNext()) {
            val cursor = itr.next()
            if (cursor.id == item.id) {
                itr.remove()
            }
        }
        this.save(list)
    }
}
