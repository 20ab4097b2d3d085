/*
 * Reads visibility, alpha and progress values from XML attributes into fields. The current field
 * value serves as the default for each attribute that is read.
 */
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
        final TypedArray attributes = context.obtainStyledAttributes(set, StyleableIds.VIEW_LAYOUT_ATTRS);
        // Only attributes actually present are visited, so unset ones keep their current field
        // values.
        for (int indexCount = attributes.getIndexCount(), i = 0; i < indexCount; ++i) {
            final int index = attributes.getIndex(i);
            if (index == 1) {
                this.alpha = attributes.getFloat(index, this.alpha);
            }
            else if (index == 0) {
                // The raw int is used as an index into VISIBILITY_FLAGS, so a value outside that
                // array's range throws.
                this.visibility = ConstraintSetApplier.VISIBILITY_FLAGS[attributes.getInt(index, this.visibility)];
            }
            else if (index == 4) {
                this.visibilityMode = attributes.getInt(index, this.visibilityMode);
            }
            else if (index == 3) {
                this.progress = attributes.getFloat(index, this.progress);
            }
        }
        // The TypedArray has to be recycled after reading, so any early exit added to the loop
        // must still reach this call.
        attributes.recycle();
    }
}
