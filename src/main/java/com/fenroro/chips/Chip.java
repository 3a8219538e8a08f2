package com.fenroro.chips;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One chip of a chips input: an id, a title, an optional subtitle and an optional avatar, given
 * as a drawable or a URI.
 */
public abstract class Chip implements ChipComponent {

    public abstract Object getId();

    public abstract Uri getAvatarUri();

    public abstract Drawable getAvatarDrawable();

    @NonNull
    public abstract String getTitle();

    @Nullable
    public abstract String getSubtitle();
}
