package app.prefs.option

import android.view.View

/**
 * 提供视图的接口。
 */
interface ViewProvider {
    /**
     * 获取视图对象
     *
     * @return 视图对象，类型为View
     */
    fun getView(): View
}
