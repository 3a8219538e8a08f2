/*
 * Binds the whatsnew_main screen layout, with its button, item list and title, to typed fields.
 * Either inflate method builds the view tree and passes it to bind, which looks up the three
 * children by id. bind builds the binding only when all three children exist, and otherwise
 * reports the resource name of the first one missing. The root is a RelativeLayout, held as both
 * rootView and root.
 */
package io.github.cytemex.whatsnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.github.cytemex.whatsnew.R;

import retrofit2.MissingViewFailures;

public final class WhatsnewMainBinding {

   @NonNull
   private final RelativeLayout rootView;
   @NonNull
   public final Button button;
   @NonNull
   public final RecyclerView itemsRecyclerView;
   @NonNull
   public final RelativeLayout root;
   @NonNull
   public final TextView titleTextView;

   private WhatsnewMainBinding(
      @NonNull RelativeLayout rootView,
      @NonNull Button button,
      @NonNull RecyclerView itemsRecyclerView,
      @NonNull RelativeLayout root,
      @NonNull TextView titleTextView
   ) {
      this.rootView = rootView;
      this.button = button;
      this.itemsRecyclerView = itemsRecyclerView;
      this.root = root;
      this.titleTextView = titleTextView;
   }

   @NonNull
   public static WhatsnewMainBinding bind(@NonNull View rootView) {
      // A missing child view leaves the block with its id for the error report.
      int id;
      // id is updated before every lookup, so a break leaves it on the missing child; a layout
      // without the title view reports the name of titleTextView.
      missingId: {
         id = R.id.button;
         Button button = rootView.findViewById(id);
         if (button == null) {
            break missingId;
         }

         id = R.id.itemsRecyclerView;
         RecyclerView itemsRecyclerView = rootView.findViewById(id);
         if (itemsRecyclerView == null) {
            break missingId;
         }

         // This cast runs before the title lookup, so a root that is not a RelativeLayout fails
         // with ClassCastException even when the title is also missing.
         RelativeLayout root = (RelativeLayout) rootView;

         id = R.id.titleTextView;
         TextView titleTextView = rootView.findViewById(id);
         if (titleTextView == null) {
            break missingId;
         }

         return new WhatsnewMainBinding((RelativeLayout) rootView, button, itemsRecyclerView, root,
             titleTextView);
      }
      MissingViewFailures.throwMissingView("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      return null;
   }

   @NonNull
   public static WhatsnewMainBinding inflate(@NonNull LayoutInflater inflater) {
      // Inflates without a parent and without attaching, so the caller adds the returned root view
      // to a hierarchy.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static WhatsnewMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The view is attached separately below; parent must be non-null whenever attachToParent is
      // true, or addView fails.
      View providedView = inflater.inflate(R.layout.whatsnew_main, parent, false);
      if (attachToParent) {
         parent.addView(providedView);
      }

      return bind(providedView);
   }
}
