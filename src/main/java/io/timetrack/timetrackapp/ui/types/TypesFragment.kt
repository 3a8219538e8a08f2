/*
 * Shows the root types in a compose view driven by TypesHelper, opens detail, archive and edit
 * screens, and saves drag-and-drop reordering. onViewCreated builds the helper and wires its
 * callbacks, then fills it on the calling thread. Later reloads come from bus events: the reads
 * run on a single background executor, and the result is posted to the UI thread. Reorder
 * callbacks edit reorderedTypes, and the completion callback writes only the orders that changed.
 * Bus registration lasts from onCreate to onDestroy, longer than the view, so posted updates check
 * that the view still exists.
 */
package io.timetrack.timetrackapp.ui.types

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.UserManager
import io.timetrack.timetrackapp.core.managers.event.TypeChangeEvent
import io.timetrack.timetrackapp.core.sync.SyncEvent
import io.timetrack.timetrackapp.databinding.TypesBinding
import io.timetrack.timetrackapp.ui.common.BaseFragment
import io.timetrack.timetrackapp.ui.types.list.TypesHelper
import org.greenrobot.eventbus.Subscribe
import org.slf4j.LoggerFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * Fragment listing Types.
 */
class TypesFragment : BaseFragment() {
  /**
   * Null outside the view's lifetime; it is set in onCreateView and cleared in onDestroyView.
   */
  private var _binding: TypesBinding? = null
  /**
   * Throws if read while `_binding` is null, such as before onCreateView or after onDestroyView.
   */
  private val binding get() = _binding!!
  /**
   * Assigned in setupComposeUI, which onViewCreated calls before loadData reads it.
   */
  private lateinit var typesHelper: TypesHelper

  /**
   * One thread, so reloads from several events run one at a time in the order they were submitted;
   * shutdownNow in onDestroy interrupts a running load and drops any queued ones.
   */
  private val loadExecutor: ExecutorService = Executors.newSingleThreadExecutor()

  @Inject
  lateinit var typeManager: TypeManager

  @Inject
  lateinit var sharedPreferences: SharedPreferences

  @Inject
  lateinit var userManager: UserManager

  /**
   * Type ids in their new order while a drag-and-drop reorder is in progress.
   */
  private var reorderedTypes: MutableList<Long> = ArrayList()

