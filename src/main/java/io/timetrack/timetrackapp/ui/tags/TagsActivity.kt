/*
 * Shows the tags from the activity and type managers as one sorted list and opens a details screen
 * for a tapped tag. onCreate reads the tags, switches between the list and an empty-state view,
 * builds the FlexibleAdapter from TagItem rows and then registers on the event bus. Each
 * TagChangeEvent reloads the tags and posts the visibility and adapter refresh to the main looper.
 * onDestroy removes the bus registration made in onCreate.
 */
package io.timetrack.timetrackapp.ui.tags

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.event.TagChangeEvent
import io.timetrack.timetrackapp.ui.common.BaseActivity
import io.timetrack.timetrackapp.ui.common.CommonPaddingDecoration
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator
import io.timetrack.timetrackapp.ui.common.RowPositionUtils
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe

class TagsActivity : BaseActivity() {
    @Inject
    lateinit var activityManager: ActivityManager
    @Inject
    lateinit var typeManager: TypeManager
    @Inject
    lateinit var decorator: RecyclerViewDecorator

    @BindView(R.id.rvTags)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.emptyView)
    lateinit var emptyView: View

    /**
     * This is assigned in onCreate before the bus registration, so setupUI always finds it
     * initialised when an event triggers it.
     */
    lateinit var tagsAdapter: FlexibleAdapter<AbstractFlexibleItem<*>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tags)
        ButterKnife.bind(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val allTags = findTags()

        setupEmptyVisibility(allTags)

        recyclerView.layoutManager = SmoothScrollLinearLayoutManager(this)
        tagsAdapter = FlexibleAdapter(convert(allTags))
        recyclerView.adapter = tagsAdapter
        // The tapped row's name is passed to TagDetailsActivity under the extra key "tag". The
        // position is looked up in the adapter's current data set, which updateAdapter replaces on
        // every change.
        tagsAdapter.addListener(FlexibleAdapter.OnItemClickListener { _: View, position: Int ->
            val item = tagsAdapter.getItem(position) as AbstractFlexibleItem<*>
            val tagItem = item as TagItem
            startActivity(
                Intent(this@TagsActivity, TagDetailsActivity::class.java).putExtra(
                    "tag",
                    tagItem.name
                )
            )
            false
        })

        recyclerView.addItemDecoration(CommonPaddingDecoration(decorator))
        // The plain divider is added only when the decorator is disabled, while
        // CommonPaddingDecoration is applied in both cases.
        if(!decorator.isEnabled) {
            recyclerView.addItemDecoration(
                DividerItemDecoration(
                    this,
                    LinearLayoutManager.VERTICAL
                )
            )
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()

        // Registration comes last so that a TagChangeEvent cannot reach setupUI before the adapter
        // exists.
        bus.register(this)
    }

    @Suppress("UNCHECKED_CAST")
    private fun convert(tags:List<String>) : List<AbstractFlexibleItem<*>> {
        // Each tag becomes a TagItem. The whole list goes to RowPositionUtils, and each item gets
        // the activity's decorator before the list is copied into the adapter's item type.
        val items = tags.map { tag -> TagItem.buildFromTag(tag) }
        RowPositionUtils.setupPositions(items)

        for (item in items) {
            val categoryItem = item as TagItem
            categoryItem.setDecorator(decorator)
        }

        val data = ArrayList<AbstractFlexibleItem<*>>()
        data.addAll(items)
        return data
    }

    @Subscribe
    fun onChange(@Suppress("UNUSED_PARAMETER") event: TagChangeEvent?) {
        setupUI()
    }

    override fun onDestroy() {
        bus.unregister(this)
        super.onDestroy()
    }

    private fun findTags(): List<String> {
        val activityTags = activityManager.findTags()
        val typeTags = typeManager.findTags()

        // The HashSet drops tags found in both managers, and the sort puts back the order that
        // hashing loses. For example, activity tags [work, gym] and type tags [gym, alpha] give
        // [alpha, gym, work].
        val allTags = activityTags.toHashSet()
        allTags.addAll(typeTags)

        val array = allTags.toMutableList()
        array.sort()
        return array
    }

    private fun setupEmptyVisibility(tags: List<String>) {
        // After each call, whether from onCreate or from a change event, exactly one of the empty
        // view and the list is visible.
        if (tags.isEmpty()) {
            findViewById<TextView>(R.id.title).text = getString(R.string.tags)
            findViewById<TextView>(R.id.subTitle).text =
                getString(R.string.you_have_not_defined_any_annotation_tags_yet)

            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    fun setupUI() {
        val allTags = findTags()

        // Subscribers run on the posting thread, so the view and adapter updates are moved onto
        // the main thread.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            setupEmptyVisibility(allTags)
            updateAdapter(this, allTags)
        }
    }

    /**
     * Rebuilds every row from the fresh tag list and replaces the adapter's whole data set.
     */
    private fun updateAdapter(activity: TagsActivity, tags: List<String>) {
        activity.tagsAdapter.updateDataSet(activity.convert(tags), true)
    }
}
