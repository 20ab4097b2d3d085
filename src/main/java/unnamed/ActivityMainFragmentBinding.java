/*
 * Holds typed references to 32 child views of the activity_main_fragment layout and to its
 * FrameLayout root, each set once in the constructor. inflate inflates the layout detached,
 * attaches it to the parent when asked and passes the root to bind. bind looks the views up by id
 * in the same order as the fields, stops at the first one missing and throws with its resource
 * name, so through this path the constructor only gets non-null views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.airbnb.lottie.LottieAnimationView;

import com.zenromex.camerablockfree.R;

/**
 * View binding of layout activity_main_fragment (MainFragment), written as the generated class would be.
 */
public final class ActivityMainFragmentBinding {
    /**
     * getRoot returns this; bind casts its argument to FrameLayout, so a view of another class
     * fails there with a ClassCastException.
     */
    public final FrameLayout root;
    /**
     * Fields, constructor parameters, bind's lookups and its final constructor call all follow
     * this one order; adding a view means adding it at the same place in all four.
     */
    public final CardView badgeActiveCard;
    public final LottieAnimationView badgeProAnimation;
    public final LinearLayout badgeTextContainer;
    public final TextView badgeTextSubtitle;
    public final TextView badgeTextTitle;
    public final ImageView badgeTrialAppIcon;
    public final LottieAnimationView discountAnimation;
    public final TextView discountBoxSubtitle;
    public final TextView discountBoxTitle;
    public final CardView discountCardView;
    public final TextView discountCountdownLabel;
    public final TextView hintArrow;
    public final LinearLayout hintCoveredView;
    public final CardView infoBadgeCardView;
    public final TextView infoDescription;
    public final TextView infoNumberOfAppsNewOne;
    public final FrameLayout infoNumberOfAppsNewOneContainer;
    public final TextView infoNumberOfAppsText;
    public final ImageView infoTestImage;
    public final LinearLayout layoutAbove;
    public final LinearLayout mainUpdateToProLayout;
    public final TextView mainUpdateToProText;
    public final LinearLayout notificationActiveLayout;
    /**
     * Distinct from notificationActiveLayout, with its own id and its own lookup in bind.
     */
    public final LinearLayout notificationActiveLayout2;
    public final FrameLayout subscribeButton;
    public final LinearLayout textContainer;
    public final TextView tutorialText;
    public final TextView unlockClickToTextButton;
    public final ImageView unlockImageButton;
    public final TextView unlockTextButton;
    public final TextView unlockTextButton2;
    /**
     * Last field; bind's final lookup and the constructor's last parameter match it.
     */
    public final ImageView untrackAppIcon;

    /**
     * Public, so code can build an instance directly without bind's checks; only bind guarantees
     * that every field is non-null.
     */
    public ActivityMainFragmentBinding(FrameLayout root, CardView badgeActiveCard, LottieAnimationView badgeProAnimation, LinearLayout badgeTextContainer, TextView badgeTextSubtitle, TextView badgeTextTitle, ImageView badgeTrialAppIcon, LottieAnimationView discountAnimation, TextView discountBoxSubtitle, TextView discountBoxTitle, CardView discountCardView, TextView discountCountdownLabel, TextView hintArrow, LinearLayout hintCoveredView, CardView infoBadgeCardView, TextView infoDescription, TextView infoNumberOfAppsNewOne, FrameLayout infoNumberOfAppsNewOneContainer, TextView infoNumberOfAppsText, ImageView infoTestImage, LinearLayout layoutAbove, LinearLayout mainUpdateToProLayout, TextView mainUpdateToProText, LinearLayout notificationActiveLayout, LinearLayout notificationActiveLayout2, FrameLayout subscribeButton, LinearLayout textContainer, TextView tutorialText, TextView unlockClickToTextButton, ImageView unlockImageButton, TextView unlockTextButton, TextView unlockTextButton2, ImageView untrackAppIcon) {
        this.root = root;
        this.badgeActiveCard = badgeActiveCard;
        this.badgeProAnimation = badgeProAnimation;
        this.badgeTextContainer = badgeTextContainer;
        this.badgeTextSubtitle = badgeTextSubtitle;
        this.badgeTextTitle = badgeTextTitle;
        this.badgeTrialAppIcon = badgeTrialAppIcon;
        this.discountAnimation = discountAnimation;
        this.discountBoxSubtitle = discountBoxSubtitle;
        this.discountBoxTitle = discountBoxTitle;
        this.discountCardView = discountCardView;
        this.discountCountdownLabel = discountCountdownLabel;
        this.hintArrow = hintArrow;
        this.hintCoveredView = hintCoveredView;
        this.infoBadgeCardView = infoBadgeCardView;
        this.infoDescription = infoDescription;
        this.infoNumberOfAppsNewOne = infoNumberOfAppsNewOne;
        this.infoNumberOfAppsNewOneContainer = infoNumberOfAppsNewOneContainer;
        this.infoNumberOfAppsText = infoNumberOfAppsText;
        this.infoTestImage = infoTestImage;
        this.layoutAbove = layoutAbove;
        this.mainUpdateToProLayout = mainUpdateToProLayout;
        this.mainUpdateToProText = mainUpdateToProText;
        this.notificationActiveLayout = notificationActiveLayout;
        this.notificationActiveLayout2 = notificationActiveLayout2;
        this.subscribeButton = subscribeButton;
        this.textContainer = textContainer;
        this.tutorialText = tutorialText;
        this.unlockClickToTextButton = unlockClickToTextButton;
        this.unlockImageButton = unlockImageButton;
        this.unlockTextButton = unlockTextButton;
        this.unlockTextButton2 = unlockTextButton2;
        // Every field is assigned once here and is final, so a binding never points at a different
        // view later.
        this.untrackAppIcon = untrackAppIcon;
    }

