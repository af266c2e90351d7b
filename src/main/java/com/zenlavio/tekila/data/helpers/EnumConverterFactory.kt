/*
 * Retrofit string converter that sends an enum parameter as the name in its constant's Moshi @Json
 * annotation, so query values match the JSON form.
 */
package com.zenlavio.tekila.data.helpers

import com.squareup.moshi.Json
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

class EnumConverterFactory : Converter.Factory() {

    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, String>? {
        // Returning null for non-enum types hands conversion on to Retrofit's next converter or
        // its default toString.
        if ((type is Class<*>) && type.isEnum) {
            return Converter<Enum<*>, String> { enumInstance ->
                getSerializedNameValue(enumInstance)
            }
        }
        return null
    }

    private fun <E : Enum<*>> getSerializedNameValue(e: E): String {
        return try {
            // Each enum constant is a public static field named after the constant, so
            // getField(e.name) finds the field that carries the annotation.
            e.javaClass.getField(e.name).getAnnotation(Json::class.java)!!.name
        } catch (ex: NoSuchFieldException) {
            ex.printStackTrace()
            ""
        }
    }
}
