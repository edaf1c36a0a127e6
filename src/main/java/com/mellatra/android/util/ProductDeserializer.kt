/*
 * Gson deserializer for Product that accepts "availability" as an array, a single object, or
 * absent/null, normalising it to a list or null. The availability element is removed from the
 * object, the remaining fields are parsed with a fresh Gson that does not re-enter this
 * deserializer, and availability is then parsed through the context. On failure, it tags
 * Crashlytics with the first 1000 characters of the JSON before rethrowing.
 */
package com.mellatra.android.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.mellatra.android.data.menu.Availability
import com.mellatra.android.data.menu.Product
import java.lang.reflect.Type

class ProductDeserializer : JsonDeserializer<Product> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Product {
        try {
            // Throws IllegalStateException if the element is not an object, which the second catch
            // wraps as a JsonParseException.
            val jsonObject = json.asJsonObject
            // Get the availability element and remove it from the object
            val availabilityElement = jsonObject.remove("availability")

            // Deserialize the remaining fields
            val product = Gson().fromJson(jsonObject, Product::class.java)

            // Handle availability
            val availabilityList: List<Availability>? =
                if (availabilityElement == null || availabilityElement.isJsonNull) {
                    null
                } else if (availabilityElement.isJsonArray) {
                    // The anonymous TypeToken keeps the generic List<Availability> type that
                    // erasure would otherwise lose.
                    context.deserialize(
                        availabilityElement, object : TypeToken<List<Availability>>() {}.type
                    )
                } else if (availabilityElement.isJsonObject) {
                    // A single object is wrapped into a one-element list, so callers always see a
                    // list.
                    listOf(
                        context.deserialize(
                            availabilityElement, Availability::class.java
                        ) as Availability
                    )
                } else {
                    // Primitives such as a string or number also give null.
                    null // Handle unexpected types
                }

            return product.apply { availability = availabilityList }
        } catch (e: JsonParseException) {
            // This path only sets keys and rethrows the original exception; it does not call
            // recordException.
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("deserializer", "ProductDeserializer")
                setCustomKey("json_snippet", json.toString().take(1000))
            }
            throw e
        } catch (e: IllegalStateException) {
            // Records the exception, then wraps it so Gson callers see one exception type.
            FirebaseCrashlytics.getInstance().apply {
                setCustomKey("deserializer", "ProductDeserializer")
                setCustomKey("json_snippet", json.toString().take(1000))
                recordException(e)
            }
            // Rethrow as a JsonParseException
            throw JsonParseException("Failed to deserialize Product", e)
        }
    }
}
