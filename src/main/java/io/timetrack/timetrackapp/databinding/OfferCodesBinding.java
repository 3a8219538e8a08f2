/*
 * Ties the offer_codes layout to its three CardView fields: inflate builds the view tree and
 * passes it to bind, which looks up each card by id below the root. All three cards must be found,
 * and the first missing one stops the lookups and raises an error naming that resource. The layout
 * root must be a LinearLayout, since bind casts it.
 */
package io.timetrack.timetrackapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.timetrack.timetrackapp.R;

import retrofit2.MissingViewFailures;

/**
 * Binding for the offer_codes layout: the three offer cards.
 */
public final class OfferCodesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView annualCard;

  @NonNull
  public final CardView monthlyCard;

  @NonNull
  public final CardView premiumCard;

  private OfferCodesBinding(@NonNull LinearLayout rootView, @NonNull CardView annualCard,
      @NonNull CardView monthlyCard, @NonNull CardView premiumCard) {
    this.rootView = rootView;
    this.annualCard = annualCard;
    this.monthlyCard = monthlyCard;
    this.premiumCard = premiumCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferCodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferCodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the root can be added by hand just below, while parent
    // still supplies layout params. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.offer_codes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferCodesBinding bind(@NonNull View rootView) {
    // id holds the last ID tried, so after a break it names the view that was not found.
    int id;
    // Each failed lookup breaks out of this block, skips the return and lands on the error below.
    missingId: {
      id = R.id.annual_card;
      CardView annualCard = ViewBindings.findChildViewById(rootView, id);
      if (annualCard == null) {
        break missingId;
      }

      id = R.id.monthly_card;
      CardView monthlyCard = ViewBindings.findChildViewById(rootView, id);
      if (monthlyCard == null) {
        break missingId;
      }

      id = R.id.premium_card;
      CardView premiumCard = ViewBindings.findChildViewById(rootView, id);
      if (premiumCard == null) {
        break missingId;
      }

      return new OfferCodesBinding((LinearLayout) rootView, annualCard, monthlyCard, premiumCard);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    MissingViewFailures.throwMissingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
