package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class ViewLayoutAttrs
{
    public int visibility;
    public int visibilityMode;
    public float alpha;
    public float progress;
    
    public final void load(final Context context, final AttributeSet set) {
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, StyleableIds.VIEW_LAYOUT_ATTRS);
        for (int indexCount = obtainStyledAttributes.getIndexCount(), i = 0; i < indexCount; ++i) {
            final int index = obtainStyledAttributes.getIndex(i);
            if (index == 1) {
                this.alpha = obtainStyledAttributes.getFloat(index, this.alpha);
            }
            else if (index == 0) {
                this.visibility = ConstraintSetApplier.VISIBILITY_FLAGS[obtainStyledAttributes.getInt(index, this.visibility)];
            }
            else if (index == 4) {
                this.visibilityMode = obtainStyledAttributes.getInt(index, this.visibilityMode);
            }
            else if (index == 3) {
                this.progress = obtainStyledAttributes.getFloat(index, this.progress);
            }
        }
        obtainStyledAttributes.recycle();
    }
}
