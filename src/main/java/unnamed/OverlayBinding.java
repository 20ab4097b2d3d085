/*
 * Gives the overlay screen typed references to its five child views. inflate builds the layout and
 * optionally attaches it, then bind finds each child by ID in order, casts the root to
 * LinearLayout and passes everything to the constructor. The first child that is missing stops the
 * lookup, and the exception names that view's resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenromex.camerablockfree.R;

/** View binding of layout activity_overlay (OverlayActivity), written as the generated class would be. */
public final class OverlayBinding {
    /**
     * bind casts the inflated root to LinearLayout, so the layout's top-level element must stay a
     * LinearLayout.
     */
    public final LinearLayout root;
    public final LinearLayout bottomContainer;
    public final Button homeButton;
    public final LinearLayout insetsContainer;
    public final Button minutesButton;
    public final Button unblockButton;

    public OverlayBinding(LinearLayout root, LinearLayout bottomContainer, Button homeButton, LinearLayout insetsContainer, Button minutesButton, Button unblockButton) {
        this.root = root;
        this.bottomContainer = bottomContainer;
        this.homeButton = homeButton;
        this.insetsContainer = insetsContainer;
        this.minutesButton = minutesButton;
        this.unblockButton = unblockButton;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root's own layout_ attributes are not resolved against any
     * container; this suits an activity that sets the root as its content view.
     */
    public static OverlayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done with a separate addView after inflation, so a null parent is accepted only
     * when attachToParent is false.
     */
    public static OverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OverlayBinding bind(View rootView) {
        // id is set before the labeled block so that a missing bottomContainer, the first lookup,
        // is still reported by its own name.
        int id = R.id.bottomContainer;
        missingId:
        {
            LinearLayout bottomContainer = rootView.findViewById(id);
            if (bottomContainer == null) break missingId;
            id = R.id.homeButton;
            Button homeButton = rootView.findViewById(id);
            if (homeButton == null) break missingId;
            id = R.id.insetsContainer;
            LinearLayout insetsContainer = rootView.findViewById(id);
            if (insetsContainer == null) break missingId;
            id = R.id.minutesButton;
            Button minutesButton = rootView.findViewById(id);
            if (minutesButton == null) break missingId;
            id = R.id.unblockButton;
            Button unblockButton = rootView.findViewById(id);
            if (unblockButton == null) break missingId;
            // All five children were found at this point; the cast requires rootView to be the
            // LinearLayout root of this layout.
            return new OverlayBinding((LinearLayout) rootView, bottomContainer, homeButton, insetsContainer, minutesButton, unblockButton);
        }
        // id holds the last ID assigned before the break, which is the view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
