/*
 * Holds int constants used as Android string resource ids by the plugin library; the private
 * constructor keeps the class from being instantiated.
 */
package com.fenvolia.taskerpluginlibrary;

public final class R$string {
    public static final int app_name = 2132017240;
    public static final int error_code = 2132017463;
    public static final int error_code_description = 2132017464;
    public static final int error_message = 2132017471;
    public static final int error_message_description = 2132017472;
    public static final int running_tasker_plugin = 2132018149;
    public static final int tasker_plugin_service = 2132018398;
    public static final int tasker_plugin_service_description = 2132018399;

    /**
     * Private so that no instance is ever created; only the static constants are used.
     */
    private R$string() {
    }
}
