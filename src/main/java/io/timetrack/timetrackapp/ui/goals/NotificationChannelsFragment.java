/*
 * Lists the notification channels in the goal channel group and lets the user add, delete or
 * configure them. Opening the view fills a FlexibleAdapter from the system channels, and the
 * floating button asks for a name and creates a channel with a random id. Tapping a row stores its
 * channel id and shows SelectActionDialogFragment, which passes the picked index back to
 * selectedAction. That field carries the choice across the dialog and is kept in the saved state
 * so it survives recreation. Channel APIs used here need Android O or later, hence the class
 * annotation.
 */
package io.timetrack.timetrackapp.ui.goals;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.ui.common.AbstractDialogFragment;
import io.timetrack.timetrackapp.ui.common.BaseFragment;
import io.timetrack.timetrackapp.utils.EventUtils;
import io.timetrack.timetrackapp.utils.NotificationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationChannelsFragment extends BaseFragment {

    protected RecyclerView recyclerView;
    protected FlexibleAdapter<AbstractFlexibleItem> channelsAdapter;
    /**
     * Id of the last tapped channel; the action dialog reports only an index, so this field tells
     * selectedAction which channel to act on.
     */
    private String selectedChannelId = null;

    /**
     * Builds a fresh list on each call from the channels currently in the goal group, one
     * ChannelsItem with id and display name per channel; an empty group gives an empty list.
     */
    private List<AbstractFlexibleItem> getItems() {

        List<AbstractFlexibleItem> modelData = new ArrayList<>();
        List<NotificationChannel> channels = NotificationUtils.findNotificationChannelsForGroup(getContext(), "GOAL_CHANNEL_GROUP_ID");
        for (NotificationChannel channel : channels) {
            modelData.add(
                    new ChannelsItem(channel.getId(), channel.getName().toString())
            );
        }
        return modelData;
    }

    /**
     * Static entry point used by the floating button; it just opens the name dialog on the given
     * fragment.
     */
    public static void showCreateChannelDialog(NotificationChannelsFragment context) {
        context.showStringDialog();
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so a stored id is restored only when the fragment
        // is recreated.
        if (savedInstanceState != null) {
            selectedChannelId = savedInstanceState.getString("selectedChannelId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedChannelId", selectedChannelId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_channels, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        // The cast requires the host to be an AppCompatActivity, otherwise it throws
        // ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);

        // The support action bar is non-null here because the toolbar was installed as it on the
        // line above.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SmoothScrollLinearLayoutManager layoutManager = new SmoothScrollLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        channelsAdapter = new FlexibleAdapter<>(getItems());
        recyclerView.setAdapter(channelsAdapter);
        recyclerView.setHasFixedSize(true); //Size of RV will not change

        channelsAdapter.addListener(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        channelsAdapter.setLongPressDragEnabled(true) //Enable long press to drag items
                .setHandleDragEnabled(true);

        channelsAdapter.addListener(new FlexibleAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                // The id is stored before the dialog opens; request code 2 with this fragment as
                // target is what lets the dialog reach selectedAction later.
                selectedChannelId = ((ChannelsItem) channelsAdapter.getItem(position)).getId();
                SelectActionDialogFragment dialogFragment = new SelectActionDialogFragment();
                dialogFragment.setTargetFragment(NotificationChannelsFragment.this, 2);
                dialogFragment.show(getFragmentManager(), "SelectAction");
                return false;
            }
        });

        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showCreateChannelDialog(NotificationChannelsFragment.this);
            }
        });
        setupFab(fab);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every start, so returning to the screen is counted again.
        EventUtils.trackEvent("view_channels", "application");
    }

    /**
     * Handles the action picked in {@link SelectActionDialogFragment}: deletes the selected channel
     * or opens its notification settings.
     */
    public void selectedAction(int position) {
        // Index 0 of the select_action array means delete; any other index opens the system
        // settings for the channel.
        if (position == 0) {
            // The default goal channel may not be deleted, so a warning is shown and no
            // confirmation dialog is built.
            if ("GOAL_CHANNEL_ID".equals(selectedChannelId)) {
                showWarning(getString(R.string.message_delete_channel));
                return;
            }
            MaterialAlertDialogBuilder builder = getBuilder();
            builder.setTitle(R.string.delete_channel).setMessage(R.string.delete_channel_message)
                    .setPositiveButton(R.string.action_delete, (dialog, which) -> {
                        // Checked again inside the confirm handler, ignoring case, so the default
                        // channel is still kept if the id changed while the dialog was open.
                        if (selectedChannelId.equalsIgnoreCase("GOAL_CHANNEL_ID")) {
                            return;
                        }
                        removeNotification(selectedChannelId);
                        // The list is rebuilt after deleting so the removed channel disappears
                        // from the screen.
                        reload();
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.cancel();
                    }
                );
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            String packageName = getActivity().getPackageName();
            // Tries the per-channel settings screen first; if no activity handles that intent, it
            // falls back to the app's general notification settings.
            try {

                startActivity(new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                        .putExtra(Settings.EXTRA_CHANNEL_ID, selectedChannelId));
            } catch (ActivityNotFoundException ex) {
                startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName));
            }
        }
    }


    private void reload() {
        // Replaces the adapter data with a freshly queried list instead of removing single rows.
        channelsAdapter.updateDataSet(getItems());
    }

    private void removeNotification(String channelId) {

        NotificationManager notificationManager =
                getActivity().getSystemService(NotificationManager.class);
        notificationManager.deleteNotificationChannel(channelId);
    }

    private void saveNotification(String name) {

        NotificationManager notificationManager =
                getActivity().getSystemService(NotificationManager.class);
        String groupId = "GOAL_CHANNEL_GROUP_ID";
        // The user-visible name of the group.
        CharSequence groupName = getString(R.string.notification_channel_choose_name);
        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(groupId, groupName);
        // The group is created on every save; creating it again with the same id keeps one group
        // rather than adding a duplicate.
        notificationManager.createNotificationChannelGroup(notificationChannelGroup);
        // A random UUID id means two channels given the same name never clash; each new channel
        // uses high importance.
        NotificationChannel notificationChannel = new NotificationChannel(UUID.randomUUID().toString(), name, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setGroup(notificationChannelGroup.getId());
        notificationManager.createNotificationChannel(notificationChannel);
        // Refreshes the list before leaving for the settings screen so the new channel is already
        // shown on return.
        channelsAdapter.updateDataSet(getItems());

        String packageName = getActivity().getPackageName();
        try {
            startActivity(new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    .putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel.getId()));
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName));
        }
    }

    private void showStringDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.app_notification)
                .input(getString(R.string.app_notification_hint), "", (dialog, input) -> {
                    // Empty input creates no channel, so a blank name never reaches
                    // saveNotification.
                    if (input.length() > 0) {
                        saveNotification(input.toString());
                        dialog.dismiss();
                    }
                }).positiveText(R.string.ok)
                .build()
                .show();

    }

    /**
     * Gets the builder used to show dialogs.
     *
     * @return The {@link MaterialAlertDialogBuilder}.
     */

    public MaterialAlertDialogBuilder getBuilder() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String theme = sharedPref.getString("app_theme", "light");
        return new MaterialAlertDialogBuilder(getActivity());
    }

    /**
     * Dialog that gives the user the option to delete the selected channel or open its settings.
     */
    public static class SelectActionDialogFragment extends AbstractDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Each tapped item passes its index to the target fragment; the cast requires the
            // target to be set to a NotificationChannelsFragment, as the row click does.
            return new MaterialAlertDialogBuilder(getActivity())
                    .setTitle(R.string.select_action_title)
                    .setItems(R.array.select_action,
                            (dialog, which) -> {
                                ((NotificationChannelsFragment) getTargetFragment()).selectedAction(which);
                            })
                    .create();
        }
    }
}
