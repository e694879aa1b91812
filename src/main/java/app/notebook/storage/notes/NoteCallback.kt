/*
 * Declares two callbacks, delete with no arguments and add taking a content string.
 */
package app.notebook.storage.notes

interface NoteCallback {
    fun delete()
    fun add(content: String)
}
