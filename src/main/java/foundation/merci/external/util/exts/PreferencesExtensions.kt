package foundation.merci.external.util.exts

import android.content.SharedPreferences

/**
 * prefs[key] = value stores a String, Int, Long, Float or Boolean; null removes the key. Any other
 * type throws UnsupportedOperationException. The write is applied asynchronously.
 */
operator fun SharedPreferences.set(key: String, value: Any?) {
    val editor = edit()
    when (value) {
        null -> editor.remove(key)
        is String -> editor.putString(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        is Boolean -> editor.putBoolean(key, value)
        else -> throw UnsupportedOperationException("Cannot store ${value.javaClass.name} in preferences")
    }
    editor.apply()
}

fun SharedPreferences.remove(key: String) {
    edit().remove(key).apply()
}
