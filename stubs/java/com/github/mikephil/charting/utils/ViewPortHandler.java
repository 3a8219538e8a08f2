/*
 * Stand-in for MPAndroidChart's ViewPortHandler. The app only names the type in a formatter's
 * signature; the chart stand-ins have no zoomable view port and pass null.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
