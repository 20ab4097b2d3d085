/*
 * Animates a side sheet's margin toward zero. On each animator frame it interpolates between the
 * start margin and 0 using the animated fraction. It applies the result through the behavior's
 * margin delegate, then asks the content view to lay out again.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	public final SideSheetBehavior sheetBehavior;
	public final ViewGroup.MarginLayoutParams marginParams;
	public final int startMargin;
	public final View contentView;
	
	public SideSheetAnimatorListener(
		SideSheetBehavior sheetBehavior,
		ViewGroup.MarginLayoutParams marginParams,
		int startMargin,
		View contentView) {
		this.sheetBehavior = sheetBehavior;
		this.marginParams = marginParams;
		this.startMargin = startMargin;
		this.contentView = contentView;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator anim) {
		// The delegate is read from the behavior on every frame rather than cached.
		SheetMarginDelegate delegate = this.sheetBehavior.a;
		float fraction = anim.getAnimatedFraction();
		int currentMargin = AnimationUtils.lerp(fraction, this.startMargin, 0);
		delegate.updateMargin(this.marginParams, currentMargin);
		// Without this request, the changed margin params would not show until some other layout
		// pass.
		this.contentView.requestLayout();
	}
}
