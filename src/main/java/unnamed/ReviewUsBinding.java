/*
 * Gives the review-us sheet typed references to its child views. inflate builds the layout,
 * optionally attaches it, and calls bind. bind looks up each required child by ID in order and
 * stops at the first one missing, reporting its resource name in a NullPointerException. The
 * rootLayout field is not looked up at all: it is the root view cast to FrameLayout, so root and
 * rootLayout always hold the same object.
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

/** View binding of layout modal_reviewus (the review-us sheet). */
public final class ReviewUsBinding {
    public final FrameLayout root;
    public final TextView author;
    public final ImageView closeImage;
    public final ImageView image;
    public final FrameLayout imageContainer;
    public final LinearLayout mainLayout;
    public final Button noThanksButton;
    public final Button rateButton;
    public final LinearLayout rateUsContainer;
    /**
     * The same object as root; bind assigns it from the same cast rather than from an ID lookup.
     */
    public final FrameLayout rootLayout;
    public final LinearLayout starsContainer;
    public final TextView subtitle;
    public final TextView title;

    /**
     * Private, so bind is the only way to create an instance, and every instance has passed the
     * missing-view checks.
     */
    private ReviewUsBinding(FrameLayout root, TextView author, ImageView closeImage, ImageView image,
            FrameLayout imageContainer, LinearLayout mainLayout, Button noThanksButton, Button rateButton,
            LinearLayout rateUsContainer, FrameLayout rootLayout, LinearLayout starsContainer, TextView subtitle,
            TextView title) {
        this.root = root;
        this.author = author;
        this.closeImage = closeImage;
        this.image = image;
        this.imageContainer = imageContainer;
        this.mainLayout = mainLayout;
        this.noThanksButton = noThanksButton;
        this.rateButton = rateButton;
        this.rateUsContainer = rateUsContainer;
        this.rootLayout = rootLayout;
        this.starsContainer = starsContainer;
        this.subtitle = subtitle;
        this.title = title;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The parent is used only to resolve layout parameters during inflation; attaching happens
     * through addView, so parent must be non-null when attachToParent is true.
     */
    public static ReviewUsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.modal_reviewus, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ReviewUsBinding bind(View rootView) {
        // id starts at the first lookup's ID, so a missing author view is reported by its own
        // name.
        int id = R.id.author;
        missingId:
        {
            TextView author = rootView.findViewById(id);
            if (author == null) break missingId;
            id = R.id.closeImage;
            ImageView closeImage = rootView.findViewById(id);
            if (closeImage == null) break missingId;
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
            id = R.id.rateButton;
            Button rateButton = rootView.findViewById(id);
            if (rateButton == null) break missingId;
            id = R.id.rateUsContainer;
            LinearLayout rateUsContainer = rootView.findViewById(id);
            if (rateUsContainer == null) break missingId;
            // This is a cast of rootView, not a lookup, so it cannot fail the missing-view check;
            // a root that is not a FrameLayout throws ClassCastException here instead.
            FrameLayout rootLayout = (FrameLayout) rootView;
            id = R.id.starsContainer;
            LinearLayout starsContainer = rootView.findViewById(id);
            if (starsContainer == null) break missingId;
            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) break missingId;
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) break missingId;
            // Reached only when every looked-up child was found; root and rootLayout receive the
            // same FrameLayout.
            return new ReviewUsBinding((FrameLayout) rootView, author, closeImage, image, imageContainer, mainLayout,
                    noThanksButton, rateButton, rateUsContainer, rootLayout, starsContainer, subtitle, title);
        }
        // id names the last view looked up before the break, which is the one missing from the
        // layout.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
