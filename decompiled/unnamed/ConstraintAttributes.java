/*
 * Reads layout and dimension attributes from an XML element into public fields, leaving NaN or -1
 * for any attribute the element does not set. When the layout reference points to a layout
 * resource, that layout is inflated as a ConstraintLayout and handed to ConstraintSetApplier.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * attr collection
 */
public final class ConstraintAttributes {
    public float width;
    public int layoutId;
    public float height;
    public float margin;
    public float radius;
    public ConstraintAttributes(final Context context, final XmlResourceParser resourceParser) {
        // These defaults mark fields as unset, because the loop below overwrites only fields whose
        // attribute appears in the XML.
        radius = Float.NaN;
        width = Float.NaN;
        height = Float.NaN;
        margin = Float.NaN;
        layoutId = -1;
        final TypedArray typedArray = context.obtainStyledAttributes(Xml.asAttributeSet(resourceParser), StyleableIds.attributes);
        final int indexCount = typedArray.getIndexCount();
        // getIndex gives each present attribute's position in StyleableIds.attributes. Position 0
        // is the layout reference and positions 1 to 4 fill the dimension fields.
        for (int i = 0; i < indexCount; ++i) {
            final int index = typedArray.getIndex(i);
            if (index == 0) {
                layoutId = typedArray.getResourceId(index, layoutId);
                final String resourceTypeName = context.getResources().getResourceTypeName(layoutId);
                context.getResources().getResourceName(layoutId);
                if ("layout".equals(resourceTypeName)) {
                    // The cast throws ClassCastException if the layout's root view is not a
                    // ConstraintLayout.
                    new ConstraintSetApplier().apply((ConstraintLayout)LayoutInflater.from(context).inflate(layoutId, null));
                }
            }
            else if (index == 1) {
                margin = typedArray.getDimension(index, margin);
            }
            else if (index == 2) {
                width = typedArray.getDimension(index, width);
            }
            else if (index == 3) {
                height = typedArray.getDimension(index, height);
            }
            else if (index == 4) {
                radius = typedArray.getDimension(index, radius);
            }
        }
        // Returns the TypedArray to the framework, so it must not be read after this.
        typedArray.recycle();
    }
}
