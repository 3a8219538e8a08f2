/*
 * Abstract BaseActivity subtype that adds no members of its own.
 */
package io.timetrack.timetrackapp.ui.common;

public abstract class BaseDrawerActivity extends BaseActivity {
}
