/*
 * Shows the More screen, whose list MoreHelper renders in a ComposeView. onViewCreated builds the
 * helper, sets its click handler, fills the content with the premium-plus state and then registers
 * on the event bus. onDestroyView unregisters, so license changes refresh the list only while the
 * view exists.
 */
package io.timetrack.timetrackapp.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.event.LicenseChangeEvent
import io.timetrack.timetrackapp.ui.common.BaseFragment
import io.timetrack.timetrackapp.ui.more.MoreAction
import io.timetrack.timetrackapp.ui.more.MoreHelper
import io.timetrack.timetrackapp.ui.other.RateMeMaybe
import io.timetrack.timetrackapp.ui.user.PremiumActivity
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe

class MoreFragment : BaseFragment() {

    private var moreHelper: MoreHelper? = null

    @Inject
    lateinit var decorator: RecyclerViewDecorator

    override fun getTitle(): Int = R.string.more

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onDestroyView() {
        bus.unregister(this)
        super.onDestroyView()
    }


    @Suppress("unused")
    @Subscribe
    fun onLicenseChange(event: LicenseChangeEvent?) {
        moreHelper?.updateData(userManager.isPremiumPlus)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideToolbarIfNecessary(view)

        moreHelper = MoreHelper(
            view.findViewById<ComposeView>(R.id.more_compose_view),
            requireContext(),
            viewLifecycleOwner
        ).apply {
            refreshTheme()
        }
        // The rate item is matched by id and opens a forced rating prompt with source "more". The
        // premium entry goes through openPurchasePage rather than a plain activity start. Any
        // other item starts its activityClass.
        moreHelper?.setOnItemClick { moreItem: MoreAction ->
            if (moreItem.id == "rate") {
                RateMeMaybe.forceRate(
                    requireActivity(),
                    "more"
                )
            } else if (moreItem.activityClass == PremiumActivity::class.java
            ) {
                openPurchasePage(
                    "premium_show",
                    "more"
                )
            } else {
                startActivity(Intent(activity, moreItem.activityClass))
            }
        }
        moreHelper?.setupContent()
        moreHelper?.updateData(userManager.isPremiumPlus)
        // Registered after the helper is set up, pairing with the unregister in onDestroyView.
        bus.register(this)
    }

}
