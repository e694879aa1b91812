/*
 * Holds one integer value, zero by default, carried in a Note's util field.
 */
package app.notebook.storage.notes

class NoteExtra(
    var value : Int = 0
)
