/*
 * Stand-in for Matisse, the image picker: the phone's own gallery is the picker here.
 * from(activity).choose(types)...forResult(code) asks it for an image, and obtainResult reads the
 * picked images' Uris from the result Intent. Written from the app's callers.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    result.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            result.add(data.getData());
        }
        return result;
    }
}
