/*
 * Shows the details screen for one time-tracking type: its statistics, its direct children and its
 * archived count, with actions to edit, move, archive, delete and reorder. The type id comes from
 * the launching intent and seeds a TypeDetailsViewModel, which reports back through the Listener
 * callbacks and is also registered on the event bus. A TypeDetailsHelper draws the Compose
 * content; it first gets placeholder data from createLoadingData and then real statistics through
 * updateComposeData whenever the model changes. Child screens are opened for result so a changed
 * child or a newly created type causes a reload or an addChild here.
 */
package io.timetrack.timetrackapp.ui.types

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.DateManager
import io.timetrack.timetrackapp.core.managers.StatisticsManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.model.Group
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.common.BaseActivity
import io.timetrack.timetrackapp.ui.types.select.SelectTypeItem
import io.timetrack.timetrackapp.ui.types.statistics.TypeChildItem
import io.timetrack.timetrackapp.ui.types.statistics.TypeDetailsData
import io.timetrack.timetrackapp.ui.types.statistics.TypeDetailsHelper
import io.timetrack.timetrackapp.ui.types.statistics.TypeStatsCalculator
import io.timetrack.timetrackapp.ui.types.statistics.TypeStatsSummary

import javax.inject.Inject

class TypeDetailsActivity : BaseActivity(), TypeDetailsViewModel.Listener {

    @Inject
    lateinit var dateManager: DateManager

    @Inject
    lateinit var statisticsManager: StatisticsManager

    /**
     * Null only when the intent carries no extras; if extras exist without "type_id",
     * Bundle.getLong yields 0L instead of null.
     */
    var typeId: Long? = null
    /**
     * Working copy of child ids while a drag is in progress; filled lazily on the first move,
     * written out and cleared when the drag completes.
     */
    private var composeChildrenOrder: MutableList<Long> = mutableListOf()

    @Inject
    lateinit var typeManager: TypeManager

    lateinit var typeDetailsViewModel: TypeDetailsViewModel

    // Compose UI view and helper
    private var composeView: ComposeView? = null
    private var composeHelper: TypeDetailsHelper? = null

    companion object {
        /**
         * Request codes that tell onActivityResult which screen returned: a nested details screen
         * or the type editor.
         */
        private const val SHOW_CHILD = 2
        private const val REQUEST_CREATE_TYPE = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_type_history)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (intent != null && intent.extras != null) {
            typeId = intent.extras!!.getLong("type_id")
        }
        // Leaving before the view model is built is why onDestroy checks isInitialized before
        // unregistering.
        if (typeId == null) {
            finish()
            return
        }

        // The activity passes itself as the listener, so onModelChange, afterDelete and afterMove
        // arrive here.
        typeDetailsViewModel = TypeDetailsViewModel(typeManager, typeId!!, statisticsManager, dateManager, this)
        bus.register(typeDetailsViewModel)

        // Setup Compose UI
        composeView = findViewById(R.id.compose_view)

        setupComposeUI()

        val btnMore = findViewById<View>(R.id.btnMore) as ImageButton
        // Read-only types get no overflow menu at all, so none of the edit, move, archive or
        // delete actions can be reached for them.
        if (typeDetailsViewModel.type.isReadOnly) {
            btnMore.visibility = View.GONE
        } else {
            btnMore.setOnClickListener { v -> more(v) }
        }

