/*
 * Drives the goal editor under Robolectric to check that the count typed on the occurrence number
 * picker is the count shown on the occurrence row. The test first stores a paid account type, then
 * picks the second "based on" option, opens the picker, presses one keypad key and then Set. Each
 * step that shows a dialog or fragment is followed by idling the main looper or by running the
 * pending fragment transactions, so the next lookup finds the view it needs.
 */
package io.timetrack.timetrackapp.ui.goals

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.model.User.AccountType
import io.timetrack.timetrackapp.ui.types.TypesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * An occurrence goal's count, typed on the goal editor's number picker (whose keypad uses the picker library's
 * packaged font), shows on its row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class GoalOccurrenceTest {

    @Test
    fun theCountTypedOnThePickerShowsOnTheOccurrenceRow() {
        // Occurrence goals are paid; the test grants them.
        val users = TypesFragment().also { MainApplication.inject(it) }.userManager
        // The account type is saved before the editor activity is built, so the paid tier is
        // already stored when the editor is set up.
        users.save(users.currentUser().apply { accountType = AccountType.PREMIUM_PLUS })
        val edit = Robolectric.buildActivity(EditGoalActivity::class.java,
            Intent(MainApplication.getInstance(), EditGoalActivity::class.java)).setup().get()

        edit.findViewById<View>(R.id.row_based_on).performClick()
        ShadowLooper.idleMainLooper()
        // getLatestDialog returns the newest dialog Robolectric has recorded, so the looper is
        // idled first and the cast to AlertDialog has something to act on.
        val basedOn = (ShadowDialog.getLatestDialog() as AlertDialog).listView as ListView
        // Position 1 is the list's second entry. The view, the position and the id all point at
        // that same entry.
        basedOn.performItemClick(basedOn.getChildAt(1), 1, 1)
        ShadowLooper.idleMainLooper()

        edit.findViewById<View>(R.id.row_occurrence).performClick()
        // Makes the dialog fragment committed by the click findable by its tag at once; without
        // this call findFragmentByTag returns null and the cast throws.
        edit.supportFragmentManager.executePendingTransactions()
        val picker = (edit.supportFragmentManager.findFragmentByTag("occurrenceDialog") as NumberPickerDialogFragment).requireView()
        // The keypad's first key, then Set: the number the picker shows is the goal's count.
        picker.findViewById<View>(R.id.first).findViewById<View>(R.id.key_left).performClick()
        // Read before Set is pressed. The check below only needs a leading 1, so it does not
        // depend on how the picker formats the number.
        val typed = picker.findViewById<TextView>(R.id.number).text.toString()
        picker.findViewById<View>(R.id.done_button).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(typed.startsWith("1"))
        assertEquals(typed, edit.findViewById<TextView>(R.id.textview_occurrence).text.toString())
    }
}
