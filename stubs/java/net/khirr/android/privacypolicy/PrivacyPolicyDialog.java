/*
 * Stand-in for Android-Privacy-Policy's PrivacyPolicyDialog: shows the policy lines with links to
 * the terms of service and the privacy policy, and asks the user to accept. The acceptance is
 * kept, so once accepted, show() reports onAccept(false) without asking again. Written from the
 * app's callers.
 */
package net.khirr.android.privacypolicy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.util.Linkify;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicyDialog {
    private static final String PREFERENCES = "privacy_policy";
    private static final String ACCEPTED = "accepted";

    public interface OnClickListener {
        void onAccept(boolean isFirstTime);

        void onCancel();
    }

    private final Context context;
    private final String termsOfServiceUrl;
    private final String privacyPolicyUrl;
    private final List<String> policyLines = new ArrayList<>();
    private OnClickListener onClickListener;
    private String title;
    private int titleTextColor;
    private String termsOfServiceSubtitle;
    private String acceptText;
    private String cancelText;

    public PrivacyPolicyDialog(Context context, String termsOfServiceUrl, String privacyPolicyUrl) {
        this.context = context;
        this.termsOfServiceUrl = termsOfServiceUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.acceptText = context.getString(android.R.string.ok);
        this.cancelText = context.getString(android.R.string.cancel);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void addPoliceLine(String line) {
        policyLines.add(line);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTextColor(int color) {
        this.titleTextColor = color;
    }

    public void setTermsOfServiceSubtitle(String subtitle) {
        this.termsOfServiceSubtitle = subtitle;
    }

    public void setAcceptText(String acceptText) {
        this.acceptText = acceptText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void show() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (preferences.getBoolean(ACCEPTED, false)) {
            if (onClickListener != null) {
                onClickListener.onAccept(false);
            }
            return;
        }

        int padding = Math.round(20 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(20);
            if (titleTextColor != 0) {
                titleView.setTextColor(titleTextColor);
            }
            content.addView(titleView);
        }
        if (termsOfServiceSubtitle != null) {
            content.addView(text(termsOfServiceSubtitle));
        }
        for (String line : policyLines) {
            content.addView(text("\u2022 " + line));
        }
        TextView links = text(termsOfServiceUrl + "\n" + privacyPolicyUrl);
        Linkify.addLinks(links, Linkify.WEB_URLS);
        content.addView(links);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);

        new AlertDialog.Builder(context)
                .setView(scroll)
                .setCancelable(false)
                .setPositiveButton(acceptText, (dialog, which) -> {
                    preferences.edit().putBoolean(ACCEPTED, true).apply();
                    if (onClickListener != null) {
                        onClickListener.onAccept(true);
                    }
                })
                .setNegativeButton(cancelText, (dialog, which) -> {
                    if (onClickListener != null) {
                        onClickListener.onCancel();
                    }
                })
                .show();
    }

    private TextView text(String value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setPadding(0, 8, 0, 8);
        return view;
    }
}
