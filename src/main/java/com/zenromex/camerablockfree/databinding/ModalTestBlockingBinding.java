/*
 * Gives typed references to nine child views of the modal_test_blocking layout and to its root.
 * inflate inflates the layout detached, adds it to the parent when asked and passes the root to
 * bind. bind looks each view up by id in field order and builds the binding only if all nine are
 * found; otherwise it throws, naming the first missing id.
 */
package com.zenromex.camerablockfree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenromex.camerablockfree.R;

/** View binding of layout modal_test_blocking (the blocking-test sheet). */
public final class ModalTestBlockingBinding {
    /**
     * bind casts the root to ConstraintLayout, so a layout with another root type fails there.
     */
    public final ConstraintLayout root;
    public final Button cancelButton;
    public final ImageView closeImage;
    public final TextView description;
    public final ImageView image;
    public final FrameLayout imageContainer;
    public final LinearLayout mainLayout;
    public final Button okButton;
    public final LinearLayout rateUsContainer;
    public final TextView title;

    /**
     * Private: instances come only from bind, after each view was checked non-null.
     */
    private ModalTestBlockingBinding(ConstraintLayout root, Button cancelButton, ImageView closeImage,
            TextView description, ImageView image, FrameLayout imageContainer, LinearLayout mainLayout,
            Button okButton, LinearLayout rateUsContainer, TextView title) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.closeImage = closeImage;
        this.description = description;
        this.image = image;
        this.imageContainer = imageContainer;
        this.mainLayout = mainLayout;
        this.okButton = okButton;
        this.rateUsContainer = rateUsContainer;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ModalTestBlockingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand, so the root, not the parent, goes to bind; with
        // attachToParent true the parent must be non-null.
        View root = inflater.inflate(R.layout.modal_test_blocking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ModalTestBlockingBinding bind(View rootView) {
        // id is set before each lookup, so after a break it names the view that was missing.
        int id = R.id.cancelButton;
        // Each null lookup breaks to the throw below; the return is reached only with all nine
        // views.
        missingId:
        {
            Button cancelButton = rootView.findViewById(id);
            if (cancelButton == null) break missingId;
            id = R.id.closeImage;
            ImageView closeImage = rootView.findViewById(id);
            if (closeImage == null) break missingId;
            id = R.id.description;
            TextView description = rootView.findViewById(id);
            if (description == null) break missingId;
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) break missingId;
            id = R.id.imageContainer;
            FrameLayout imageContainer = rootView.findViewById(id);
            if (imageContainer == null) break missingId;
            id = R.id.mainLayout;
            LinearLayout mainLayout = rootView.findViewById(id);
            if (mainLayout == null) break missingId;
            id = R.id.okButton;
            Button okButton = rootView.findViewById(id);
            if (okButton == null) break missingId;
            id = R.id.rateUsContainer;
            LinearLayout rateUsContainer = rootView.findViewById(id);
            if (rateUsContainer == null) break missingId;
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) break missingId;
            return new ModalTestBlockingBinding((ConstraintLayout) rootView, cancelButton, closeImage, description,
                    image, imageContainer, mainLayout, okButton, rateUsContainer, title);
        }
        // The message carries the full resource name of that id, for example the okButton id when
        // only okButton is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
