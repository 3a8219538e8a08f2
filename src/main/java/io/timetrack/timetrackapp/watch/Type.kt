/*
 * Describes one activity type for Gson; children nests types, so a list of them forms a tree.
 */
package io.timetrack.timetrackapp.watch

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Gson maps is_group to group and parent_id to parentId, the one mutable field.
 */
data class Type(
    val uuid : UUID? = null,
    val name: String,
    val color: Int = 0,
    val icon: String = "cat_1",
    @SerializedName("is_group") val group: Boolean,
    val children : List<Type>,
    @SerializedName("parent_id") var parentId : Int = 0,
    val id: Int = 0,
    val order: Int = 0,
    val occurrence: Boolean = false
)
