/*
 * Maps Kotlin properties onto the app's default SharedPreferences. Each factory in
 * SharedPreferenceDelegates returns a delegate that reads the key named after the property on
 * every get and writes it with apply() on every set. Nothing is cached in the object, so any
 * number of instances see the same stored values. MeetingFragment writes the three session strings
 * on join.
 */
package com.android.meeting.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class MeetingSharedPreferences (context: Context) {

    /**
     * The default file is app-wide, so these keys share one key space with any other code using
     * default preferences.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * The key is the property's own name, so renaming a delegated property orphans what was saved
     * under the old name.
     */
    object SharedPreferenceDelegates {
        fun int(defaultValue: Int = 0) = object : ReadWriteProperty<MeetingSharedPreferences, Int> {
            // An absent key returns defaultValue; a key holding another type makes getInt throw
            // ClassCastException, and the same holds for each typed getter below.
            override fun getValue(thisRef: MeetingSharedPreferences, property: KProperty<*>) =
                    thisRef.preferences.getInt(property.name, defaultValue)

            override fun setValue(thisRef: MeetingSharedPreferences, property: KProperty<*>, value: Int) {
                // apply() updates memory at once and writes to disk later, so a get right after a
                // set already sees the new value.
                thisRef.preferences.edit().putInt(property.name, value).apply()
            }
        }

        fun long(defaultValue: Long = 0L) = object : ReadWriteProperty<MeetingSharedPreferences, Long> {
            override fun getValue(thisRef: MeetingSharedPreferences, property: KProperty<*>) =
                    thisRef.preferences.getLong(property.name, defaultValue)

            override fun setValue(thisRef: MeetingSharedPreferences, property: KProperty<*>, value: Long) {
                thisRef.preferences.edit().putLong(property.name, value).apply()
            }
        }

        fun boolean(defaultValue: Boolean = false) = object : ReadWriteProperty<MeetingSharedPreferences, Boolean> {
            override fun getValue(thisRef: MeetingSharedPreferences, property: KProperty<*>) =
                    thisRef.preferences.getBoolean(property.name, defaultValue)

            override fun setValue(thisRef: MeetingSharedPreferences, property: KProperty<*>, value: Boolean) {
                thisRef.preferences.edit().putBoolean(property.name, value).apply()
            }
        }

        fun float(defaultValue: Float = 0F) = object : ReadWriteProperty<MeetingSharedPreferences, Float> {
            override fun getValue(thisRef: MeetingSharedPreferences, property: KProperty<*>) =
                    thisRef.preferences.getFloat(property.name, defaultValue)

            override fun setValue(thisRef: MeetingSharedPreferences, property: KProperty<*>, value: Float) {
                thisRef.preferences.edit().putFloat(property.name, value).apply()
            }
        }

        fun string(defaultValue: String? = null) = object : ReadWriteProperty<MeetingSharedPreferences, String?> {
            override fun getValue(thisRef: MeetingSharedPreferences, property: KProperty<*>): String? =
                    thisRef.preferences.getString(property.name, defaultValue)

            // putString with null removes the key, so the next get returns the default.
            override fun setValue(thisRef: MeetingSharedPreferences, property: KProperty<*>, value: String?) {
                thisRef.preferences.edit().putString(property.name, value).apply()
            }
        }

        fun setString(defaultValue: Set<String>? = null) = object : ReadWriteProperty<MeetingSharedPreferences, Set<String>?> {
            override fun getValue(thisRef: MeetingSharedPreferences, property: KProperty<*>): Set<String>? =
                    thisRef.preferences.getStringSet(property.name, defaultValue)

            override fun setValue(thisRef: MeetingSharedPreferences, property: KProperty<*>, value: Set<String>?) {
                thisRef.preferences.edit().putStringSet(property.name, value).apply()
            }
        }
    }

    var token: String? by SharedPreferenceDelegates.string()

    var uid: String? by SharedPreferenceDelegates.string()

    var meetingUserNid: String? by SharedPreferenceDelegates.string()

}
