package com.dalrelio.weza.data.retrofit

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The class is used by gson to deserialize dates.
 * It is necessary not to crash the app if we don't have the appropriate pattern.
 */
class WezaDeserialzerDateConverter : JsonDeserializer<Date> {
    private val DESERIALIZABLE_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"
    /**
     * A new format instance on each read, since SimpleDateFormat is not thread-safe and responses
     * are deserialized on several threads at once.
     */
    private val iso8601DateFormatDeserializer: SimpleDateFormat get() = SimpleDateFormat(DESERIALIZABLE_DATE_PATTERN)

    @Throws(JsonParseException::class)
    override fun deserialize(
        element: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): Date? {
        val asString = element.asString
        var date: Date?
        date = try {
            iso8601DateFormatDeserializer.parse(asString)
        } catch (e: ParseException) {
            null
        }
        return date
    }
}
