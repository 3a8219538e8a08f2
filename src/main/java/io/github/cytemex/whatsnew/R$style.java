/*
 * Holds one int style resource id for a dialog animation.
 */
package io.github.cytemex.whatsnew;

public final class R$style {
    public static final int WhatsNewDialogAnimation = 2132083777;

    private R$style() {
    }
}
