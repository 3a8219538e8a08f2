/*
 * Shows the state of the signed-in account and runs the account actions. updateViews reads the
 * user manager and the sync manager, then switches between a signed-in set of controls (sync info,
 * sync, sign out, delete) and a signed-out set (sign in, sign up). It runs on resume, after
 * sign-in returns, and after each sync or sign-out. Sign-up leads into sign-in through two result
 * launchers, and a successful sign-in starts a sync. Sync and deletion run off the main thread and
 * report back through runOnUiThread, which skips the update once the activity is finishing or
 * destroyed.
 */
package io.timetrack.timetrackapp.ui.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.SyncService
import io.timetrack.timetrackapp.core.repository.DatabaseHelper
import io.timetrack.timetrackapp.core.sync.SyncManager
import io.timetrack.timetrackapp.databinding.UserBinding
import io.timetrack.timetrackapp.ui.common.BaseActivity
import io.timetrack.timetrackapp.ui.other.LoginActivity
import io.timetrack.timetrackapp.ui.other.Result
import io.timetrack.timetrackapp.ui.other.SignupActivity
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.Executor
import javax.inject.Inject

/**
 * The account screen: who is signed in, the plan, the last sync, and sign in, sign up, sync,
 * sign out and account deletion.
 */
class UserActivity : BaseActivity() {

    /**
     * onCreate passes syncManager, databaseHelper and executor into the view model, so these
     * injected fields must be set before it runs.
     */
    @Inject
    lateinit var syncService: SyncService
    @Inject
    lateinit var syncManager: SyncManager
    @Inject
    lateinit var databaseHelper: DatabaseHelper
    @Inject
    lateinit var executor: Executor

    private lateinit var binding: UserBinding
    private lateinit var viewModel: UserViewModel

    // A fresh sign-in starts a sync, so the account's data reaches this device.
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // Only a sign-in that ends with RESULT_OK triggers the sync.
            syncService.sync()
        }
        // This runs for every result, so a cancelled sign-in still leaves the screen up to date.
        updateViews()
    }

    // As on the welcome screen, a finished sign-up goes on to sign-in with the new credentials.
    private val signupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // The sign-up result carries the credentials as extras, and they are passed to the
            // login intent under the same keys; if the result has no data, the login intent goes
            // out without them.
            val login = Intent(this, LoginActivity::class.java)
            result.data?.let {
                login.putExtra("username", it.getStringExtra("username"))
                login.putExtra("password", it.getStringExtra("password"))
            }
            // Launching through loginLauncher sends the sign-in result to the callback above,
            // which syncs and refreshes.
            loginLauncher.launch(login)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()

        // onCreate builds a new view model each time, so a recreated activity gets its own,
        // sharing the injected managers and executor.
        viewModel = UserViewModel(syncManager, userManager, databaseHelper, executor)

        binding.userSync.setOnClickListener { onSync() }
        binding.userSignIn.setOnClickListener { loginLauncher.launch(Intent(this, LoginActivity::class.java)) }
        binding.userSignUp.setOnClickListener { signupLauncher.launch(Intent(this, SignupActivity::class.java)) }
        binding.userGoPremium.setOnClickListener { openPurchasePage("premium_show", "user") }
        binding.userLogout.setOnClickListener { onLogout() }
        binding.userDelete.setOnClickListener { onDelete() }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here picks up changes made while the screen was hidden, such as a purchase
        // started from the go-premium button.
        updateViews()
    }

    private fun updateViews() {
        val user = userManager.currentUser()
        // Signed in means not offline and a non-blank email; an offline user, or one whose email
        // is null or blank, gets the signed-out layout.
        val online = !user.isOffline && !user.email.isNullOrBlank()

        binding.userEmail.text = if (online) user.email else "Not signed in"

        // The checks run in order, so Premium Plus wins over plain premium, and any other user is
        // Free.
        val plan = when {
            userManager.isPremiumPlus -> "Premium Plus"
            userManager.hasPremiumFunctionality() -> getString(R.string.premium)
            else -> "Free"
        }
        val expiresAt = userManager.expiresAt()
        // With an expiry date the text is the plan name followed by ", until" and the date in the
        // default locale's date format; without one it is the plan name alone.
        binding.userAccountInfo.text =
            if (expiresAt != null) "$plan, until ${DateFormat.getDateInstance().format(expiresAt)}" else plan

        // A lastSync of 0 or less counts as never synced; any other value is read as epoch
        // milliseconds.
        val lastSync = if (user.lastSync > 0) DateFormat.getDateTimeInstance().format(Date(user.lastSync)) else "never"
        binding.userSyncInfo.text = "Last sync: $lastSync\nChanges not synced: ${syncManager.unsyncedRecordsCount()}"

        // The two visibilities are always opposite, so only one group of controls shows at a time;
        // the go-premium button depends only on the plan.
        val onlineVisibility = if (online) View.VISIBLE else View.GONE
        val offlineVisibility = if (online) View.GONE else View.VISIBLE
        binding.userSyncInfo.visibility = onlineVisibility
        binding.userSync.visibility = onlineVisibility
        binding.userLogout.visibility = onlineVisibility
        binding.userDelete.visibility = onlineVisibility
        binding.userSignIn.visibility = offlineVisibility
        binding.userSignUp.visibility = offlineVisibility
        binding.userGoPremium.visibility = if (userManager.hasPremiumFunctionality()) View.GONE else View.VISIBLE
    }

    private fun onSync() {
        binding.pbHeaderProgress.visibility = View.VISIBLE
        // The button stays disabled until the callback runs, so a second sync cannot start while
        // one is still running.
        binding.userSync.isEnabled = false
        // The view model calls back on the executor's thread.
        viewModel.sync { result ->
            runOnUiThread {
                // The result can arrive after the activity is finishing or destroyed; returning
                // here leaves its views untouched in that case.
                if (isFinishing || isDestroyed) return@runOnUiThread
                binding.pbHeaderProgress.visibility = View.GONE
                binding.userSync.isEnabled = true
                if (result is Result.Error) {
                    showWarning(result.message)
                }
                updateViews()
            }
        }
    }

    private fun onLogout() {
        MaterialAlertDialogBuilder(this)
            .setMessage("Sign out of ${userManager.currentUser().email}?")
            .setPositiveButton(R.string.ok) { _, _ -> viewModel.signout { updateViews() } }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun onDelete() {
        MaterialAlertDialogBuilder(this)
            .setMessage("Delete this account and its data on the server?")
            .setPositiveButton(R.string.ok) { _, _ -> deleteAccount() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * The server deletes the account first; only then is the user signed out on this device.
     */
    private fun deleteAccount() {
        binding.userDeleteProgress.visibility = View.VISIBLE
        binding.userDeleteProgressText.text = "Deleting account…"
        // Delete stays disabled until the server call returns, so one tap sends only one request.
        binding.userDelete.isEnabled = false
        executor.execute {
            // Any exception is caught and kept as a value, so the UI thread decides what to show.
            val error = try {
                syncManager.deleteAccount()
                null
            } catch (e: Exception) {
                e
            }
            runOnUiThread {
                if (isFinishing || isDestroyed) return@runOnUiThread
                binding.userDeleteProgress.visibility = View.GONE
                binding.userDelete.isEnabled = true
                if (error != null) {
                    showWarning(error.message ?: "Error deleting account")
                } else {
                    // Sign-out happens only after the server call succeeded; on error the user
                    // stays signed in and sees the exception's message, or a fallback text when it
                    // has none.
                    viewModel.signout { updateViews() }
                }
            }
        }
    }
}
