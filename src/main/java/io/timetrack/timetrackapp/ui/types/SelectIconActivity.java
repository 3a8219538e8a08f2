/*
 * Lets the user pick an icon from three tabs (free, premium and custom) shown in a four-column
 * grid filtered by a search box, or import an image from the device. The choice goes back to the
 * caller as an "icon_id" name or as "icon_bytes" PNG data. Selecting a tab switches the adapter's
 * icon type, shows the premium overlay on the premium tab when the license lacks premium plus, and
 * shows the import button only on the custom tab. Imported images come through the system content
 * chooser on Android 10 and later, or through a Matisse picker behind a storage permission check
 * before that, and both paths shrink the image to fit 256 by 256 pixels.
 */
package io.timetrack.timetrackapp.ui.types;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import id.zelory.compressor.Compressor;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.event.LicenseChangeEvent;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.utils.ColorUtils;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * Activity that shows a selection of icons you can use to represent a certain event. You can search the icons and it
 * returns the selected icon as its result.
 */
public class SelectIconActivity extends BaseActivity implements SelectIconAdapter.SelectIconClickListener {

    protected RecyclerView recyclerView;

    @Inject
    TypeManager typeManager;

    SearchView searchView;

    SelectIconAdapter iconAdapter;

    /**
     * Each tab carries an Integer tag, set by addTab, that the tab listener switches on.
     */
    TabLayout mTabs;

    FloatingActionButton actionButton;

    RelativeLayout premiumOverlay;

    /**
     * Receives the result of the system content chooser. It is created as a field initializer
     * because a result launcher must be registered before the activity is started. On RESULT_OK
     * with a non-null Uri, the image is compressed to fit 256 by 256 at quality 75, turned into
     * PNG bytes, returned under "icon_bytes", and the activity finishes.
     */
    ActivityResultLauncher<Intent> launchSomeActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // A missing intent or Uri, or a null bitmap further down, sets no result and
                    // leaves the screen open.
                    if (data != null && data.getData() != null) {
                        Uri contentUri = data.getData();
                        try {
                            Compressor compressor = new Compressor(SelectIconActivity
                                    .this)
                                    .setMaxWidth(256)
                                    .setMaxHeight(256)
                                    .setQuality(75);
                            Bitmap compressedImage = compressor
                                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                                    .compressToBitmap(FileUtils.from(SelectIconActivity.this, contentUri));
                            if (compressedImage != null) {
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality value of 100 has no effect on
                                // the output.
                                compressedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                byte[] image = stream.toByteArray();
                                setResult(
                                        Activity.RESULT_OK,
                                        new Intent()
                                                .putExtra("icon_bytes", image)
                                );
                                finish();
                            }
                        } catch (IOException e) {
                            // A read or compression failure only shows a short toast, and the user
                            // stays on the screen.
                            e.printStackTrace();
                            Toast.makeText(SelectIconActivity.this, "Could not load the selected image", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bus is registered here and unregistered in onDestroy, so onLicenseChanged only
        // receives events while the activity exists.
        super.onCreate(savedInstanceState);

        // register the event bus
        bus.register(this);

        setContentView(R.layout.activity_select_icon);

        recyclerView = findViewById(R.id.select_icon_recycler_view);

        searchView = findViewById(R.id.select_icon_search_view);

        mTabs = findViewById(R.id.select_icon_tabs);

        actionButton = findViewById(R.id.fab);
        setupFab(actionButton);

        premiumOverlay = findViewById(R.id.premium_overlay);
        final Button button = findViewById(R.id.premium_accept_button);
        // Opens the purchase page from the overlay's accept button, passing "premium_accept" and
        // "select_icon" as the two arguments.
        button.setOnClickListener(v -> openPurchasePage("premium_accept", "select_icon"));

        // The tags 0, 1 and 2 mean free, premium and custom in the tab listener. The order of
        // these calls sets the order of the tabs.
        addTab(R.string.free, 0);
        addTab(R.string.premium, 1);
        addTab(R.string.custom, 2);

        // The GridLayoutManager is held as its LinearLayoutManager superclass, so setOrientation
        // makes the four-column grid scroll vertically.
        final LinearLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.scrollToPosition(0);

        recyclerView.setLayoutManager(mLayoutManager);

        // Android 10 and later use the launcher-based chooser. Older versions go through the
        // permission check and the Matisse picker, whose result arrives in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            actionButton.setOnClickListener(v -> imageChooser());
        } else {
            actionButton.setOnClickListener(v -> openPicker());
        }

        // The activity is the adapter's click listener, so a tapped icon arrives in onSelectIcon.
        iconAdapter = new SelectIconAdapter(this, typeManager, this);

        recyclerView.setAdapter(iconAdapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView, since filtering
                // already runs on every change of the text.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change, including clearing the box, filters the icon set that is currently
                // shown.
                iconAdapter.getFilter().filter(newText);
                return true;
            }
        });

        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab got its tag from addTab, so the cast and the unboxing below are given
                // a value. Any value other than 0 or 1 goes to the custom branch.
                Integer value = (Integer) tab.getTag();

