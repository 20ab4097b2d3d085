/*
 * Callback contract for scroll progress on one axis and for reaching a scroll limit.
 */
package unnamed;

public interface ScrollListener {
    void onScrollProgress(final int x, final int y, final int z, int axis);

    void onScrollLimit(final int x, final int y, final int z, boolean negative);

}
