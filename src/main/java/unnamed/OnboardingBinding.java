/*
 * Gives the onboarding page typed references to all sixteen of its child views, so callers reach
 * each widget through a field rather than repeated lookups. inflate builds the layout, optionally
 * adds it to the parent, and passes the result to bind. bind looks up each child by ID in a fixed
 * order and, once all are found, casts the root to FrameLayout and hands everything to the
 * constructor. The first ID that cannot be found stops the lookup and is reported by resource name
 * in a NullPointerException, so a layout edit that drops or renames a view fails when bind runs
 * rather than later.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;

import com.zenromex.camerablockfree.R;

/**
 * View binding of layout onboarding (one OnboardingFragment page), written as the generated class would be.
 */
public final class OnboardingBinding {
    /**
     * bind casts the inflated root to FrameLayout, so changing the layout's top-level element to
     * another type makes bind throw ClassCastException.
     */
    public final FrameLayout root;
    public final TextView trialDetails;
    /**
     * Typed as the AppCompat SwitchCompat, so the layout element with this ID must be that class
     * or a subclass for the assignment in bind to succeed.
     */
    public final SwitchCompat trialSwitch;
    public final LinearLayout trialSwitchContainer;
    public final LinearLayout trialSwitchLineContainer;
    public final TextView trialSwitchText;
    public final LinearLayout introText;
    public final TextView welcomeAgreeTos;
    public final LinearLayout welcomeAgreeTosLayout;
    public final LinearLayout welcomeContentContainer;
    public final ImageView welcomeHeader;
    public final ImageView welcomeIcon;
    public final LinearLayout welcomeStartUsBottomContainer;
    public final Button welcomeStartUse;
    public final ProgressBar welcomeStartUseProgress;
    public final TextView welcomeText;
    public final TextView welcomeTitle;

    /**
     * The constructor only stores what it is given and checks nothing; building an instance
     * directly with nulls bypasses the missing-view check that bind performs.
     */
    public OnboardingBinding(FrameLayout root, TextView trialDetails, SwitchCompat trialSwitch, LinearLayout trialSwitchContainer, LinearLayout trialSwitchLineContainer, TextView trialSwitchText, LinearLayout introText, TextView welcomeAgreeTos, LinearLayout welcomeAgreeTosLayout, LinearLayout welcomeContentContainer, ImageView welcomeHeader, ImageView welcomeIcon, LinearLayout welcomeStartUsBottomContainer, Button welcomeStartUse, ProgressBar welcomeStartUseProgress, TextView welcomeText, TextView welcomeTitle) {
        this.root = root;
        this.trialDetails = trialDetails;
        this.trialSwitch = trialSwitch;
        this.trialSwitchContainer = trialSwitchContainer;
        this.trialSwitchLineContainer = trialSwitchLineContainer;
        this.trialSwitchText = trialSwitchText;
        this.introText = introText;
        this.welcomeAgreeTos = welcomeAgreeTos;
        this.welcomeAgreeTosLayout = welcomeAgreeTosLayout;
        this.welcomeContentContainer = welcomeContentContainer;
        this.welcomeHeader = welcomeHeader;
        this.welcomeIcon = welcomeIcon;
        this.welcomeStartUsBottomContainer = welcomeStartUsBottomContainer;
        this.welcomeStartUse = welcomeStartUse;
        this.welcomeStartUseProgress = welcomeStartUseProgress;
        this.welcomeText = welcomeText;
        this.welcomeTitle = welcomeTitle;
    }