                // The import button is hidden first and shown again only in the custom branch, so
                // leaving the custom tab hides it.
                actionButton.setVisibility(View.GONE);
                if (value == 0) {
                    iconAdapter.setIconType(SelectIconAdapter.IconType.FREE);
                    premiumOverlay.setVisibility(View.GONE);
                } else if (value == 1) {
                    // The premium icons are still loaded. The overlay is what stands between them
                    // and a user without premium plus.
                    if (isPremiumPlus()) {
                        premiumOverlay.setVisibility(View.GONE);
                    } else {
                        premiumOverlay.setVisibility(View.VISIBLE);
                    }
                    iconAdapter.setIconType(SelectIconAdapter.IconType.PREMIUM);
                } else {
                    iconAdapter.setIconType(SelectIconAdapter.IconType.CUSTOM);
                    actionButton.setVisibility(View.VISIBLE);
                }
                // Refreshes the grid after the icon type changes.
                iconAdapter.notifyDataSetChanged();
                // Applies the search text again to the new tab's icons. Text that trims to empty
                // is not passed to the filter.
                if (searchView != null && searchView.getQuery() != null) {
                    String query = searchView.getQuery().toString().trim();
                    if (!query.isEmpty()) {
                        iconAdapter.getFilter().filter(query);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mTabs.setSelectedTabIndicatorColor(ColorUtils.resolveColor(this, R.attr.colorPrimary));

        // Sets the first tab's state by hand. TabLayout selects the first tab as it is added,
        // which happens before this listener exists, so onTabSelected does not run for it.
        premiumOverlay.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        iconAdapter.setIconType(SelectIconAdapter.IconType.FREE);
        iconAdapter.notifyDataSetChanged();
    }

    /**
     * Adds a tab with the given title and stores value as its tag.
     */
    private void addTab(@StringRes int title, Integer value) {
        TabLayout.Tab newTab = mTabs.newTab().setText(title);
        newTab.setTag(value);
        mTabs.addTab(newTab);
    }

    private void imageChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The result is handled by the launchSomeActivity callback, not by onActivityResult.
        launchSomeActivity.launch(intent);
    }

    /**
     * Uses Dexter to ask for the storage write permission before the picker opens. If permission
     * is granted, the picker is shown. A denial leaves the screen unchanged. When a rationale is
     * due, the request simply continues without explaining why.
     */
    private void openPicker() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(this)
                    .withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                            showPickerForActivity(SelectIconActivity.this);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                            System.out.println();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();
                        }
                    })
                    .check();
        } else {
            showPicker();
        }
    }

    /**
     * The Matisse picker allows PNG and JPEG only, with one media type shown, themed by dark mode,
     * uncounted selection, free orientation, 0.85 thumbnail scale and Glide loading. Request code
     * 201 is matched in onActivityResult.
     */
    private void showPicker() {
        Matisse.from(SelectIconActivity.this)
                .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                .showSingleMediaType(true)
                .theme(ContextUtils.isDarkTheme(getApplicationContext()) ? R.style.Dark_Matisse : R.style.Light_Matisse)
                .countable(false)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(201);
    }

    /**
     * Lets the permission callback open the picker on the activity it is given.
     */
    public static void showPickerForActivity(SelectIconActivity selectIconActivity) {
        selectIconActivity.showPicker();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 201 and RESULT_OK are read. Any other result only goes
        // through super.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            List<Uri> result = Matisse.obtainResult(data);
            // Anything other than exactly one chosen Uri is ignored, and the activity stays open.
            if (result.size() == 1) {
                Uri uri = result.get(0);
                try {
                    // Uses the same compression as the chooser path, but here any exception, not
                    // just an IOException, ends in the toast.
                    Compressor compressor = new Compressor(SelectIconActivity.this)
                            .setMaxWidth(256)
                            .setMaxHeight(256)
                            .setQuality(75);
                    Bitmap compressedImage = compressor
                            .setCompressFormat(Bitmap.CompressFormat.PNG)
                            .compressToBitmap(FileUtils.from(SelectIconActivity.this, uri));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    compressedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] image = stream.toByteArray();
                    setResult(
                            Activity.RESULT_OK,
                            new Intent()
                                    .putExtra("icon_bytes", image)
                    );
                    finish();
                } catch (Exception ignored) {
                    Toast.makeText(SelectIconActivity.this, "Could not load the selected image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate.
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSelectIcon(SelectIconAdapter.Icon icon) {
        // Application icons return their name as "icon_id". Any other icon is cast to CustomIcon
        // and returns its stored bytes as "icon_bytes".
        if (icon instanceof SelectIconAdapter.ApplicationIcon) {
            SelectIconAdapter.ApplicationIcon applicationIcon = (SelectIconAdapter.ApplicationIcon) icon;
            // Icon names starting with "swift" or "flat" need premium plus. Without it the tap is
            // ignored, no result is set, and the screen stays open.
            if ((applicationIcon.getIconName().startsWith("swift")
                    || applicationIcon.getIconName().startsWith("flat")) && !isPremiumPlus()) {
                return;
            }
            setResult(
                    Activity.RESULT_OK,
                    new Intent()
                            .putExtra("icon_id", applicationIcon.getIconName())
            );
        } else {
            SelectIconAdapter.CustomIcon customIcon = (SelectIconAdapter.CustomIcon) icon;
            setResult(
                    Activity.RESULT_OK,
                    new Intent()
                            .putExtra("icon_bytes", customIcon.getData())
            );
        }
        finish();
    }

    @Subscribe
    public void onLicenseChanged(LicenseChangeEvent event) {
        // Updates the overlay whenever the license changes while the screen is open, based on
        // whether the user now has premium plus.
        if (isPremiumPlus()) {
            premiumOverlay.setVisibility(View.GONE);
        } else {
            premiumOverlay.setVisibility(View.VISIBLE);
        }
    }
}