    /**
     * Returns the root that bind received, the view inflate built and attached only if asked.
     */
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Passing parent still lets inflate build layout params for the root, while attach false keeps
     * inflate returning the layout's root instead of the parent.
     */
    public static ActivityMainFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main_fragment, parent, false);
        // With attachToParent true, parent must be non-null, or the addView call throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind gets the same root whether it was attached or not.
        return bind(root);
    }

    /**
     * Any view whose subtree holds these ids can be bound, as long as the view itself is a
     * FrameLayout.
     */
    public static ActivityMainFragmentBinding bind(View rootView) {
        // Set just before each lookup, so after a break it still holds the id that came back null.
        int id;
        // Every break jumps past the return to the throw, so one exit serves all 32 missing-view
        // cases.
        missingId: {
            // If this first view is missing, the message names badgeActiveCard and no later view
            // is looked up.
            id = R.id.badgeActiveCard;
            // findViewById searches rootView and its descendants and returns the first match, so a
            // duplicated id binds whichever view it reaches first.
            CardView badgeActiveCard = rootView.findViewById(id);
            if (badgeActiveCard == null) {
                break missingId;
            }
            // Each later step repeats this pattern: set id, look up, break on null.
            id = R.id.badgeProAnimation;
            LottieAnimationView badgeProAnimation = rootView.findViewById(id);
            if (badgeProAnimation == null) {
                break missingId;
            }
            id = R.id.badgeTextContainer;
            LinearLayout badgeTextContainer = rootView.findViewById(id);
            if (badgeTextContainer == null) {
                break missingId;
            }
            id = R.id.badgeTextSubtitle;
            TextView badgeTextSubtitle = rootView.findViewById(id);
            if (badgeTextSubtitle == null) {
                break missingId;
            }
            id = R.id.badgeTextTitle;
            TextView badgeTextTitle = rootView.findViewById(id);
            if (badgeTextTitle == null) {
                break missingId;
            }
            id = R.id.badgeTrialAppIcon;
            ImageView badgeTrialAppIcon = rootView.findViewById(id);
            if (badgeTrialAppIcon == null) {
                break missingId;
            }
            // The typed local forces a cast, so a view of another class under this id throws a
            // ClassCastException before the null check; the same holds for every lookup.
            id = R.id.discountAnimation;
            LottieAnimationView discountAnimation = rootView.findViewById(id);
            if (discountAnimation == null) {
                break missingId;
            }
            id = R.id.discountBoxSubtitle;
            TextView discountBoxSubtitle = rootView.findViewById(id);
            if (discountBoxSubtitle == null) {
                break missingId;
            }
            id = R.id.discountBoxTitle;
            TextView discountBoxTitle = rootView.findViewById(id);
            if (discountBoxTitle == null) {
                break missingId;
            }
            id = R.id.discountCardView;
            // A CardView, as are badgeActiveCard and infoBadgeCardView; a plain layout class under
            // this id would fail the cast.
            CardView discountCardView = rootView.findViewById(id);
            if (discountCardView == null) {
                break missingId;
            }
            id = R.id.discountCountdownLabel;
            TextView discountCountdownLabel = rootView.findViewById(id);
            if (discountCountdownLabel == null) {
                break missingId;
            }
            id = R.id.hintArrow;
            TextView hintArrow = rootView.findViewById(id);
            if (hintArrow == null) {
                break missingId;
            }
            id = R.id.hintCoveredView;
            LinearLayout hintCoveredView = rootView.findViewById(id);
            if (hintCoveredView == null) {
                break missingId;
            }
            id = R.id.infoBadgeCardView;
            CardView infoBadgeCardView = rootView.findViewById(id);
            if (infoBadgeCardView == null) {
                break missingId;
            }
            id = R.id.infoDescription;
            TextView infoDescription = rootView.findViewById(id);
            if (infoDescription == null) {
                break missingId;
            }
            id = R.id.infoNumberOfAppsNewOne;
            TextView infoNumberOfAppsNewOne = rootView.findViewById(id);
            if (infoNumberOfAppsNewOne == null) {
                break missingId;
            }
            // Checked separately from infoNumberOfAppsNewOne above; a layout dropping only the
            // container still fails here.
            id = R.id.infoNumberOfAppsNewOneContainer;
            FrameLayout infoNumberOfAppsNewOneContainer = rootView.findViewById(id);
            if (infoNumberOfAppsNewOneContainer == null) {
                break missingId;
            }
            id = R.id.infoNumberOfAppsText;
            TextView infoNumberOfAppsText = rootView.findViewById(id);
            if (infoNumberOfAppsText == null) {
                break missingId;
            }
            // An ImageView, like unlockImageButton and untrackAppIcon below; the declared type,
            // not the id, fixes which class the layout must use.
            id = R.id.infoTestImage;
            ImageView infoTestImage = rootView.findViewById(id);
            if (infoTestImage == null) {
                break missingId;
            }
            id = R.id.layoutAbove;
            LinearLayout layoutAbove = rootView.findViewById(id);
            if (layoutAbove == null) {
                break missingId;
            }
            id = R.id.mainUpdateToProLayout;
            LinearLayout mainUpdateToProLayout = rootView.findViewById(id);
            if (mainUpdateToProLayout == null) {
                break missingId;
            }
            id = R.id.mainUpdateToProText;
            TextView mainUpdateToProText = rootView.findViewById(id);
            if (mainUpdateToProText == null) {
                break missingId;
            }
            id = R.id.notificationActiveLayout;
            LinearLayout notificationActiveLayout = rootView.findViewById(id);
            if (notificationActiveLayout == null) {
                break missingId;
            }
            // Looked up after notificationActiveLayout, so with both missing the message names
            // notificationActiveLayout.
            id = R.id.notificationActiveLayout2;
            LinearLayout notificationActiveLayout2 = rootView.findViewById(id);
            if (notificationActiveLayout2 == null) {
                break missingId;
            }
            id = R.id.subscribeButton;
            FrameLayout subscribeButton = rootView.findViewById(id);
            if (subscribeButton == null) {
                break missingId;
            }
            id = R.id.textContainer;
            LinearLayout textContainer = rootView.findViewById(id);
            if (textContainer == null) {
                break missingId;
            }
            id = R.id.tutorialText;
            TextView tutorialText = rootView.findViewById(id);
            if (tutorialText == null) {
                break missingId;
            }
            id = R.id.unlockClickToTextButton;
            TextView unlockClickToTextButton = rootView.findViewById(id);
            if (unlockClickToTextButton == null) {
                break missingId;
            }
            id = R.id.unlockImageButton;
            ImageView unlockImageButton = rootView.findViewById(id);
            if (unlockImageButton == null) {
                break missingId;
            }
            id = R.id.unlockTextButton;
            TextView unlockTextButton = rootView.findViewById(id);
            if (unlockTextButton == null) {
                break missingId;
            }
            // Same rule: with unlockTextButton and unlockTextButton2 both missing, the error names
            // unlockTextButton, which is checked first.
            id = R.id.unlockTextButton2;
            TextView unlockTextButton2 = rootView.findViewById(id);
            if (unlockTextButton2 == null) {
                break missingId;
            }
            // Last lookup; getting past its check means all 32 views were found.
            id = R.id.untrackAppIcon;
            ImageView untrackAppIcon = rootView.findViewById(id);
            if (untrackAppIcon == null) {
                break missingId;
            }
            // Arguments must follow the constructor's order; swapping two of the same type, such
            // as two TextViews, still compiles but binds the wrong views.
            return new ActivityMainFragmentBinding((FrameLayout) rootView, badgeActiveCard, badgeProAnimation, badgeTextContainer, badgeTextSubtitle, badgeTextTitle, badgeTrialAppIcon, discountAnimation, discountBoxSubtitle, discountBoxTitle, discountCardView, discountCountdownLabel, hintArrow, hintCoveredView, infoBadgeCardView, infoDescription, infoNumberOfAppsNewOne, infoNumberOfAppsNewOneContainer, infoNumberOfAppsText, infoTestImage, layoutAbove, mainUpdateToProLayout, mainUpdateToProText, notificationActiveLayout, notificationActiveLayout2, subscribeButton, textContainer, tutorialText, unlockClickToTextButton, unlockImageButton, unlockTextButton, unlockTextButton2, untrackAppIcon);
        }
        // getResourceName turns the numeric id into its full package:id/name form for the message,
        // and throws Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces at bind time, before any field is read.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
