/*
 * Reads theme preferences, maps sound names to raw resources, converts dp to pixels, checks how
 * the app was installed and picks text colors. Every theme check goes through getEffectiveTheme,
 * which reads the default SharedPreferences and, in auto mode, the system night flag; the dark,
 * black and old-light tests and both color getters build on its result. The store checks combine
 * the recorded installer package name with whether the Play Store package exists on the device.
 */
package io.timetrack.timetrackapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import io.timetrack.timetrackapp.R;

import java.util.Arrays;
import java.util.List;

public class ContextUtils {

  /**
   * Returns false when the context is null. Missing preferences read as in getEffectiveTheme.
   */
  public static boolean isDarkTheme(Context context) {
    if (context == null) return false;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String currentTheme = getEffectiveTheme(context);

    // Anything other than the two light names counts as dark, so "dark", "black" and any unknown
    // name all return true.
    return !"light".equals(currentTheme) && !"light_old".equals(currentTheme);
  }

  public static boolean isBlackTheme(Context context) {
    if (context == null) return false;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String currentTheme = getEffectiveTheme(context);
    return "black".equals(currentTheme);
  }

  public static boolean isOldLightTheme(Context context) {
    if (context == null) return false;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String currentTheme = getEffectiveTheme(context);
    return "light_old".equals(currentTheme);
  }

  /**
   * The theme name in force. With theme_mode "auto" (the default) it is day_theme or night_theme, after the
   * system's night mode; with "manual" it is app_theme. Missing names read as "light" by day and "dark" by night.
   */
  public static String getEffectiveTheme(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    if ("auto".equals(prefs.getString("theme_mode", "auto"))) {
      // Masking uiMode keeps only the night bits; UI_MODE_NIGHT_UNDEFINED falls to the day branch,
      // just like UI_MODE_NIGHT_NO.
      int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
      return night == Configuration.UI_MODE_NIGHT_YES
          ? prefs.getString("night_theme", "dark") : prefs.getString("day_theme", "light");
    }
    return prefs.getString("app_theme", "light");
  }

  public static boolean isHuaweiBuild() {
    return false;
  }

  /**
   * Returns 0 for null or for any name outside the eight listed; the literal-first equals calls
   * keep a null sound from throwing.
   */
  public static int getRawForSound(String sound) {
    int rawId = 0;
    if ("alarm1".equals(sound)) {
      rawId = R.raw.alarm1;
    } else if ("alarm2".equals(sound)) {
      rawId = R.raw.alarm2;
    } else if ("alarm3".equals(sound)) {
      rawId = R.raw.alarm3;
    } else if ("aurora".equals(sound)) {
      rawId = R.raw.aurora;
    } else if ("chord".equals(sound)) {
      rawId = R.raw.chord;
    } else if ("circles".equals(sound)) {
      rawId = R.raw.circles;
    } else if ("input".equals(sound)) {
      rawId = R.raw.input;
    } else if ("note".equals(sound)) {
      rawId = R.raw.note;
    }
    return rawId;
  }

  public static float convertDpToPixel(float dp, Context c) {
    // DENSITY_DEFAULT is 160 dpi, so on a 480 dpi screen 10 dp becomes 10 * 3 = 30 pixels; the
    // float cast keeps fractional ratios such as 1.5 for 240 dpi.
    return dp * ((float) c.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
  }


  /**
   * True whenever both installer checks fail: the recorded installer is neither listed package and
   * the Play Store package is absent.
   */
  public static boolean isChinese(Context context) {
    return !isPlayStore(context);
  }

  public static boolean isPlayStore(Context context) {
    return isInstallerPresent(context) || isPlayMarketInstalled(context);
  }

  public static boolean isInstallerPresent(Context context) {
    List<String> validInstallers = Arrays.asList("com.android.vending", "com.google.android.feedback");
    // getInstallerPackageName yields null when no installer was recorded, for example after a
    // sideload, and the null check turns that into false.
    String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
    return installer != null && validInstallers.contains(installer);
  }

  public static boolean isPlayMarketInstalled(Context context) {
    try {
      // Only existence matters here; the lookup throws NameNotFoundException when the package is
      // not installed, and flags 0 asks for no extra info.
      context.getPackageManager().getPackageInfo("com.android.vending", 0);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }

    return true;
  }

  public static int getTextColor(Context ctx) {
    if (isDarkTheme(ctx)) {
      return ctx.getResources().getColor(R.color.white);
    } else {
      return ctx.getResources().getColor(R.color.primary_text);
    }
  }

  public static int getUntrackedColor(Context ctx) {
    if (isDarkTheme(ctx)) {
      return ctx.getResources().getColor(R.color.white);
    } else {
      return ctx.getResources().getColor(R.color.primary_text);
    }
  }
}
