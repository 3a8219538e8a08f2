/*
 * Holds int view-id constants that the binding classes pass to findViewById to locate the button,
 * the title, the list and the item child views.
 */
package io.github.cytemex.whatsnew;

public final class R$id {
    public static final int button = 2131362018;
    public static final int itemContentTextView = 2131362525;
    public static final int itemImageView = 2131362526;
    public static final int itemTitleTextView = 2131362527;
    public static final int itemsRecyclerView = 2131362529;
    public static final int titleTextView = 2131363196;

    private R$id() {
    }
}
