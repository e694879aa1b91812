// Stand-in for the key server's response codec (codec.data, not to be had): the "data" field of
// /account/acc/as is Base64 of the UTF-8 JSON array of keys; backend.StubServer encodes it so.
package codec.data

import android.util.Base64

fun String.decodeData(): String = String(Base64.decode(this, Base64.DEFAULT), Charsets.UTF_8)
