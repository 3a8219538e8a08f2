/*
 * Wraps one email address as a chip for the chips library: the same string is returned as the id,
 * the title and the subtitle, and both avatar getters return null.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenroro.chips.Chip;

public class ContactChip extends Chip
{
    private final String id;
    private final String label;

    /**
     * No check is made, so a null or empty email is stored unchanged as both the id and the label.
     */
    public ContactChip(String email)
    {
        id = email;
        label = email;
    }

    @Override
    public Object getId()
    {
        return id;
    }

    @Nullable
    @Override
    public String getSubtitle()
    {
        return label;
    }

    @NonNull
    @Override
    public String getTitle()
    {
        return label;
    }

    @Override
    public Drawable getAvatarDrawable()
    {
        return null;
    }

    @Override
    public Uri getAvatarUri()
    {
        return null;
    }
}
