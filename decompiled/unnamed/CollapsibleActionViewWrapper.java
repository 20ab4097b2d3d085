/*
 * Hosts an action view inside a FrameLayout and keeps it typed as a CollapsibleActionView; a view
 * lacking that interface fails the cast before it is ever added.
 */
package unnamed;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class CollapsibleActionViewWrapper extends FrameLayout implements CollapsibleView {
   public final CollapsibleActionView collapsibleActionView;

   public CollapsibleActionViewWrapper(View actionView) {
      super(actionView.getContext());
      this.collapsibleActionView = (CollapsibleActionView)actionView;
      this.addView(actionView);
   }
}
