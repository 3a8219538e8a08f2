/*
 * Fetches remote feature flags and copies them into the default SharedPreferences. requestFeatures
 * reads the endpoint and the current account type on the calling thread. A new thread then builds
 * the features URL, runs a blocking OkHttp call and writes each JSON entry with a put method
 * chosen by the value's type. Nothing is returned: results show up only through the preferences,
 * and only after a successful response.
 */
package io.timetrack.timetrackapp.core.backend.feature;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultUserManager;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Remote feature flags. The server answers GET features?event=..&accountType=.. with a JSON object;
 * each entry is stored in the default preferences, where the screens read it (for example
 * display_subscription_suggest_on_signup). A failed request leaves the stored values as they were.
 */
public class FeatureManager {

    private static final Logger LOG = LoggerFactory.getLogger(FeatureManager.class);

    private final Context context;
    private final UserManager userManager;
    /**
     * One client per manager, shared by every request thread this manager starts.
     */
    private final OkHttpClient client = new OkHttpClient();

    public FeatureManager(Context context, UserManager userManager) {
        this.context = context;
        this.userManager = userManager;
    }

    /**
     * Runs in the background; event names the moment of the request, e.g. "first-run".
     */
    public void requestFeatures(String event) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The endpoint and account type are captured before the thread starts, so a later change
        // of user or endpoint does not affect a request already running.
        final String endpoint = preferences.getString(DefaultUserManager.ENDPOINT_KEY, DefaultUserManager.DEFAULT_ENDPOINT);
        final String accountType = userManager.currentUser().getAccountType().getName();
        new Thread(() -> {
            // HttpUrl.parse returns null for text that is not an http or https URL, and the thread
            // then ends without a request.
            HttpUrl base = HttpUrl.parse(endpoint.endsWith("/") ? endpoint : endpoint + "/");
            if (base == null) {
                return;
            }
            // The builder encodes query values, so an event or account type with spaces or
            // ampersands stays a single parameter.
            HttpUrl url = base.newBuilder().addPathSegment("features")
                    .addQueryParameter("event", event)
                    .addQueryParameter("accountType", accountType)
                    .build();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                // Parsed as a raw Map, so Gson yields JSON numbers as Double. A body that is not a
                // JSON object throws and ends up in the catch below.
                Map<String, Object> features = new Gson().fromJson(response.body().string(), Map.class);
                if (features == null) {
                    return;
                }
                SharedPreferences.Editor editor = preferences.edit();
                for (Map.Entry<String, Object> feature : features.entrySet()) {
                    Object value = feature.getValue();
                    // JSON null values are skipped, leaving any earlier stored value. Nested
                    // objects and arrays fall to the last branch and are stored as their toString
                    // text.
                    if (value instanceof Boolean) {
                        editor.putBoolean(feature.getKey(), (Boolean) value);
                    } else if (value instanceof Number) {
                        // longValue truncates any fraction, so 2.7 is stored as 2.
                        editor.putLong(feature.getKey(), ((Number) value).longValue());
                    } else if (value != null) {
                        editor.putString(feature.getKey(), value.toString());
                    }
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
            } catch (Exception e) {
                // Network, HTTP and parse failures are logged at debug level only, and the stored
                // flags stay as they were.
                LOG.debug("Features not loaded: {}", e.getMessage());
            }
        }).start();
    }
}