    /**
     * Returns the same FrameLayout as the root field; this is the view a fragment hands back as
     * its content.
     */
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The parent is passed to the inflater with attachToRoot false, so the root's layout
     * parameters are resolved against the parent without attaching it; attaching is done
     * separately with addView. If attachToParent is true, parent must be non-null or addView
     * throws.
     */
    public static OnboardingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child view throws while the root is already
        // attached to the parent.
        return bind(root);
    }

    public static OnboardingBinding bind(View rootView) {
        // id is reassigned before every lookup, so after a break it still holds the ID that
        // failed; for example, a missing welcomeIcon leaves id equal to R.id.welcomeIcon.
        int id;
        // Any break out of this labeled block skips the constructor call and continues at the
        // exception below; only a run that finds every view reaches the return.
        missingId: {
            id = R.id.trialDetails;
            TextView trialDetails = rootView.findViewById(id);
            if (trialDetails == null) {
                break missingId;
            }
            id = R.id.trialSwitch;
            SwitchCompat trialSwitch = rootView.findViewById(id);
            if (trialSwitch == null) {
                break missingId;
            }
            id = R.id.trialSwitchContainer;
            LinearLayout trialSwitchContainer = rootView.findViewById(id);
            if (trialSwitchContainer == null) {
                break missingId;
            }
            id = R.id.trialSwitchLineContainer;
            LinearLayout trialSwitchLineContainer = rootView.findViewById(id);
            if (trialSwitchLineContainer == null) {
                break missingId;
            }
            id = R.id.trialSwitchText;
            TextView trialSwitchText = rootView.findViewById(id);
            if (trialSwitchText == null) {
                break missingId;
            }
            id = R.id.introText;
            LinearLayout introText = rootView.findViewById(id);
            if (introText == null) {
                break missingId;
            }
            id = R.id.welcomeAgreeTos;
            TextView welcomeAgreeTos = rootView.findViewById(id);
            if (welcomeAgreeTos == null) {
                break missingId;
            }
            id = R.id.welcomeAgreeTosLayout;
            LinearLayout welcomeAgreeTosLayout = rootView.findViewById(id);
            if (welcomeAgreeTosLayout == null) {
                break missingId;
            }
            id = R.id.welcomeContentContainer;
            LinearLayout welcomeContentContainer = rootView.findViewById(id);
            if (welcomeContentContainer == null) {
                break missingId;
            }
            id = R.id.welcomeHeader;
            ImageView welcomeHeader = rootView.findViewById(id);
            if (welcomeHeader == null) {
                break missingId;
            }
            id = R.id.welcomeIcon;
            ImageView welcomeIcon = rootView.findViewById(id);
            if (welcomeIcon == null) {
                break missingId;
            }
            id = R.id.welcomeStartUsBottomContainer;
            LinearLayout welcomeStartUsBottomContainer = rootView.findViewById(id);
            if (welcomeStartUsBottomContainer == null) {
                break missingId;
            }
            id = R.id.welcomeStartUse;
            Button welcomeStartUse = rootView.findViewById(id);
            if (welcomeStartUse == null) {
                break missingId;
            }
            id = R.id.welcomeStartUseProgress;
            ProgressBar welcomeStartUseProgress = rootView.findViewById(id);
            if (welcomeStartUseProgress == null) {
                break missingId;
            }
            id = R.id.welcomeText;
            TextView welcomeText = rootView.findViewById(id);
            if (welcomeText == null) {
                break missingId;
            }
            id = R.id.welcomeTitle;
            TextView welcomeTitle = rootView.findViewById(id);
            if (welcomeTitle == null) {
                break missingId;
            }
            // The cast assumes the view passed to bind is the layout's FrameLayout root; passing a
            // child view or another layout's root fails here or during the lookups.
            return new OnboardingBinding((FrameLayout) rootView, trialDetails, trialSwitch, trialSwitchContainer, trialSwitchLineContainer, trialSwitchText, introText, welcomeAgreeTos, welcomeAgreeTosLayout, welcomeContentContainer, welcomeHeader, welcomeIcon, welcomeStartUsBottomContainer, welcomeStartUse, welcomeStartUseProgress, welcomeText, welcomeTitle);
        }
        // getResourceName turns the numeric ID into its qualified resource name, ending in id/
        // followed by the view's name, so the message identifies the missing view by name rather
        // than as a number.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is thrown rather than returning null, so callers never receive a
        // partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
