/*
 * Shows a list of MoreRow entries in a RecyclerView with sticky section headers and reports taps
 * to a MoreClickListener by row index. Each row is bound by MoreViewHolder, which fills in the
 * title and tinted icon, then lets the RecyclerViewDecorator style it from its rowPosition.
 * getHeaderId does the grouping: adjacent rows with the same section value share one header,
 * inflated from row_header_more and never bound with data.
 */
package io.timetrack.timetrackapp.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.GlobalHeaderViewHolder
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator
import io.timetrack.timetrackapp.utils.ContextUtils
import io.timetrack.timetrackapp.utils.ImageUtils

@StabilityInferred(parameters = 0)
class MoreAdapter(
    private val context: Context,
    private val listener: MoreClickListener,
    private val rows: List<MoreRow>,
    private val decorator: RecyclerViewDecorator
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyRecyclerHeadersAdapter<MoreAdapter.MoreRowHeaderViewHolder> {

    /**
     * The index is a position in the rows list given to this adapter, so the caller can look up
     * the tapped MoreRow there.
     */
    interface MoreClickListener {
        fun didPressOnIndex(index: Int)
    }

    open inner class PremiumViewHolder(
        v: View,
        protected var context: Context,
        protected var decorator: RecyclerViewDecorator
    ) : RecyclerView.ViewHolder(v), View.OnClickListener {

        protected var vName: TextView
        private var vImageView: ImageView
        protected var pos: Int = 0
        protected var typeId: Long? = null

        init {
            vName = v.findViewById<View>(R.id.name) as TextView
            vImageView = v.findViewById<View>(R.id.imageicon) as ImageView
            v.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            listener.didPressOnIndex(pos)
        }
    }

    open inner class MoreViewHolder(
        v: View,
        protected var context: Context,
        protected var decorator: RecyclerViewDecorator
    ) : RecyclerView.ViewHolder(v), View.OnClickListener {

        protected var vName: TextView
        private var vImageView: ImageView
        protected var pos: Int = 0
        protected var typeId: Long? = null


        init {
            vName = v.findViewById<View>(R.id.name) as TextView
            vImageView = v.findViewById<View>(R.id.imageicon) as ImageView

            v.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // pos holds the position from the most recent bind, so the reported index matches the
            // row this recycled holder currently shows.
            listener.didPressOnIndex(pos)
        }

        /**
         * Must run on every bind: holders are recycled, so the title, icon, stored position and
         * decoration are all overwritten for the new row.
         */
        fun setup(row: MoreRow, position: Int) {

            vName.text = row.title
            // The drawable comes from the row's icon string and is tinted with ContextUtils'
            // untracked color, so every row gets the same tint.
            vImageView.setImageDrawable(ImageUtils.getTypeImage(context, row.icon, ContextUtils.getUntrackedColor(context)))

            pos = position
            // rowPosition defaults to BETWEEN when the row doesn't set it.
            decorator.decorate(itemView, row.rowPosition)
        }
    }

    @StabilityInferred(parameters = 1)
    class MoreRowHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * getItemViewType reports 1 for every position, so each item becomes a MoreViewHolder.
         */
        if (viewType == 0) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.header_global, parent, false)
            return GlobalHeaderViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_more, parent, false)
            return MoreViewHolder(v, context, decorator)
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): MoreRowHeaderViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.row_header_more, parent, false)

        return MoreRowHeaderViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MoreViewHolder) {
            holder.setup(rows[position], position)
        }
    }

    /**
     * Headers keep the static content of row_header_more, so nothing is bound per section.
     */
    override fun onBindHeaderViewHolder(vh: MoreRowHeaderViewHolder?, position: Int) {}

    override fun getItemCount(): Int {
        return rows.size
    }

    override fun getItemViewType(position: Int): Int {
        //0 is reserved for the header... so we force everything to be 1
        return 1
    }

    override fun getHeaderId(position: Int): Long {
        // Example: sections 1, 1, 2 give one header above rows 0–1 and a new header above row 2.
        return rows[position].section
    }
}
