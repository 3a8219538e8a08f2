/*
 * Shows the time tracked for one field as a scrollable history list over a day, week or month
 * interval, with interval controls limited to premium-plus users. onCreate reads the field id from
 * the intent and builds a TypeHistoryViewModel around that field, starting at the interval
 * containing the current date. It then attaches an adapter and sticky headers that read from that
 * same model. The model reports changes through onModelChange, which rewrites both titles and
 * rebinds the whole list. Interval navigation only reaches the model when isPremiumPlus() holds;
 * otherwise an overlay with a buy button is shown.
 */
package io.timetrack.timetrackapp.ui.fields

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.DateManager
import io.timetrack.timetrackapp.core.managers.FieldManager
import io.timetrack.timetrackapp.core.managers.FormatManager
import io.timetrack.timetrackapp.core.managers.StatisticsManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.ui.common.BaseActivity
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator
import io.timetrack.timetrackapp.ui.common.StickyPaddingHeadersDecoration
import io.timetrack.timetrackapp.ui.types.TypeHistoryAdapter
import io.timetrack.timetrackapp.ui.types.TypeHistoryViewModel
import java.util.Date
import javax.inject.Inject
import org.slf4j.LoggerFactory

class FieldHistoryActivity : BaseActivity(), TypeHistoryViewModel.Listener, TypeHistoryAdapter.TypeHistoryClickListener {
    @Inject lateinit var activityManager: ActivityManager
    @Inject lateinit var typeManager: TypeManager
    @Inject lateinit var statisticsManager: StatisticsManager
    @Inject lateinit var formatManager: FormatManager
    @Inject lateinit var dateManager: DateManager
    @Inject lateinit var fieldManager: FieldManager
    @Inject lateinit var recyclerViewDecorator: RecyclerViewDecorator

    @BindView(R.id.previous) lateinit var prevButton: LinearLayout
    @BindView(R.id.next) lateinit var nextButton: LinearLayout
    @BindView(R.id.recyclerview) lateinit var recyclerView: RecyclerView

    @BindView(R.id.tracked_title_text) lateinit var trackedTitle: TextView
    @BindView(R.id.interval_title_text) lateinit var intervalTitle: TextView

    @BindView(R.id.premium_overlay) lateinit var premiumOverlay: RelativeLayout

    lateinit var headersDecoration: StickyRecyclerHeadersDecoration
    lateinit var typeHistoryViewModel: TypeHistoryViewModel

    /**
     * Stays null when the intent has no extras, so findById then receives null; if extras exist
     * without the key, Bundle.getLong yields 0 instead.
     */
    var fieldId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_field_history)
        setSupportActionBar(findViewById(R.id.main_toolbar))

        // The non-null assertion relies on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Must follow setContentView, because the @BindView fields are looked up in the inflated
        // layout and are used below.
        ButterKnife.bind(this)

        intent?.extras?.let {
            fieldId = it.getLong("field_id")
        }
        val field = fieldManager.findById(fieldId)

        typeHistoryViewModel = TypeHistoryViewModel(
            typeManager,
            activityManager,
            statisticsManager,
            userManager!!,
            dateManager,
            formatManager,
            this,
            null,
            null,
            field
        )
        // Seeds the model with the interval that contains the current moment, before any view is
        // wired to it.
        typeHistoryViewModel.updateCurrentInterval(Date())

        prevButton.setOnClickListener { view: View -> showPreviousInterval(view) }
        nextButton.setOnClickListener { view: View -> showNextInterval(view) }
        findViewById<LinearLayout>(R.id.interval_title).setOnClickListener { view: View -> openIntervalMenu(view) }

        recyclerView.run {
            val localLayoutManager = LinearLayoutManager(context)
            localLayoutManager.orientation = LinearLayoutManager.VERTICAL
            localLayoutManager.scrollToPosition(0)
            layoutManager = localLayoutManager
        }

        setupPremium()

        // The adapter and the header decoration both read rows from typeHistoryViewModel, and this
        // activity receives the chart-press callbacks.
        val adapter = TypeHistoryAdapter(this, typeHistoryViewModel, recyclerViewDecorator, this)
        recyclerView.adapter = adapter
        headersDecoration = StickyPaddingHeadersDecoration(adapter, recyclerViewDecorator)
        recyclerView.addItemDecoration(headersDecoration)

        // Registered last, once recyclerView.adapter is set, so the notifyDataSetChanged call in
        // onModelChange has an adapter to reach.
        typeHistoryViewModel.setListener(this)
    }

    /**
     * A null model blanks both titles, because the safe calls yield null text;
     * notifyDataSetChanged then rebinds every row.
     */
    override fun onModelChange(model: TypeHistoryViewModel?) {
        recyclerView.run {
            invalidate()
            trackedTitle.text = model?.formattedTotalDuration
            intervalTitle.text = model?.formatterInterval
            adapter?.notifyDataSetChanged()
        }
    }

    override fun didPressOnBarChart() {
        TODO("Not yet implemented")
    }

    override fun didPressOnLineChart() {
        TODO("Not yet implemented")
    }

    private fun openPremiumPurchase(view: View) {
        openPurchasePage("premium_accept", "view_type_history")
    }


    /**
     * Taps from users without premium plus are ignored without feedback, and the same gate applies
     * to the previous and next buttons.
     */
    private fun openIntervalMenu(view: View) {
        if (isPremiumPlus()) {
            showDayWeekMonthPopup(view)
        }
    }

    /**
     * Overlay visibility is decided once, in onCreate; the buy button gets its listener only in
     * the branch where the overlay is shown.
     */
    private fun setupPremium() {
        if (isPremiumPlus()) {
            premiumOverlay.visibility = View.GONE
        } else {
            premiumOverlay.visibility = View.VISIBLE
            val buy = findViewById<Button>(R.id.buy_button)
            buy.setOnClickListener { v: View -> openPremiumPurchase(v) }
        }
    }

    private fun showDayWeekMonthPopup(v: View) {
        val popup = PopupMenu(this, v)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.interval_popup, popup.menu)
        popup.setOnMenuItemClickListener { item: MenuItem -> selectIntervalMenuItem(item) }
        popup.show()
    }

    private fun showNextInterval(view: View) {
        if (isPremiumPlus()) {
            typeHistoryViewModel.next()
        }
    }

    private fun showPreviousInterval(view: View) {
        if (isPremiumPlus()) {
            typeHistoryViewModel.prev()
        }
    }

    /**
     * Turns a popup item into the interval type code passed to the model: day is 1, week is 2,
     * month is 3. For example, tapping Week calls setIntervalType(2) and returns true to mark the
     * click as handled. Any other item returns false and leaves the model unchanged.
     */
    private fun selectIntervalMenuItem(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_intervalDay -> {
                typeHistoryViewModel.setIntervalType(1)
                true
            }

            R.id.menu_intervalWeek -> {
                typeHistoryViewModel.setIntervalType(2)
                true
            }

            R.id.menu_intervalMonth -> {
                typeHistoryViewModel.setIntervalType(3)
                true
            }
            else -> false
        }
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(FieldHistoryActivity::class.java)
    }
}
