package io.timetrack.timetrackapp.ui.types

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.event.TypeChangeEvent
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.core.sync.SyncEvent
import io.timetrack.timetrackapp.ui.common.ArchivedItem
import io.timetrack.timetrackapp.ui.common.GlobalHeaderItem
import io.timetrack.timetrackapp.ui.common.RowPositionUtils
import org.greenrobot.eventbus.Subscribe
import org.slf4j.LoggerFactory

/**
 * Model for the types list. This class takes care of conversions from
 * model `Type` to `TypesItem` and calculates the position in the list.
 */
class TypesViewModel(
  private val typeManager: TypeManager,
  private val listener: Listener
) {
  /**
   * Last loaded list; drag moves never change it.
   */
  lateinit var typesItems: List<AbstractFlexibleItem<*>>
    private set
  /**
   * Working copy that drag moves reorder; indexes from canMove and onItemMove refer to this list.
   */
  lateinit var typesItemsCopy: MutableList<AbstractFlexibleItem<*>>

  // region Initialisation
  init {
    // Fills both lateinit lists so they are readable right after construction.
    load()
  }
  // endregion

  // region Data load
  private fun reloadDataAndNotifyUI() {
    load()
    listener.onModelChange(this)
  }
  // endregion

  // region RecyclerView update helper
  /**
   * @return `true` if both positions corresponds with an item instance of `TypesItem`, `false` otherwise.
   */
  fun canMove(fromPosition: Int, toPosition: Int): Boolean {
    // Header and archived rows can't be dragged or used as drop targets. An index out of range
    // throws.
    return (typesItemsCopy[fromPosition] is TypesItem
        && typesItemsCopy[toPosition] is TypesItem)
  }

  /**
   * Loads data from database and converts model `Type` to `TypesItem`.
   */
  fun load() {
    val types = typeManager.findRoot()
    val numberOfArchivedTypes = typeManager.findArchived(0).size
    val typesItems: MutableList<AbstractFlexibleItem<*>> = ArrayList()
    val typeItems = convert(types)
    // With no types and no archived types, the list stays empty with no header rows.
    if (typeItems.isNotEmpty() || numberOfArchivedTypes != 0) {
      // Layout: header, types, optional archived row, header. 3 types and 2 archived give 6 rows.
      typesItems.add(GlobalHeaderItem())
      typesItems.addAll(typeItems)
      if (numberOfArchivedTypes > 0) {
        val archivedItem = ArchivedItem()
        archivedItem.numberOfGoals = numberOfArchivedTypes
        typesItems.add(archivedItem)
      }
      typesItems.add(GlobalHeaderItem())
    }
    this.typesItems = typesItems
    // Separate copy so reordering leaves `typesItems` unchanged.
    typesItemsCopy = typesItems.toMutableList()
  }

  /**
   * Updates `typesItemsCopy` with new positions after item was moved.
   *
   */
  fun onItemMove(fromPosition: Int, toPosition: Int) {
    // Throws ClassCastException unless `fromPosition` holds a TypesItem; check canMove first.
    val item = typesItemsCopy[fromPosition] as TypesItem
    typesItemsCopy.removeAt(fromPosition)
    typesItemsCopy.add(toPosition, item)
    for (typesItem in typesItemsCopy) {
      if (typesItem is TypesItem) {
        LOG.debug("Type after: " + typesItem.title + ", order: " + typesItem.order)
      }
    }

    // positions have to be recalculated after the move
    val typesList: MutableList<TypesItem> = ArrayList()
    for (typesItem in typesItemsCopy) {
      if (typesItem is TypesItem) {
        typesList.add(typesItem)
      }
    }
    RowPositionUtils.setupPositions(typesList)
  }

  /**
   * Call when drag and drop is finished. This updates positions of moved items into the database.
   */
  fun onMoveComplete() {
    val ordersUpdated: MutableMap<Long, Int> = HashMap()
    // Counts only TypesItem rows, starting at 1, so header rows take no order. [header, A, B,
    // header] gives A→1, B→2.
    var i = 1
    for (typesItem in typesItemsCopy) {
      if (typesItem is TypesItem) {
        LOG.debug("Type: " + typesItem.title + ", order: " + typesItem.order)
        // Only changed orders are written.
        if (typeManager.findById(typesItem.getId()).order != i) {
          ordersUpdated[typesItem.getId()] = i
        }
        i++
      }
    }
    if (ordersUpdated.isNotEmpty()) {
      typeManager.updateOrders(ordersUpdated)
    }
  }
  // endregion

  // region Syncing
  @Subscribe
  fun onSync(syncEvent: SyncEvent) {
    if (syncEvent.numberOfTypesChanged > 0) {
      reloadDataAndNotifyUI()
    }
  }

  @Subscribe
  fun onTypeChange(typeChangeEvent: TypeChangeEvent?) {
    reloadDataAndNotifyUI()
  }
  // endregion

  // region Listener interface
  interface Listener {
    /**
     * Notifies implementer that `Type` objects have changed.
     */
    fun onModelChange(model: TypesViewModel)
  }
  // endregion

  // region Type conversion
  companion object {
    private val LOG = LoggerFactory.getLogger(TypesViewModel::class.java)

    /**
     * Converts external model `List<Type>` into different list friendlier with the RecyclerView, `List<TypesItem>`
     *
     * @return list of `TypesItem`
     */
    fun convert(types: List<Type>): List<TypesItem> {
      val typesItems =
        types.map { type -> TypesItem.buildFromType(type) }.toMutableList()
      // Positions are set on the fresh items before they are returned.
      RowPositionUtils.setupPositions(typesItems)
      return typesItems
    }
  }
  // endregion
}
