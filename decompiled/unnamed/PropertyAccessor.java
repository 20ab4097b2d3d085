/*
 * Animatable property whose behaviour is chosen by an integer mode. Modes 0 and 1 set the top-left
 * and bottom-right corners of a BoundsHolder. Modes 2 to 4 move or resize a View. Mode 5 handles a
 * SeekBarState thumb, mode 6 handles transition alpha, and any other mode handles clip bounds.
 * Modes 0 and 1 share counters on the holder, so the View's bounds are applied only when both
 * corners have been set equally often.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Property;
import android.view.View;

final public class PropertyAccessor extends Property
{
	public final int mode;

	public PropertyAccessor(Class clazz, String name, int mode)
	{
		super(clazz, name);
		this.mode = mode;
	}

	@Override
	public Object get(Object view)
	{
		// Modes 0 to 4 are set-only and read back as null; any mode above 6 reads clip bounds.
		switch (mode)
		{
			case 0 ->
			{
				return null;
			}
			case 1 ->
			{
				return null;
			}
			case 2 ->
			{
				return null;
			}
			case 3 ->
			{
				return null;
			}
			case 4 ->
			{
				return null;
			}
			case 5 ->
			{
				return ((SeekBarState) view).thumbPosition;
			}
			case 6 ->
			{
				return ViewUtils.IMPL.getTransitionAlpha((View) view);
			}
		}

		return ((View) view).getClipBounds();
	}

	@Override
	public void set(Object view, Object value)
	{
		switch (mode)
		{
			case 0 ->
			{
				final BoundsHolder holder = (BoundsHolder) view;
				final PointF point = (PointF) value;
				holder.left = Math.round(point.x);
				int top = holder.top = Math.round(point.y);
				int topLeftCalls = holder.topLeftCalls + 1;
				holder.topLeftCalls = topLeftCalls;
				// The bounds wait until the bottom-right corner has been set the same number of
				// times. For example, counts of 1 and 0 wait; after a mode-1 call they are 1 and
				// 1, so the bounds are applied and both counters are reset to 0.
				if (topLeftCalls == holder.bottomRightCalls)
				{
					ViewUtils.setLeftTopRightBottom(holder.view, holder.left, top, holder.right, holder.bottom);
					holder.topLeftCalls = 0;
					holder.bottomRightCalls = 0;
				}
			}
			case 1 ->
			{
				final BoundsHolder holder = (BoundsHolder) view;
				final PointF point = (PointF) value;
				holder.right = Math.round(point.x);
				int bottom = holder.bottom = Math.round(point.y);
				int bottomRightCalls = holder.bottomRightCalls + 1;
				holder.bottomRightCalls = bottomRightCalls;
				// This mirrors the mode-0 check, so whichever corner arrives second applies the
				// combined bounds.
				if (holder.topLeftCalls == bottomRightCalls)
				{
					ViewUtils.setLeftTopRightBottom(holder.view, holder.left, holder.top, holder.right, bottom);
					holder.topLeftCalls = 0;
					holder.bottomRightCalls = 0;
				}
			}
			case 2 ->
			{
				final View targetView = (View) view;
				final PointF point = (PointF) value;
				// Keeps the current left and top and moves only the bottom-right corner to the
				// rounded point.
				ViewUtils.setLeftTopRightBottom(targetView, targetView.getLeft(), targetView.getTop(), Math.round(point.x), Math.round(point.y));
			}
			case 3 ->
			{
				final View targetView;
				final PointF point;
				targetView = (View) view;
				point = (PointF) value;
				// Keeps the current right and bottom and moves only the top-left corner.
				ViewUtils.setLeftTopRightBottom(targetView, Math.round(point.x), Math.round(point.y), targetView.getRight(), targetView.getBottom());
			}
			case 4 ->
			{
				final View targetView;
				final PointF point;
				targetView = (View) view;
				point = (PointF) value;
				final int left = Math.round(point.x);
				final int top = Math.round(point.y);
				// Moves the view and keeps its size: the point (10.4, 20.6) with width 100 and
				// height 50 gives left 10, top 21, right 110 and bottom 71.
				ViewUtils.setLeftTopRightBottom(targetView, left, top, left + targetView.getWidth(), top + targetView.getHeight());
			}
			case 5 -> ((SeekBarState) view).setThumbPosition((Float) value);
			case 6 ->
			{
				final View targetView;
				final Float alpha;
				targetView = (View) view;
				alpha = (Float) value;
				ViewUtils.IMPL.setTransitionAlpha(targetView, alpha);
			}
			default ->
			{
				((View) view).setClipBounds((Rect) value);
			}
		}

	}
}
