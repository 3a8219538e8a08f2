/*
 * Stand-in for MPAndroidChart's Description. The app only switches it off, and it holds no text,
 * so the charts draw none.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
