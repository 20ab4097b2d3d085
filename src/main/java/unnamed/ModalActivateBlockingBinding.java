/*
 * Holds the views of the modal_activate_blocking layout, built either by inflating that layout or
 * by looking each view up in an existing root. Both inflate overloads end in bind, which looks the
 * ids up in a fixed order and stops at the first one that is absent. So a constructed binding
 * never holds a null view. The root and rootLayout fields refer to the same FrameLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenromex.camerablockfree.R;

/** View binding of layout modal_activate_blocking (ActivateBlockingDialog), written as the generated class would be. */
public final class ModalActivateBlockingBinding {
    /**
     * The view to attach or show. bind passes the cast rootView both here and as rootLayout, so
     * the two fields are the same object.
     */
    public final FrameLayout root;
    public final Button activateButton;
    public final ImageView circle2checked;
    public final ImageView circle2unchecked;
    public final ImageView circle3checked;
    public final ImageView circle3unchecked;
    public final ImageView circle4checked;
    public final ImageView circle4unchecked;
    public final LinearLayout circlesContainer;
    public final ImageView closeImage;
    public final TextView headline;
    public final ImageView image;
    public final FrameLayout imageContainer;
    public final LinearLayout mainContainer;
    public final LinearLayout mainLayout;
    public final FrameLayout rootLayout;
    public final TextView subtitle;
    public final TextView title;
    public final TextView tutorial;

    /**
     * Stores the views as given, with no checks of its own. It is bind that makes sure none of
     * them is null.
     */
    public ModalActivateBlockingBinding(FrameLayout root, Button activateButton, ImageView circle2checked, ImageView circle2unchecked, ImageView circle3checked, ImageView circle3unchecked, ImageView circle4checked, ImageView circle4unchecked, LinearLayout circlesContainer, ImageView closeImage, TextView headline, ImageView image, FrameLayout imageContainer, LinearLayout mainContainer, LinearLayout mainLayout, FrameLayout rootLayout, TextView subtitle, TextView title, TextView tutorial) {
        this.root = root;
        this.activateButton = activateButton;
        this.circle2checked = circle2checked;
        this.circle2unchecked = circle2unchecked;
        this.circle3checked = circle3checked;
        this.circle3unchecked = circle3unchecked;
        this.circle4checked = circle4checked;
        this.circle4unchecked = circle4unchecked;
        this.circlesContainer = circlesContainer;
        this.closeImage = closeImage;
        this.headline = headline;
        this.image = image;
        this.imageContainer = imageContainer;
        this.mainContainer = mainContainer;
        this.mainLayout = mainLayout;
        this.rootLayout = rootLayout;
        this.subtitle = subtitle;
        this.title = title;
        this.tutorial = tutorial;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and attaches nothing, so the caller must add getRoot() to a
     * container or window itself.
     */
    public static ModalActivateBlockingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated with attach false and only added to the parent afterwards. This
     * way bind gets the layout's own root, not the parent that LayoutInflater returns when it
     * attaches. When attachToParent is true the parent must not be null, or addView throws a
     * NullPointerException.
     */
    public static ModalActivateBlockingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.modal_activate_blocking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every lookup breaks out of the labelled block to the single throw below. id is set before
     * each lookup, so at the break it holds the missing view's id. For example, if the layout
     * lacks R.id.headline, id equals R.id.headline when the block is left, and the message names
     * that view.
     */
    public static ModalActivateBlockingBinding bind(View rootView) {
        int id = R.id.activateButton;
        missingId:
        {
            Button activateButton = rootView.findViewById(id);
            if (activateButton == null) break missingId;
            id = R.id.circle2checked;
            ImageView circle2checked = rootView.findViewById(id);
            if (circle2checked == null) break missingId;
            id = R.id.circle2unchecked;
            ImageView circle2unchecked = rootView.findViewById(id);
            if (circle2unchecked == null) break missingId;
            id = R.id.circle3checked;
            ImageView circle3checked = rootView.findViewById(id);
            if (circle3checked == null) break missingId;
            id = R.id.circle3unchecked;
            ImageView circle3unchecked = rootView.findViewById(id);
            if (circle3unchecked == null) break missingId;
            id = R.id.circle4checked;
            ImageView circle4checked = rootView.findViewById(id);
            if (circle4checked == null) break missingId;
            id = R.id.circle4unchecked;
            ImageView circle4unchecked = rootView.findViewById(id);
            if (circle4unchecked == null) break missingId;
            id = R.id.circlesContainer;
            LinearLayout circlesContainer = rootView.findViewById(id);
            if (circlesContainer == null) break missingId;
            id = R.id.closeImage;
            ImageView closeImage = rootView.findViewById(id);
            if (closeImage == null) break missingId;
            id = R.id.headline;
            TextView headline = rootView.findViewById(id);
            if (headline == null) break missingId;
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) break missingId;
            id = R.id.imageContainer;
            FrameLayout imageContainer = rootView.findViewById(id);
            if (imageContainer == null) break missingId;
            id = R.id.mainContainer;
            LinearLayout mainContainer = rootView.findViewById(id);
            if (mainContainer == null) break missingId;
            id = R.id.mainLayout;
            LinearLayout mainLayout = rootView.findViewById(id);
            if (mainLayout == null) break missingId;
            // rootLayout is the root itself rather than a lookup, so it cannot fail with the
            // missing-view error. The cast throws a ClassCastException if the bound root is not a
            // FrameLayout.
            FrameLayout rootLayout = (FrameLayout) rootView;
            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) break missingId;
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) break missingId;
            id = R.id.tutorial;
            TextView tutorial = rootView.findViewById(id);
            if (tutorial == null) break missingId;
            return new ModalActivateBlockingBinding((FrameLayout) rootView, activateButton, circle2checked, circle2unchecked, circle3checked, circle3unchecked, circle4checked, circle4unchecked, circlesContainer, closeImage, headline, image, imageContainer, mainContainer, mainLayout, rootLayout, subtitle, title, tutorial);
        }
        // Reached only through a break out of the block. getResourceName turns the numeric id into
        // its package:type/name form, so the message names the view instead of a number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
