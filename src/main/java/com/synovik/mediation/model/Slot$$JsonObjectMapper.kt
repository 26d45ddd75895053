/*
 * Converts Slot to and from JSON with Jackson streaming. parse walks one object field by field and
 * hands each value to parseField, which fills slotId, slotUnits (each element through the SlotUnit
 * mapper) and times. serialize writes the same three keys back. Unknown keys are skipped on input,
 * and null fields or null list entries are left out on output.
 */
package com.synovik.mediation.model

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException
import java.util.ArrayList

/**
 * JSON mapper for [Slot]; LoganSquare finds it by its class name.
 */
class `Slot$$JsonObjectMapper` : JsonMapper<Slot>() {
    companion object {
        /**
         * Looked up once with the companion and reused for every slotUnits element in both
         * directions.
         */
        private val slotUnitMapper: JsonMapper<SlotUnit> = LoganSquare.mapperFor(
            SlotUnit::class.java)
        private const val JSON_KEY_SLOT_ID = "slotId"
        private const val JSON_KEY_SLOT_UNITS = "slotUnits"
        private const val JSON_KEY_TIMES = "times"
    }

    @Throws(IOException::class)
    override fun parse(parser: JsonParser): Slot? {
        val instance = Slot()
        // A fresh parser has no current token yet, so it is advanced once; a parser already on
        // START_OBJECT is used as is.
        if (parser.currentToken == null) {
            parser.nextToken()
        }
        // Any non-object value, including JSON null, is skipped and yields null instead of a Slot.
        if (parser.currentToken !== JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = parser.currentName
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // Skips an object or array value that parseField left unread, such as one under an
            // unknown key; after a consumed array the parser sits on END_ARRAY and nothing is
            // skipped.
            parser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: Slot?, fieldName: String?, parser: JsonParser) {
        if (JSON_KEY_SLOT_ID == fieldName) {
            // JSON null or a non-scalar value gives an empty slotId rather than null.
            instance!!.slotId = parser.valueAsString ?: ""
        } else if (JSON_KEY_SLOT_UNITS == fieldName) {
            if (parser.currentToken == JsonToken.START_ARRAY) {
                val list = ArrayList<SlotUnit?>()
                while (parser.nextToken() !== JsonToken.END_ARRAY) {
                    // Non-object elements come back as null and stay in the list despite the cast
                    // below.
                    list.add(slotUnitMapper.parse(parser))
                }
                @Suppress("UNCHECKED_CAST")
                instance!!.slotUnits = list as List<SlotUnit>
            } else {
                // Any value other than an array, including JSON null, sets slotUnits to null.
                instance!!.slotUnits = null
            }
        } else if (JSON_KEY_TIMES == fieldName) {
            if (parser.currentToken == JsonToken.START_ARRAY) {
                val list = ArrayList<Int?>()
                while (parser.nextToken() !== JsonToken.END_ARRAY) {
                    // JSON null entries are kept, e.g. [5, null, 10] parses to [5, null, 10]; a
                    // non-numeric entry makes intValue throw.
                    list.add(if (parser.currentToken == JsonToken.VALUE_NULL) null else parser.intValue)
                }
                @Suppress("UNCHECKED_CAST")
                instance!!.times = list as List<Int>
            } else {
                instance!!.times = null
            }
        }
    }

    @Throws(IOException::class)
    override fun serialize(instance: Slot, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        // With writeStartAndEnd false, a caller can write these fields into an object it has
        // already opened.
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        instance.run {
            val value = slotId
            if (value != null) {
                generator.writeStringField(JSON_KEY_SLOT_ID, value)
            }
        }
        instance.run {
            val value = slotUnits
            if (value != null) {
                generator.writeFieldName(JSON_KEY_SLOT_UNITS)
                generator.writeStartArray()
                for (item in value) {

                    if (item != null) {
                        slotUnitMapper.serialize(item, generator, true)
                    }
                }
                generator.writeEndArray()
            }
        }
        instance.run {
            val value = times
            if (value != null) {
                generator.writeFieldName(JSON_KEY_TIMES)
                generator.writeStartArray()
                for (item in value as List<Int?>) {

                    // Null entries are dropped, so [5, null, 10] is written as [5, 10].
                    if (item != null) {
                        generator.writeNumber(item)
                    }
                }
                generator.writeEndArray()
            }
        }
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
