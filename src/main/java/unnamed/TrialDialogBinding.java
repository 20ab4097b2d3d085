/*
 * Binds the trial-or-discount sheet's six child views to typed fields, with one lookup each.
 * inflate inflates modal_trial_or_discount unattached and adds it to the parent only on request,
 * then calls bind. bind searches the root for each ID in turn and returns the binding if all are
 * found. Otherwise it throws with the resource name of the first missing view. The root must be a
 * LinearLayout for the cast to succeed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenromex.camerablockfree.R;

/**
 * View binding of layout modal_trial_or_discount (TrialDialogFragment), written as the generated
 * class would be.
 */
public final class TrialDialogBinding {
    public final LinearLayout root;
    public final Button closeButton;
    public final TextView countdownText;
    public final TextView trialDescription;
    public final TextView trialPaymentInfo;
    public final Button trialStartButton;
    public final TextView trialTitle;

    /**
     * Private, so a binding exists only after bind has found every child view.
     */
    private TrialDialogBinding(LinearLayout root, Button closeButton, TextView countdownText, TextView trialDescription, TextView trialPaymentInfo, Button trialStartButton, TextView trialTitle) {
        this.root = root;
        this.closeButton = closeButton;
        this.countdownText = countdownText;
        this.trialDescription = trialDescription;
        this.trialPaymentInfo = trialPaymentInfo;
        this.trialStartButton = trialStartButton;
        this.trialTitle = trialTitle;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * When attachToParent is false, parent is never touched, so it may be null.
     */
    public static TrialDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.modal_trial_or_discount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TrialDialogBinding bind(View rootView) {
        // Declared outside the labeled block so the throw after it can read the last ID tried; it
        // is set before each lookup. For example, if trialPaymentInfo is missing, id holds
        // R.id.trialPaymentInfo when the block is left.
        int id;
        missingId: {
            id = R.id.closeButton;
            Button closeButton = rootView.findViewById(id);
            if (closeButton == null) break missingId;
            id = R.id.countdownText;
            TextView countdownText = rootView.findViewById(id);
            if (countdownText == null) break missingId;
            id = R.id.trialDescription;
            TextView trialDescription = rootView.findViewById(id);
            if (trialDescription == null) break missingId;
            id = R.id.trialPaymentInfo;
            TextView trialPaymentInfo = rootView.findViewById(id);
            if (trialPaymentInfo == null) break missingId;
            id = R.id.trialStartButton;
            Button trialStartButton = rootView.findViewById(id);
            if (trialStartButton == null) break missingId;
            id = R.id.trialTitle;
            TextView trialTitle = rootView.findViewById(id);
            if (trialTitle == null) break missingId;
            // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
            return new TrialDialogBinding((LinearLayout) rootView, closeButton, countdownText, trialDescription, trialPaymentInfo, trialStartButton, trialTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown, never returned, so a caller such as onCreateView never receives a partial
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
