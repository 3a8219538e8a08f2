/*
 * Shows one card for each offer code passed in the intent extras under month_code, year_code and
 * premium_code. A card is made visible only when its code is present and not blank; otherwise it
 * keeps the visibility set in the layout. Only the premium card gets a click listener.
 */
package io.timetrack.timetrackapp.ui.other

import android.os.Bundle
import android.view.View
import io.timetrack.timetrackapp.databinding.OfferCodesBinding
import io.timetrack.timetrackapp.ui.common.BaseActivity
import org.slf4j.LoggerFactory

class OfferCodesActivity: BaseActivity() {

    private lateinit var binding: OfferCodesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OfferCodesBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Without extras, no card's visibility is changed.
        if (intent != null && intent.extras != null) {
            val monthlyCode = intent.extras!!.getString("month_code")
            // isBlank treats a code made only of whitespace the same as a missing one.
            if (monthlyCode != null && !monthlyCode.isBlank()) {
                binding.monthlyCard.visibility = View.VISIBLE
            }
            val annualCode = intent.extras!!.getString("year_code")
            if (annualCode != null && !annualCode.isBlank()) {
                binding.annualCard.visibility = View.VISIBLE
            }
            val premiumCode = intent.extras!!.getString("premium_code")
            if (premiumCode != null && !premiumCode.isBlank()) {
                binding.premiumCard.visibility = View.VISIBLE
                binding.premiumCard.setOnClickListener(:: onPremiumClick)
            }

        }

    }

    private fun onPremiumClick(view: View) {
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(ImportActivity::class.java)
    }

}
