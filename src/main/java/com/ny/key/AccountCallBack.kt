package com.ny.key

/** KeyInfro's answer, one method per key type; override the ones you need. */
abstract class AccountCallBack {
    /**
     * Each method does nothing by default, so overriding is optional.
     */
    open fun zijieInfro(ak: String, sk: String) {}
    open fun baiduInfro(ak: String, sk: String) {}
    open fun callshowInfro(appKey: String?) {}
    open fun jishuInfro(appKey: String) {}
    open fun error() {}
}
