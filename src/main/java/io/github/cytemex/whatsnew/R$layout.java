/*
 * Holds int layout resource ids that the inflate methods of the bindings load.
 */
package io.github.cytemex.whatsnew;

public final class R$layout {
    public static final int whatsnew_item = 2131559940;
    public static final int whatsnew_item_ios = 2131559941;
    public static final int whatsnew_main = 2131559942;

    private R$layout() {
    }
}
