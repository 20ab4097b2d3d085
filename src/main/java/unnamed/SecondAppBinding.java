/*
 * Holds typed references to the views of modal_second_app so callers skip repeated lookups.
 * inflate always inflates without attaching and adds the view to the parent by hand when asked. It
 * then passes the root to bind, which looks up each child by ID in a fixed order. bind either
 * returns a complete binding or throws, naming the first ID it could not find. The root itself is
 * cast to FrameLayout, so the layout's top view must be one.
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

/** View binding of layout modal_second_app (the second-app / Untrack sheet). */
public final class SecondAppBinding {
    /**
     * The sheet's top-level view, which getRoot also returns.
     */
    public final FrameLayout root;
    public final ImageView closeImage;
    public final LinearLayout contentLayout;
    public final TextView description;
    public final TextView descriptionHint;
    public final ImageView image;
    public final FrameLayout imageContainer;
    public final LinearLayout mainLayout;
    public final Button noThanksButton;
    public final Button openButton;
    public final LinearLayout textContainer;
    public final TextView title;

    /**
     * Private, so instances come only from bind, which has already checked every child view for
     * null.
     */
    private SecondAppBinding(FrameLayout root, ImageView closeImage, LinearLayout contentLayout, TextView description,
            TextView descriptionHint, ImageView image, FrameLayout imageContainer, LinearLayout mainLayout,
            Button noThanksButton, Button openButton, LinearLayout textContainer, TextView title) {
        this.root = root;
        this.closeImage = closeImage;
        this.contentLayout = contentLayout;
        this.description = description;
        this.descriptionHint = descriptionHint;
        this.image = image;
        this.imageContainer = imageContainer;
        this.mainLayout = mainLayout;
        this.noThanksButton = noThanksButton;
        this.openButton = openButton;
        this.textContainer = textContainer;
        this.title = title;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * parent is used only when attachToParent is true, so it may be null otherwise. Inflating with
     * attachToRoot false and then adding the view keeps the returned root as the inflated view
     * rather than the parent.
     */
    public static SecondAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.modal_second_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id always holds the ID of the lookup in progress, so after a break it names the missing
     * view. For example, if description is absent, the block exits with id equal to
     * R.id.description, and the message names that resource.
     */
    public static SecondAppBinding bind(View rootView) {
        int id = R.id.closeImage;
        // Any break skips the return below and falls through to the throw after the block.
        missingId:
        {
            ImageView closeImage = rootView.findViewById(id);
            if (closeImage == null) break missingId;
            id = R.id.contentLayout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) break missingId;
            id = R.id.description;
            TextView description = rootView.findViewById(id);
            if (description == null) break missingId;
            id = R.id.descriptionHint;
            TextView descriptionHint = rootView.findViewById(id);
            if (descriptionHint == null) break missingId;
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) break missingId;
            id = R.id.imageContainer;
            FrameLayout imageContainer = rootView.findViewById(id);
            if (imageContainer == null) break missingId;
            id = R.id.mainLayout;
            LinearLayout mainLayout = rootView.findViewById(id);
            if (mainLayout == null) break missingId;
            id = R.id.noThanksButton;
            Button noThanksButton = rootView.findViewById(id);
            if (noThanksButton == null) break missingId;
            id = R.id.openButton;
            Button openButton = rootView.findViewById(id);
            if (openButton == null) break missingId;
            id = R.id.textContainer;
            LinearLayout textContainer = rootView.findViewById(id);
            if (textContainer == null) break missingId;
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) break missingId;
            // The cast throws ClassCastException if the layout's top view is not a FrameLayout.
            return new SecondAppBinding((FrameLayout) rootView, closeImage, contentLayout, description, descriptionHint,
                    image, imageContainer, mainLayout, noThanksButton, openButton, textContainer, title);
        }
        // getResourceName turns the int ID into its package:type/entry name, so the message says
        // which view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
