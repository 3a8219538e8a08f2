/*
 * Stand-in for AndroidTagView's TagView: only its click listener interface is used by the app.
 */
package co.lujun.androidtagview;

public final class TagView {
    private TagView() {
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }
}
