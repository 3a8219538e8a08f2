/*
 * Converts plugin data to and from Android Bundles by reflection, and holds the protocol's intent
 * actions, extras and result codes. write flattens an input or update object's fields into a
 * bundle, and read rebuilds an object of a named class from one. Both walk the same field list
 * with the same keys, so a key written by one is found by the other. describe turns those fields
 * into blurb text. variables and relevantVariables read the annotated public getters of output
 * objects to build the variable bundle a run returns and the variable list given at configuration.
 */
package com.fenvolia.taskerpluginlibrary

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerpluginlibrary.input.TaskerInputField
import com.fenvolia.taskerpluginlibrary.output.TaskerOutputVariable
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/** The Locale/Tasker plugin protocol names, and the keys this library adds to the plugin bundle. */
internal object TaskerPluginProtocol {
    const val ACTION_FIRE_SETTING = "com.twofortyfouram.locale.intent.action.FIRE_SETTING"
    const val ACTION_QUERY_CONDITION = "com.twofortyfouram.locale.intent.action.QUERY_CONDITION"
    const val ACTION_REQUEST_QUERY = "com.twofortyfouram.locale.intent.action.REQUEST_QUERY"
    const val EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE"
    const val EXTRA_BLURB = "com.twofortyfouram.locale.intent.extra.BLURB"
    const val EXTRA_ACTIVITY = "com.twofortyfouram.locale.intent.extra.ACTIVITY"

    const val RESULT_CONDITION_UNKNOWN = 18
    const val RESULT_CODE_OK = -1
    const val RESULT_CODE_FAILED = 2

    const val VARIABLE_REPLACE_KEYS = "net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS"
    const val RELEVANT_VARIABLES = "net.dinglisch.android.tasker.RELEVANT_VARIABLES"
    const val EXTRA_VARIABLES = "net.dinglisch.android.tasker.extras.VARIABLES"
    const val EXTRA_COMPLETION_INTENT = "net.dinglisch.android.tasker.extras.COMPLETION_INTENT"
    const val EXTRA_RESULT_CODE = "net.dinglisch.android.tasker.extras.RESULT_CODE"
    const val EXTRA_PASS_THROUGH_DATA = "net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA"
    const val PASS_THROUGH_MESSAGE_ID = "net.dinglisch.android.tasker.MESSAGE_ID"
    const val VARIABLE_ERROR_MESSAGE = "%errmsg"

    const val KEY_RUNNER_CLASS = "net.dinglisch.android.tasker.extras.ACTION_RUNNER_CLASS"
    const val KEY_INPUT_CLASS = "com.fenvolia.taskerpluginlibrary.INPUT_CLASS"
    const val KEY_UPDATE_CLASS = "com.fenvolia.taskerpluginlibrary.UPDATE_CLASS"

