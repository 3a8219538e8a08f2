/*
 * Shows a full-screen dialog fragment with a list of change entries. newInstance stores the
 * entries as a serializable argument, and onCreateView reads them back into a RecyclerView. That
 * list uses a single item layout taken from itemLayoutOption, which is saved and restored with the
 * instance state. presentAutomatically decides from presentationOption whether to show the dialog.
 * It records the app's version code in a private preferences file, so IF_NEEDED shows the dialog
 * once for each new version.
 */
package io.github.cytemex.whatsnew2

import android.content.Context
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.github.cytemex.whatsnew.R
import io.github.cytemex.whatsnew.databinding.WhatsnewItemBinding
import io.github.cytemex.whatsnew.databinding.WhatsnewItemIosBinding
import io.github.cytemex.whatsnew.databinding.WhatsnewMainBinding
import io.github.cytemex.whatsnew2.util.ItemLayoutOption
import io.github.cytemex.whatsnew2.util.PresentationOption
import java.io.Serializable

/** One entry of the "What's new" list. */
class WhatsNewItem(val title: String, val content: String, val imageResource: Int = 0) : Serializable

/**
 * A dialog listing what changed in this version of the app. presentAutomatically shows it at most
 * once per app version, remembered in its own SharedPreferences.
 */
class WhatsNew : DialogFragment() {
    /**
     * Read only by presentAutomatically, so set it before calling that.
     */
    var presentationOption = PresentationOption.IF_NEEDED
    /**
     * Must be set before the view is created; the adapter keeps the value it had at that point.
     */
    var itemLayoutOption = ItemLayoutOption.NORMAL

    /**
     * Called from onDismiss after the dialog closes.
     */
    private var onDismissListener: (() -> Unit)? = null

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    /** Shows the dialog when the presentation option asks for it; returns whether it was shown. */
    fun presentAutomatically(activity: FragmentActivity): Boolean {
        val prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val version = PackageInfoCompat.getLongVersionCode(
            activity.packageManager.getPackageInfo(activity.packageName, 0)
        )
        val present = when (presentationOption) {
            PresentationOption.ALWAYS -> true
            PresentationOption.NEVER -> false
            // The infix and binds tighter than !=, so this tests the debuggable flag bit.
            PresentationOption.DEBUG -> activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            // A missing entry reads as -1, so the first call after install shows the dialog.
            // Example: a stored 41 with current 42 shows it and stores 42; the next call finds 42
            // and returns false.
            PresentationOption.IF_NEEDED -> prefs.getLong(KEY_LAST_VERSION, -1L) != version
        }
        val fragmentManager = activity.supportFragmentManager
        // Committing a fragment transaction after the state is saved throws. The call therefore
        // returns false without recording the version, which leaves a later call free to show the
        // dialog.
        if (!present || fragmentManager.isStateSaved) return false
        // The version is recorded for every option that shows the dialog, not only IF_NEEDED.
        prefs.edit().putLong(KEY_LAST_VERSION, version).apply()
        show(fragmentManager, TAG)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the layout by enum name, so a recreated dialog keeps the same item look.
        savedInstanceState?.getString(STATE_ITEM_LAYOUT)?.let { itemLayoutOption = ItemLayoutOption.valueOf(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_ITEM_LAYOUT, itemLayoutOption.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WhatsnewMainBinding.inflate(inflater, container, false)
        binding.titleTextView.text = TITLE
        binding.button.text = BUTTON
        binding.button.setOnClickListener { dismiss() }
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val items = arguments?.getSerializable(ARG_ITEMS) as? ArrayList<WhatsNewItem> ?: arrayListOf()
        binding.itemsRecyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.itemsRecyclerView.adapter = ItemAdapter(items, itemLayoutOption)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is built, so its size and animation are set here;
        // MATCH_PARENT both ways makes it fill the screen.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setWindowAnimations(R.style.WhatsNewDialogAnimation)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the one the button triggers.
        onDismissListener?.invoke()
    }

    /**
     * image is null for the NORMAL layout, which has no image view.
     */
    private class ItemHolder(view: View, val title: TextView, val content: TextView, val image: ImageView?) :
        RecyclerView.ViewHolder(view)

    private class ItemAdapter(val items: List<WhatsNewItem>, val layout: ItemLayoutOption) :
        RecyclerView.Adapter<ItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Every item uses the same layout, so viewType is not consulted.
            return when (layout) {
                ItemLayoutOption.NORMAL -> WhatsnewItemBinding.inflate(inflater, parent, false)
                    .let { ItemHolder(it.root, it.itemTitleTextView, it.itemContentTextView, null) }
                ItemLayoutOption.LIKE_IOS -> WhatsnewItemIosBinding.inflate(inflater, parent, false)
                    .let { ItemHolder(it.root, it.itemTitleTextView, it.itemContentTextView, it.itemImageView) }
            }
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            holder.content.text = item.content
            holder.image?.apply {
                // Holders are reused, so the image view is hidden when the item has none;
                // otherwise a previous item's picture would show. An imageResource of 0 means no
                // image.
                visibility = if (item.imageResource != 0) View.VISIBLE else View.GONE
                if (item.imageResource != 0) setImageResource(item.imageResource)
            }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        /**
         * Fragment tag passed to show.
         */
        private const val TAG = "WhatsNew"
        private const val PREFS_NAME = "whatsnew"
        private const val KEY_LAST_VERSION = "last_version"
        private const val ARG_ITEMS = "items"
        private const val STATE_ITEM_LAYOUT = "item_layout"
        private const val TITLE = "What's New"
        private const val BUTTON = "Continue"

        @JvmStatic
        fun newInstance(vararg items: WhatsNewItem): WhatsNew = WhatsNew().apply {
            // Copied into an ArrayList because onCreateView casts the stored argument back to
            // ArrayList; the vararg array alone would fail that cast and give an empty list.
            arguments = Bundle().apply { putSerializable(ARG_ITEMS, ArrayList(items.asList())) }
        }
    }
}
