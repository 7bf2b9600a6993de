/*
 * Deserialises JSON into typed values, including generic collections, so the element type survives
 * erasure.
 */
package foundation.merci.external.util.exts

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import foundation.merci.external.data.parser.createCustomGson
import java.lang.reflect.Type

/**
 * Because T is reified, the anonymous TypeToken subclass records the full generic type, such as
 * List<Foo>. Gson then builds Foo elements instead of generic maps.
 */
inline fun <reified T : Any> Gson.fromJsonWithAutoTypecast(json: String): T {
    return fromJson(json, object : TypeToken<T>() {}.type)
}

/**
 * Builds a new Gson from a fresh GsonBuilder through createCustomGson on every call. The caller's
 * Type decides the shape, and the result is returned unchecked as T.
 */
fun <T> parseList(json: String, typeToken: Type): T {
    return createCustomGson(GsonBuilder()).fromJson(json, typeToken)
}
