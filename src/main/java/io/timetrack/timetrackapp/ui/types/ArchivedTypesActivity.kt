/*
 * Shows the archived types for the type id passed in the launching intent, and opens the details
 * screen for a tapped row. onCreate does everything in order: it inflates and binds the views,
 * reads the id, queries the type manager, converts the results into list items, then wires up the
 * adapter, click handling and decorations.
 */
package io.timetrack.timetrackapp.ui.types

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.common.BaseActivity
import io.timetrack.timetrackapp.ui.common.CommonPaddingDecoration
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class ArchivedTypesActivity : BaseActivity() {
    @Inject
    lateinit var typeManager: TypeManager

    @Inject
    lateinit var decorator: RecyclerViewDecorator

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView
    /**
     * Holds the same converted rows as the adapter on screen but is never attached to the view;
     * the click listener uses it only to map a tapped position back to a row.
     */
    lateinit var typesAdapter: FlexibleAdapter<AbstractFlexibleItem<*>>

    /**
     * Stays 0 when the intent has no extras, and Bundle.getLong also gives 0 when the key is
     * missing.
     */
    var typeId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_archived_types)
        // Binding must come after setContentView so that recyclerView resolves against the
        // inflated layout.
        ButterKnife.bind(this)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (intent != null && intent.extras != null) {
            typeId = intent.extras!!.getLong("type_id")
        }

        val types: List<Type> = typeManager.findArchived(typeId)
        recyclerView.layoutManager = SmoothScrollLinearLayoutManager(this)
        val items = ArrayList<AbstractFlexibleItem<*>>()
        items.addAll(TypesViewModel.convert(types))
        typesAdapter = FlexibleAdapter(items)
        val adapter = FlexibleAdapter(TypesViewModel.convert(types))
        // The type is fetched again by id before launching details, and the !! throws if the
        // manager no longer finds it.
        adapter.addListener(FlexibleAdapter.OnItemClickListener { view, position ->
            val typeId = (typesAdapter.getItem(position) as TypesItem).id
            val type = typeManager.findById(typeId)

            val intent = Intent(this@ArchivedTypesActivity, TypeDetailsActivity::class.java).putExtra("type_id", type!!.id)
            startActivity(intent)
            false
        })
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(CommonPaddingDecoration(decorator))
        // Dividers are added only when the padding decorator is turned off.
        if (!decorator.isEnabled) {
            recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
    }
}
