package foundation.merci.external.data.parser

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The Gson every backend answer and every cached model goes through: the builder's own settings
 * plus the backend's dates.
 */
fun GsonBuilder.createCustomGson(): Gson =
    registerTypeAdapter(Date::class.java, BackendDateAdapter.nullSafe()).create()

/**
 * The same, for callers that hold the builder as an argument.
 */
@JvmName("createCustomGsonFrom")
fun createCustomGson(builder: GsonBuilder): Gson = builder.createCustomGson()

/**
 * Dates are written as ISO-8601 in UTC with milliseconds ("2021-03-04T05:06:07.008Z"). Reading
 * also takes ISO-8601 without milliseconds, without zone (read as UTC), a bare date, or a number
 * of milliseconds since the epoch.
 */
private object BackendDateAdapter : TypeAdapter<Date>() {

    private const val WRITE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"

    private val readPatterns = listOf(
        WRITE_PATTERN,
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd"
    )

    // SimpleDateFormat is not thread-safe, so each use makes its own.
    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
        isLenient = false
    }

    override fun write(out: JsonWriter, value: Date) {
        out.value(format(WRITE_PATTERN).format(value))
    }

    override fun read(reader: JsonReader): Date {
        if (reader.peek() == JsonToken.NUMBER) return Date(reader.nextLong())
        val text = reader.nextString()
        text.toLongOrNull()?.let { return Date(it) }
        for (pattern in readPatterns) {
            try {
                return format(pattern).parse(text) ?: continue
            } catch (e: ParseException) {
                // Tries the next pattern
            }
        }
        throw JsonParseException("Unparseable date: \"$text\" at ${reader.path}")
    }
}