    /** The instance fields of the class and its superclasses, paired with their bundle keys. */
    private fun fields(clazz: Class<*>): List<Pair<String, Field>> {
        val result = mutableListOf<Pair<String, Field>>()
        var c: Class<*>? = clazz
        // Walks up from the class to just below Object, so inherited fields follow the class's
        // own; static and synthetic fields are left out. Example: a field text annotated with key
        // "msg" and an unannotated field count give ("msg", text) and ("count", count).
        while (c != null && c != Any::class.java) {
            for (field in c.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.isSynthetic) continue
                // Made accessible so write, read and describe can get and set private fields.
                field.isAccessible = true
                result.add((field.getAnnotation(TaskerInputField::class.java)?.key ?: field.name) to field)
            }
            c = c.superclass
        }
        return result
    }

    /** Writes the object's string, number and boolean fields into the bundle; returns the string keys. */
    fun write(value: Any, bundle: Bundle): List<String> {
        val stringKeys = mutableListOf<String>()
        // Unit stands for no input and has no fields to store.
        if (value == Unit) return stringKeys
        for ((key, field) in fields(value.javaClass)) {
            when (val v = field.get(value)) {
                is String -> bundle.putString(key, v)
                is Int -> bundle.putInt(key, v)
                is Long -> bundle.putLong(key, v)
                is Boolean -> bundle.putBoolean(key, v)
                is Double -> bundle.putDouble(key, v)
                is Float -> bundle.putFloat(key, v)
                // A null String is stored as a null entry, so its key still exists and read sets
                // the field back to null; a null of any other type stores nothing.
                null -> if (field.type == String::class.java) bundle.putString(key, null) else continue
                else -> continue
            }
            // Only String-typed fields are reported, null ones included. Example: text "hi" and
            // count 3 give putString("msg", "hi") and putInt("count", 3), and return ["msg"].
            // Short, Byte, Char and other types fall to else and are not stored.
            if (field.type == String::class.java) stringKeys.add(key)
        }
        return stringKeys
    }

    /**
     * Builds an object of the class from the bundle: through its no-argument constructor, or else
     * its longest one given zeros, empty strings and nulls, then sets each field found in the bundle.
     */
    fun read(clazz: Class<*>, bundle: Bundle): Any {
        // Matches write, which stores nothing for Unit.
        if (clazz == Unit::class.java) return Unit
        // A Kotlin class whose constructor parameters all have defaults has a no-argument
        // constructor; otherwise the widest non-synthetic one is used. Example: class Input(val
        // text: String, val count: Int) is created as Input("", 0), and its fields are then
        // overwritten from the bundle.
        val constructor = clazz.declaredConstructors.firstOrNull { it.parameterCount == 0 }
            ?: clazz.declaredConstructors.filter { !it.isSynthetic }.maxBy { it.parameterCount }
        constructor.isAccessible = true
        val value = constructor.newInstance(*constructor.parameterTypes.map { defaultValue(it) }.toTypedArray())
        for ((key, field) in fields(clazz)) {
            // A field missing from the bundle keeps the value the constructor gave it.
            if (!bundle.containsKey(key)) continue
            @Suppress("DEPRECATION")
            val v = convert(bundle.get(key), field.type)
            // A failed conversion gives null. A primitive field cannot take null, so it keeps its
            // current value, while an object field is set to null. Example: an Int field whose
            // entry is "abc" stays 0.
            if (v != null || !field.type.isPrimitive) field.set(value, v)
        }
        return value
    }

    /**
     * Placeholder arguments for the chosen constructor; any type not listed, boxed numbers
     * included, gets null.
     */
    private fun defaultValue(type: Class<*>): Any? = when (type) {
        java.lang.Boolean.TYPE -> false
        java.lang.Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Double.TYPE -> 0.0
        java.lang.Float.TYPE -> 0f
        java.lang.Short.TYPE -> 0.toShort()
        java.lang.Byte.TYPE -> 0.toByte()
        java.lang.Character.TYPE -> ' '
        String::class.java -> ""
        else -> null
    }

    /**
     * Bundle values may not have the field's exact type, so numbers are converted between kinds
     * and strings are parsed. Example: "42" for an Int field gives 42, and 7L gives 7. For a
     * Boolean only "true" or "false" parse, so "yes" gives null. Any other type passes only when
     * the value is already an instance of it.
     */
    private fun convert(v: Any?, type: Class<*>): Any? = when (type) {
        String::class.java -> v?.toString()
        java.lang.Integer.TYPE, java.lang.Integer::class.java -> (v as? Number)?.toInt() ?: v?.toString()?.toIntOrNull()
        java.lang.Long.TYPE, java.lang.Long::class.java -> (v as? Number)?.toLong() ?: v?.toString()?.toLongOrNull()
        java.lang.Double.TYPE, java.lang.Double::class.java -> (v as? Number)?.toDouble() ?: v?.toString()?.toDoubleOrNull()
        java.lang.Float.TYPE, java.lang.Float::class.java -> (v as? Number)?.toFloat() ?: v?.toString()?.toFloatOrNull()
        java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> v as? Boolean ?: v?.toString()?.toBooleanStrictOrNull()
        else -> if (type.isInstance(v)) v else null
    }

    /** The fields as "label: value" lines, the label taken from TaskerInputField.labelResId. */
    fun describe(context: Context, value: Any, builder: StringBuilder) {
        // Unit has no fields, so nothing is appended.
        if (value == Unit) return
        for ((key, field) in fields(value.javaClass)) {
            val labelResId = field.getAnnotation(TaskerInputField::class.java)?.labelResId ?: 0
            // A newline goes before each line once the builder holds text, so text the caller put
            // in first stays on its own line.
            if (builder.isNotEmpty()) builder.append('\n')
            // Falls back to the bundle key when no label resource is given; the value is appended
            // in its string form, with null as "null".
            builder.append(if (labelResId != 0) context.getString(labelResId) else key)
                .append(": ").append(field.get(value))
        }
    }

    /**
     * Public methods, inherited ones included, that carry TaskerOutputVariable, sorted by variable
     * name so variables and relevantVariables list them in the same order.
     */
    private fun outputGetters(clazz: Class<*>): List<Pair<TaskerOutputVariable, Method>> =
        clazz.methods.mapNotNull { m -> m.getAnnotation(TaskerOutputVariable::class.java)?.let { it to m } }
            .sortedBy { it.first.name }

    /** Tasker variables of an output object, or of each element of an output array as %name1, %name2, ... */
    fun variables(output: Any?): Bundle {
        val vars = Bundle()
        val items = when (output) {
            // Null or Unit output gives an empty bundle.
            null, Unit -> return vars
            is Array<*> -> output.mapIndexed { i, item -> (i + 1).toString() to item }
            else -> listOf("" to output)
        }
        // Each item's suffix is its 1-based index in an array, or empty for a single object.
        // Example: a two-element array with getter name "temp" gives %temp1 and %temp2, and a
        // single object gives %temp.
        for ((suffix, item) in items) {
            // A null element is skipped but still uses up its index, so [null, x] gives only
            // %temp2.
            if (item == null) continue
            for ((variable, getter) in outputGetters(item.javaClass)) {
                // A getter that returns null adds no variable; every value is stored as its string
                // form.
                getter.invoke(item)?.let { vars.putString("%" + variable.name + suffix, it.toString()) }
            }
        }
        return vars
    }

    /** Tasker's list of the variables an output class gives: "%name\nlabel\ndescription" each, empty parts left off the end. */
    fun relevantVariables(context: Context, outputClass: Class<*>): Array<String> {
        // For an array output, the getters come from the element class, and each name gets "()"
        // appended.
        val itemClass = if (outputClass.isArray) outputClass.componentType!! else outputClass
        fun text(resId: Int) = if (resId != 0) context.getString(resId) else ""
        // Example: name "temp" with label "Temperature" and no html label gives
        // "%temp\nTemperature". Only trailing empty parts are dropped, so a missing label with an
        // html label present leaves an empty middle line.
        return outputGetters(itemClass).map { (variable, _) ->
            listOf("%" + variable.name + (if (outputClass.isArray) "()" else ""), text(variable.labelResId), text(variable.htmlLabelResId))
                .dropLastWhile { it.isEmpty() }.joinToString("\n")
        }.toTypedArray()
    }
}
