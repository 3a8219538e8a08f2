/*
 * Binds the whatsnew_item layout to typed view fields. inflate builds the view tree and hands it
 * to bind, which looks up each required child by id and then either constructs the binding or
 * reports the first id it could not find. Both rootView and root hold the same LinearLayout.
 */
package io.github.cytemex.whatsnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.github.cytemex.whatsnew.R;

import retrofit2.MissingViewFailures;

public final class WhatsnewItemBinding {

   @NonNull
   private final LinearLayout rootView;
   @NonNull
   public final TextView itemContentTextView;
   @NonNull
   public final TextView itemTitleTextView;
   @NonNull
   public final LinearLayout root;

   private WhatsnewItemBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView itemContentTextView,
      @NonNull TextView itemTitleTextView,
      @NonNull LinearLayout root
   ) {
      this.rootView = rootView;
      this.itemContentTextView = itemContentTextView;
      this.itemTitleTextView = itemTitleTextView;
      this.root = root;
   }

   @NonNull
   public static WhatsnewItemBinding bind(@NonNull View rootView) {
      // A missing child view leaves the block with its id for the error report.
      int id;
      // id is reassigned before each lookup, so a break leaves it naming the child that was
      // absent; a missing title view, for example, puts its resource name in the message.
      missingId: {
         id = R.id.itemContentTextView;
         TextView itemContentTextView = rootView.findViewById(id);
         if (itemContentTextView == null) {
            break missingId;
         }

         id = R.id.itemTitleTextView;
         TextView itemTitleTextView = rootView.findViewById(id);
         if (itemTitleTextView == null) {
            break missingId;
         }

         // The root itself must be a LinearLayout, or this cast throws ClassCastException.
         LinearLayout root = (LinearLayout) rootView;

         return new WhatsnewItemBinding((LinearLayout) rootView, itemContentTextView, itemTitleTextView,
             root);
      }
      MissingViewFailures.throwMissingView("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      return null;
   }

   @NonNull
   public static WhatsnewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent while attachToParent is false lets parent shape the layout params without
      // attaching; parent must be non-null when attachToParent is true.
      View providedView = inflater.inflate(R.layout.whatsnew_item, parent, false);
      if (attachToParent) {
         parent.addView(providedView);
      }

      return bind(providedView);
   }
}
