/*
 * Checks that Gson, with IMJsonDeserializer registered for TencentIMModel, keeps the envelope's
 * type and uses it to pick the IMModel class that the data object is read into.
 */
package com.drarara.record.viewmodel.im

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class IMJsonDeserializerTest {

    private val gson = GsonBuilder()
        .registerTypeAdapter(TencentIMModel::class.java, IMJsonDeserializer())
        .create()

    @Test
    fun typeSelectsTheMessageClass() {
        val model = gson.fromJson(
            """{"type":16,"typeDesc":"location","data":{"address":"Hangzhou","userId":"u1"}}""",
            TencentIMModel::class.java
        )
        assertEquals(16, model.type)
        // The cast throws ClassCastException if type 16 maps to another class, so this line checks
        // the chosen class as well as the fields.
        val location = model.data as IMModel.Location
        assertEquals("Hangzhou", location.address)
        assertEquals("u1", location.userId)
    }

    @Test
    fun unknownTypeHasNoDataAndBrokenEnvelopeIsNull() {
        val unknown = gson.fromJson("""{"type":99,"typeDesc":"x","data":{}}""", TencentIMModel::class.java)
        assertTrue(unknown.data == null)
        // An envelope with only typeDesc gives null for the whole model, not a model with empty
        // fields.
        assertNull(gson.fromJson("""{"typeDesc":"x"}""", TencentIMModel::class.java))
    }
}
