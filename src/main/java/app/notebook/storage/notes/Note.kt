package app.notebook.storage.notes

/**
 * A note saved to preferences by NoteStore, which tells notes apart only by id.
 */
class Note(
    /**
     * id
     */
    var id : Int = 0,
    /**
     * 时间
     */
    var date : IntArray? = null,
    /**
     * 标题
     */
    var title : String? = "",
    /**
     * 内容
     */
    var content : String? = "",
    /**
     * 补充信息
     */
    var util : NoteExtra? = null
)
