package app.notebook.storage.notes

/**
 * Holds one integer attached to a note as extra data; defaults to zero.
 */
class CryptoUtil(
    var value : Int = 0
)