  override fun getTitle(): Int {
    return R.string.drawer_view_types
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    bus.register(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = TypesBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onDestroy() {
    super.onDestroy()
    bus.unregister(this)
    loadExecutor.shutdownNow()
    _binding = null
  }

  @Subscribe
  fun onSync(syncEvent: SyncEvent) {
    // Syncs that changed no types skip the reload.
    if (syncEvent.numberOfTypesChanged > 0) {
      loadDataAsync()
    }
  }

  @Subscribe
  fun onTypeChange(typeChangeEvent: TypeChangeEvent?) {
    loadDataAsync()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    hideToolbarIfNecessary(view)
    setupComposeUI()
    loadData()
  }

  /**
   * Saves any pending reorder changes to the database.
   */
  private fun saveReorderedTypes() {
    // An empty list means no move has happened since the last save, so nothing is read. Example:
    // ids [5,7,9] stored with orders 1,2,3, after dragging 9 to the top, become [9,5,7]; each
    // order differs, giving {9:1, 5:2, 7:3}.
    if (reorderedTypes.isNotEmpty()) {
      val orderUpdates = mutableMapOf<Long, Int>()
      reorderedTypes.forEachIndexed { index, typeId ->
        val order = index + 1
        // Orders are 1-based list positions; only types whose stored order differs go into the
        // update.
        if (typeManager.findById(typeId).order != order) {
          orderUpdates[typeId] = order
        }
      }
      if (orderUpdates.isNotEmpty()) {
        typeManager.updateOrders(orderUpdates)
      }
      // Clearing makes the next drag take a fresh snapshot from findRoot, which picks up the saved
      // order.
      reorderedTypes.clear()
    }
  }

  /**
   * Runs on loadExecutor, so the database reads stay off the main thread and only the helper
   * update is posted.
   */
  private fun postDataUpdate() {
    val types = typeManager.findRoot()
    val archivedTypesCount = typeManager.findArchived(0L).size
    activity?.runOnUiThread {
      // The task can finish after the fragment is detached or its view destroyed; a null activity
      // skips the post, and this check skips the update.
      if (isAdded && _binding != null) {
        typesHelper.updateData(types, archivedTypesCount)
      }
    }
  }

  /**
   * Handle goal click to show details.
   */
  private fun onTypeClicked(typeId: Long) {
    val type = typeManager.findById(typeId)
    // Counts as true when the preference was never set.
    val useCompose = sharedPreferences.getBoolean("use_compose_activities", true)
    // Only occurrence types with the preference off show the dialog; the activity then opens only
    // from its positive button.
    if (type != null && type.isOccurrenceType && !useCompose) {
      showEnableNewUIDialog {
        startActivity(
          Intent(activity, TypeDetailsActivity::class.java)
            .putExtra("type_id", typeId)
        )
      }
    } else {
      startActivity(
        Intent(activity, TypeDetailsActivity::class.java)
          .putExtra("type_id", typeId)
      )
    }
  }

  /**
   * Handle archived goals click to show list of archived goals.
   */
  private fun openArchivedTypes() {
    startActivity(Intent(activity, ArchivedTypesActivity::class.java))
  }

  /**
   * Handle add new goal as a global item.
   */
  private fun onAddClicked() {
    addNewType()
  }

  /**
   * Handle item move - track the reorder operations. The new order is
   * not saved until the move is completed by user.
   */
  private fun moveReorderedType(from: Int, to: Int) {
    // The first move of a drag takes a snapshot of root ids in findRoot order, and from and to
    // index into it. Example: [5,7,9] with move(2,0) removes 9 and inserts it at 0, giving
    // [9,5,7].
    if (reorderedTypes.isEmpty()) {
      reorderedTypes = typeManager.findRoot().map { it.id }.toMutableList()
    }
    val moved = reorderedTypes.removeAt(from)
    reorderedTypes.add(to, moved)
  }

  private fun loadData() {
    // Unlike loadDataAsync, this reads on the calling thread; onViewCreated uses it for the first
    // fill.
    val types = typeManager.findRoot()
    val archivedTypesCount = typeManager.findArchived(0L).size
    typesHelper.updateData(types, archivedTypesCount)
  }

  private fun loadDataAsync() {
    loadExecutor.execute(::postDataUpdate)
  }

  private fun setupComposeUI() {
    typesHelper = TypesHelper(binding.composeView, requireContext(), viewLifecycleOwner).apply {
      refreshTheme()
      setOnTypeClick { onTypeClicked(it) }
      setOnArchivedClick { openArchivedTypes() }
      setOnAddClick { onAddClicked() }
      setOnReorder { fromPosition, toPosition ->
        moveReorderedType(
          fromPosition,
          toPosition
        )
      }
      setOnReorderComplete { saveReorderedTypes() }
      setupContent()
    }
  }

  private fun showEnableNewUIDialog(onEnabled: () -> Unit) {
    MaterialAlertDialogBuilder(requireContext())
      .setTitle(R.string.warning)
      .setMessage(R.string.new_ui_dialog_message)
      .setPositiveButton(R.string.new_ui_dialog_enable_and_continue) { _, _ ->
        sharedPreferences.edit().putBoolean("use_compose_activities", true).apply()
        // The preference is stored first, so later clicks on occurrence types go straight to the
        // details screen.
        onEnabled()
      }
      .setNegativeButton(R.string.cancel, null)
      .show()
  }

  /**
   * Add new goal, starting EditTypeActivity.
   */
  fun addNewType() {
    val intent = Intent(activity, EditTypeActivity::class.java)

    startActivity(intent)
  }

  companion object {
    private val LOG = LoggerFactory.getLogger(TypesFragment::class.java)
  }
}
