package io.timetrack.timetrackapp.ui.types.list

/**
 * Data for TypesScreen.
 * Contains all necessary data in one structure.
 */
data class TypesListData(
    val types: List<TypeListItem>,
    val archivedCount: Int = 0
)
