/*
 * Lets the user edit a SimpleDateFormat pattern for CSV export and shows today's date formatted
 * with it as a live sample. onCreate loads the stored pattern from the current user's settings,
 * and the checkbox decides whether the field can be edited. The text watcher keeps previousCorrect
 * as the last pattern that parsed and puts it back when an edit no longer parses. Saving is
 * limited to premium-plus users: it writes the pattern, or an empty string when unchecked, into
 * the user's settings, saves the user, passes the value to FormatManager and closes the screen.
 */
package io.timetrack.timetrackapp.ui.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.FormatManager
import io.timetrack.timetrackapp.ui.common.BaseActivity
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

class CSVFormatActivity : BaseActivity() {
    @Inject
    lateinit var formatManager: FormatManager

    /**
     * Last pattern that SimpleDateFormat accepted. Edits that fail to parse are replaced by it,
     * and onCreate seeds it from the saved setting.
     */
    private var previousCorrect: String? = ""

    lateinit var checkbox: CheckBox
    lateinit var editText: EditText
    lateinit var exampleTextView: TextView

    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_csv_format)
        setupToolbar()
        checkbox = findViewById(R.id.enabled_checkbox)
        editText = findViewById(R.id.edit_text)
        exampleTextView = findViewById(R.id.example)


        val user = userManager.currentUser()
        val customCSVFormat = user.settings.customCSVFormat
        // An empty stored pattern means the custom format is off, so the box starts unchecked and
        // no sample is shown.
        if (!TextUtils.isEmpty(customCSVFormat)) {
            previousCorrect = customCSVFormat
            editText.setText(customCSVFormat)
            checkbox.isChecked = true
            // A stored pattern such as yyyy-MM-dd would show today's date in that form.
            val dateFormat = SimpleDateFormat(editText.text.toString())
            exampleTextView.text = dateFormat.format(Date())
        } else {
            editText.setText("")
            checkbox.isChecked = false
        }
        // The field is editable only while the box is ticked, and onCheckedChanged keeps the two
        // in step after this.
        editText.isEnabled = checkbox.isChecked

        checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChanged(buttonView, isChecked)
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // An invalid pattern reverts the text to the last one that parsed
                try {
                    val dateFormat = SimpleDateFormat(editText.text.toString())
                    exampleTextView.text = dateFormat.format(Date())
                    previousCorrect = editText.text.toString()
                } catch (e: Exception) {
                    // setText runs this watcher again with the restored text, which parses and so
                    // leaves previousCorrect as it was.
                    editText.setText(previousCorrect)
                    // Puts the caret after the restored text so that typing carries on at the end.
                    editText.setSelection(previousCorrect!!.length)
                }

            }

            override fun afterTextChanged(s: Editable) {
                val dateFormat = SimpleDateFormat(editText.text.toString())
                exampleTextView.text = dateFormat.format(Date())
            }
        })

        val saveButton = findViewById<ImageButton>(R.id.toolbar_save)
        saveButton.setOnClickListener { v -> onSaveClicked(v) }
    }

    private fun onSaveClicked(view: View) {
        save()
    }

    private fun save() {
        // Users without premium-plus get the premium prompt, and nothing is saved.
        if (isPremiumPlus) {
            val user = userManager.currentUser()
            val settings = user.settings

            if (checkbox.isChecked) {
                settings.customCSVFormat = editText.text.toString()
            } else {
                // An unchecked box clears the stored pattern even if the field still holds text.
                settings.customCSVFormat = ""
            }

            userManager.save(user)
            // Reads the value back from settings, so FormatManager gets exactly what was just
            // stored.
            formatManager.setCustomCSVFormat(settings.customCSVFormat)

            finish()
        } else {
            showPremiumMessage("custom-csv")
        }
    }

    private fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        editText.isEnabled = isChecked
    }
}
