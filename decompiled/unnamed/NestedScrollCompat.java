/*
 * Picks a scroll listener by platform level: ScrollListenerApi35 on API 35 and above,
 * JsonContext(4) below that.
 */
package unnamed;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

public final class NestedScrollCompat {

    public final ScrollListener impl;

    public NestedScrollCompat(NestedScrollView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            this.impl = new ScrollListenerApi35(view);
        } else {
            this.impl = new JsonContext(4);
        }
    }
}
