package loader

/** What WebViewActivity.bindInstance keeps while the page is open. */
interface Loader