        // Loading is started only after setupComposeUI has set composeHelper, because
        // updateComposeData does nothing while the helper is null.
        typeDetailsViewModel.load()
    }

    override fun onDestroy() {
        if (this::typeDetailsViewModel.isInitialized) {
            bus.unregister(typeDetailsViewModel)
        }
        super.onDestroy()
    }

    override fun onStartLoading() {
    }

    override fun onModelChange(viewModel: TypeDetailsViewModel) {
        updateComposeData()
    }

    /**
     * RESULT_OK lets a parent details screen that opened this one with SHOW_CHILD reload its own
     * data.
     */
    override fun afterDelete() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    override fun afterMove() {
        setResult(RESULT_OK, Intent())
        finish()
    }


    /**
     * Opens a nested details screen for a child; its result is handled under SHOW_CHILD in
     * onActivityResult.
     */
    fun onTypePress(typeId: Long) {
        val intent = Intent(this, TypeDetailsActivity::class.java).putExtra("type_id", typeId)
        startActivityForResult(intent, SHOW_CHILD)
    }

    private fun setupComposeUI() {
        val view = composeView ?: return

        // Initialize Compose helper
        val helper = TypeDetailsHelper(view, this, this)
        helper.typeManager = typeManager
        helper.refreshTheme()

        // Set up callbacks
        helper.setOnHistoryClick {
            openHistory()
        }

        helper.setOnChildClick { childId ->
            onTypePress(childId)
        }

        // typeId is non-null here because onCreate finishes before this setup when it is null.
        helper.setOnArchivedClick {
            val intent = Intent(this, ArchivedTypesActivity::class.java)
                .putExtra("type_id", typeId!!)
            startActivity(intent)
        }

        helper.setOnAddChildSelected { selectedTypeId ->
            addChildFromSelector(selectedTypeId)
        }

        helper.setOnCreateNewType {
            createNewType()
        }

        // The selector asks for its list lazily, so the whole hierarchy is only flattened when the
        // picker needs it.
        helper.setOnLoadAvailableTypes {
            // Build list of types for selection
            buildAvailableTypesForSelection()
        }

        helper.setOnChildReorder { fromIndex, toIndex ->
            onComposeChildReorder(fromIndex, toIndex)
        }

        helper.setOnReorderComplete {
            onComposeReorderComplete()
        }

        // Initialize with loading state immediately, then setup content
        helper.updateData(createLoadingData())
        helper.setupContent()

        composeHelper = helper
    }

    /**
     * Flattens the whole tree from the root into picker rows; childCount counts only direct
     * children and is 0 for non-groups.
     */
    private fun buildAvailableTypesForSelection(): List<SelectTypeItem> {
        val allTypes = Type.flatten(typeManager.findRoot())

        return allTypes.map { type ->
            val childCount = if (type is Group) type.children.size else 0

            SelectTypeItem(
                id = type.id,
                name = type.name,
                level = type.level,
                isGroup = type is Group,
                childCount = childCount,
                parentId = type.parentId
            )
        }
    }

    /**
     * Ignores non-positive ids, the current type itself, ids that resolve to nothing, and the case
     * where the current type is not a Group. A selected group that is an ancestor of the current
     * one is refused with a toast, because adding it as a child would make a cycle.
     */
    private fun addChildFromSelector(selectedTypeId: Long) {
        if (selectedTypeId <= 0L) return
        if (typeId != null && selectedTypeId == typeId) return

        val selectedType = typeManager.findById(selectedTypeId) ?: return
        val currentType = typeDetailsViewModel.type as? Group ?: return

        if (selectedType is Group) {
            if (isChild(selectedType, currentType)) {
                Toast.makeText(this,
                    "${currentType.name} is child of '${selectedType.name}'. You cannot add '${selectedType.name}' as a child.",
                    Toast.LENGTH_SHORT
                )
                    .show()
                return
            }
        }
        typeDetailsViewModel.addChild(selectedTypeId)
    }

    /**
     * Walks up from group through its parent chain and returns true as soon as some ancestor's id
     * equals type.id. Example: type A, group B under A, current C under B gives a check of C's
     * parent B, then B's parent A, which matches.
     */
    private fun isChild(type: Group, group: Group): Boolean {
        if (group.parentId != null && group.parentId == type.id) return true
        if (group.parentId > 0L) {
            return isChild(type, typeManager.findById(group.parentId) as Group)
        }
        return false
    }

    private fun createNewType() {
        startActivityForResult(
            Intent(this, EditTypeActivity::class.java),
            REQUEST_CREATE_TYPE
        )
    }

    /**
     * Applies one drag step as remove-then-insert. Example: ids [A, B, C] and a move from 0 to 2
     * give [B, C] and then [B, C, A]. Indices outside the list are ignored without changing
     * anything.
     */
    private fun onComposeChildReorder(fromIndex: Int, toIndex: Int) {
        // Initialize order list if needed
        if (composeChildrenOrder.isEmpty()) {
            val type = typeDetailsViewModel.type as? io.timetrack.timetrackapp.core.model.Group
            if (type != null) {
                composeChildrenOrder.clear()
                composeChildrenOrder.addAll(type.children.map { it.id })
            }
        }

        // Reorder the list
        if (fromIndex in composeChildrenOrder.indices && toIndex in composeChildrenOrder.indices) {
            val id = composeChildrenOrder.removeAt(fromIndex)
            composeChildrenOrder.add(toIndex, id)
        }
    }

    /**
     * Turns list positions into 1-based orders and sends only those that differ from the stored
     * order. Example: [B, C, A] with stored orders A=1, B=2, C=3 sends B=1, C=2, A=3; if nothing
     * changed, no update or reload happens. The list is cleared either way so the next drag starts
     * from fresh children.
     */
    private fun onComposeReorderComplete() {
        if (composeChildrenOrder.isEmpty()) return

        val orders = mutableMapOf<Long, Int>()
        composeChildrenOrder.forEachIndexed { index, id ->
            val newOrder = index + 1
            val type = typeManager.findById(id)
            if (type != null && type.order != newOrder) {
                orders[id] = newOrder
            }
        }

        if (orders.isNotEmpty()) {
            typeManager.updateOrders(orders)
            typeDetailsViewModel.reload()
        }

        composeChildrenOrder.clear()
    }

    /**
     * Placeholder shown before statistics arrive: the real name, children and archived count, but
     * "-" values, "0%" changes and no bars.
     */
    private fun createLoadingData(): TypeDetailsData {
        val type = typeDetailsViewModel.type

        val children = if (type is Group) {
            type.children.map { child ->
                TypeChildItem(
                    id = child.id,
                    name = child.name,
                    isGroup = child is Group,
                    childCount = if (child is Group) child.children.size else 0
                )
            }
        } else {
            emptyList()
        }

        val archivedCount = typeManager.findArchived(type.id).size

        return TypeDetailsData(
            typeId = type.id,
            name = type.name,
            isGroup = type is Group,
            isOccurrence = TypeStatsCalculator.isOccurrenceStats(type, typeManager),
            periodTitle = getString(R.string.period_12_weeks),
            stats = TypeStatsSummary(
                averagePerDay = "-", averagePerActivity = "-", total = "-",
                averagePerDayChange = "0%", averagePerActivityChange = "0%", totalChange = "0%"
            ),
            barData = emptyList(),
            barColor = TypeDetailsHelper.getBarColor(this),
            children = children,
            archivedCount = archivedCount
        )
    }

    /**
     * Returns early while no statistics are loaded, so the placeholder from createLoadingData
     * stays visible until there is real data.
     */
    private fun updateComposeData() {
        if (composeHelper == null) return

        val statistics = typeDetailsViewModel.statistics
        val prevStatistics = typeDetailsViewModel.prevStatistics
        if (statistics.isEmpty()) return

        val type = typeDetailsViewModel.type
        val isOccurrenceStats = TypeStatsCalculator.isOccurrenceStats(type, typeManager)
        // Current and previous period statistics are compared to produce the summary values, their
        // change figures and the bar data.
        val stats = TypeStatsCalculator.calculate(statistics, prevStatistics, isOccurrenceStats)

        val children = if (type is Group) {
            type.children.map { child ->
                TypeChildItem(
                    id = child.id,
                    name = child.name,
                    isGroup = child is Group,
                    childCount = if (child is Group) child.children.size else 0
                )
            }
        } else {
            emptyList()
        }

        val archivedCount = typeManager.findArchived(type.id).size

        val data = TypeDetailsData(
            typeId = type.id,
            name = type.name,
            isGroup = type is Group,
            isOccurrence = isOccurrenceStats,
            periodTitle = getString(R.string.period_12_weeks),
            stats = stats.summary,
            barData = stats.barData,
            barColor = TypeDetailsHelper.getBarColor(this),
            children = children,
            archivedCount = archivedCount
        )

        composeHelper?.updateData(data)
    }

    /**
     * The inflated menu is cleared and rebuilt by hand, so the shown items depend only on the add
     * calls below. Edit and delete are always added, move-out only for types with a parent, and
     * archive or unarchive depending on the current state.
     */
    fun more(v: View) {
        val popupMenu = PopupMenu(this, v)
        val inflater = popupMenu.menuInflater
        if (typeDetailsViewModel.isArchived) {
            inflater.inflate(R.menu.type_history_archived_menu, popupMenu.menu)
        } else {
            inflater.inflate(R.menu.type_history_menu, popupMenu.menu)
        }
        val menu = popupMenu.menu
        menu.clear()
        menu.add(
            1,
            R.id.action_type_edit,
            1,
            io.timetrack.timetrackapp.core.R.string.btn_edit
        )
        // A parentId above 0 means the type sits inside a group, so moving it to the top level is
        // offered.
        if (typeDetailsViewModel.type.parentId > 0L) {
            menu.add(
                1,
                R.id.action_move_out_type,
                2,
                io.timetrack.timetrackapp.core.R.string.type_move_out
            )
        }
        if (typeDetailsViewModel.isArchived) {
            menu.add(
                1,
                R.id.action_unarchive_type,
                3,
                io.timetrack.timetrackapp.core.R.string.type_unarchive
            )
        } else {
            menu.add(
                1,
                R.id.action_archive_type,
                3,
                io.timetrack.timetrackapp.core.R.string.type_archive
            )
        }
        menu.add(
            1,
            R.id.action_delete_type,
            4,
            R.string.btn_delete
        )
        // Each handled item returns true to mark the click consumed; unknown ids return false.
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_type_edit -> {
                    edit()
                    true
                }

                R.id.action_move_out_type -> {
                    showMoveDialog()
                    true
                }

                R.id.action_delete_type -> {
                    showDeleteDialog()
                    true
                }

                R.id.action_archive_type -> {
                    showArchiveDialog()
                    true
                }

                R.id.action_unarchive_type -> {
                    showUnarchiveDialog()
                    true
                }

                else -> false
            }
        }
        popupMenu.show()
    }

    fun openHistory() {
        showHistory()
    }

    fun showHistory() {
        val intent = Intent(this, TypeHistoryActivity::class.java)
            .putExtra("type_id", typeId)
        startActivity(intent)
    }

    fun edit() {
        val intent = Intent(this, EditTypeActivity::class.java)
            .putExtra("type_id", typeId)
        startActivity(intent)
    }

    /**
     * The message differs for groups and single types; deletion only happens through
     * deleteApproved after the positive button is pressed.
     */
    private fun showDeleteDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.area_delete)
            .setMessage(
                if (typeDetailsViewModel.type is Group) R.string.delete_group_alert
                else R.string.delete_area_alert
            )
            .setPositiveButton(R.string.btn_delete) { dialog, which ->
                typeDetailsViewModel.deleteApproved()
            }
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(true)
            .show()
    }

    private fun showArchiveDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.area_archive)
            .setPositiveButton(io.timetrack.timetrackapp.core.R.string.type_archive) { dialog, which ->
                typeDetailsViewModel.archiveApproved()
            }
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(true)
            .show()
    }

    private fun showUnarchiveDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(2132018458)
            .setPositiveButton(2132018458) { dialog, which ->
                typeDetailsViewModel.unarchiveApproved()
            }
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(true)
            .show()
    }

    /**
     * On success the view model calls afterMove, which closes this screen with RESULT_OK.
     */
    private fun showMoveDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(io.timetrack.timetrackapp.core.R.string.area_move_out)
            .setMessage("Type will be moved to top of hierarchy")
            .setPositiveButton(io.timetrack.timetrackapp.core.R.string.type_move_out) { dialog, which ->
                typeDetailsViewModel.moveToTopApproved()
            }
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(true)
            .show()
    }

    /**
     * A child screen's RESULT_OK triggers a reload here. A type created in the editor is attached
     * as a child only when the returned "type_id" is positive; a missing extra defaults to 0L and
     * is skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SHOW_CHILD) {
            if (resultCode == RESULT_OK) {
                typeDetailsViewModel.reload()
            }
        } else if (requestCode == REQUEST_CREATE_TYPE && data != null) {
            val newTypeId = data.getLongExtra("type_id", 0L)
            if (newTypeId > 0L) {
                typeDetailsViewModel.addChild(newTypeId)
            }
        }
    }
}
