/*
 * Converts SlotUnit to and from JSON with the same streaming pattern as the Slot mapper. parse
 * checks for an object and then routes each field to parseField by key. serialize writes the five
 * fields back, and unknown keys are skipped.
 */
package com.synovik.mediation.model

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

/**
 * JSON mapper for [SlotUnit]; LoganSquare finds it by its class name.
 */
class `SlotUnit$$JsonObjectMapper` : JsonMapper<SlotUnit>() {
    @Throws(IOException::class)
    override fun parse(parser: JsonParser): SlotUnit? {
        val instance = SlotUnit()
        if (parser.currentToken == null) {
            parser.nextToken()
        }
        // Non-object input yields null; the Slot mapper keeps such nulls in its slotUnits list.
        if (parser.currentToken !== JsonToken.START_OBJECT) {
            parser.skipChildren()
            return null
        }
        while (parser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = parser.currentName
            parser.nextToken()
            parseField(instance, fieldName, parser)
            // Skips nested values under unknown keys so the loop resumes at the next field name.
            parser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: SlotUnit?, fieldName: String?, parser: JsonParser) {
        if (JSON_KEY_AD_SOURCE == fieldName) {
            instance!!.adSource = parser.valueAsString
        } else if (JSON_KEY_AD_TYPE == fieldName) {
            // The JSON key is the lower-case "adtype", matching the property name.
            instance!!.adtype = parser.valueAsString
        } else if (JSON_KEY_IMPRESS_LEVEL == fieldName) {
            // intValue throws on a non-numeric value and fails the whole parse; a missing key
            // keeps the default 0.
            instance!!.impressLevel = parser.intValue
        } else if (JSON_KEY_REQ_LEVEL == fieldName) {
            instance!!.reqLevel = parser.intValue
        } else if (JSON_KEY_UNIT_ID == fieldName) {
            // JSON null gives an empty unitId.
            instance!!.unitId = parser.valueAsString ?: ""
        }
    }

    @Throws(IOException::class)
    override fun serialize(instance: SlotUnit, generator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        instance.run {
            val value = adSource
            if (value != null) {
                generator.writeStringField(JSON_KEY_AD_SOURCE, value)
            }
        }
        instance.run {
            val value = adtype
            if (value != null) {
                generator.writeStringField(JSON_KEY_AD_TYPE, value)
            }
        }
        // Both levels are always written, even at 0, while null string fields are omitted; a
        // default SlotUnit becomes {"impressLevel":0,"reqLevel":0,"unitId":""}.
        instance.run {
            val value = impressLevel
            generator.writeFieldName(JSON_KEY_IMPRESS_LEVEL)
            generator.writeNumber(value)
        }
        instance.run {
            val value = reqLevel
            generator.writeFieldName(JSON_KEY_REQ_LEVEL)
            generator.writeNumber(value)
        }
        instance.run {
            val value = unitId
            if (value != null) {
                generator.writeStringField(JSON_KEY_UNIT_ID, value)
            }
        }
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }

    companion object {
        private const val JSON_KEY_AD_SOURCE = "adSource"
        private const val JSON_KEY_AD_TYPE = "adtype"
        private const val JSON_KEY_IMPRESS_LEVEL = "impressLevel"
        private const val JSON_KEY_REQ_LEVEL = "reqLevel"
        private const val JSON_KEY_UNIT_ID = "unitId"
    }
}
