/*
 * Reads the item children of a state-list XML element into two parallel arrays, stateSets and
 * items, both indexed up to size. Each item's first styled attribute becomes an optional dimension
 * payload, and its other attributes become a state spec. The first item, or any item with an empty
 * state set, is also kept as defaultItem. Children are looked for one level below the parser's
 * depth at the call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;

import com.zenromex.camerablockfree.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class StateListInflater {
    public MultiTypeHolder[] items = new MultiTypeHolder[10];
    public int size;
    public int[][] stateSets = new int[10][];
    public MultiTypeHolder defaultItem;

    public final void inflate(Context context, XmlResourceParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        // Reading stops at the end of the document or at an end tag shallower than startDepth,
        // which is the enclosing element's close.
        int startDepth = parser.getDepth() + 1;
        int parserState;

        while (true) {
            parserState = parser.next();
            if (parserState == XmlPullParser.END_DOCUMENT) {
                return;
            }

            int currentDepth = parser.getDepth();
            if (currentDepth < startDepth && parserState == XmlPullParser.END_TAG) {
                return;
            }

            // Start tags deeper than startDepth, such as elements nested inside an item, are
            // passed over.
            if (parserState == XmlPullParser.START_TAG && currentDepth <= startDepth) {
                String tagName = parser.getName();
                if (tagName.equals("item")) {
                    TypedArray attributes;
                    Resources res = context.getResources();
                    int[] styleAttrs = Styleables.STATE_ITEM;

                    // Without a theme the attributes come unstyled from Resources, so theme
                    // attribute references are not resolved.
                    if (theme == null) {
                        attributes = res.obtainAttributes(attrs, styleAttrs);
                    } else {
                        attributes = theme.obtainStyledAttributes(attrs, styleAttrs, 0, 0);
                    }

                    DimensionValue dimension = null;
                    TypedValue typedValue = attributes.peekValue(0);
                    if (typedValue != null) {
                        int type = typedValue.type;
                        // A dimension becomes a pixel size tagged 2, and a fraction becomes its
                        // value tagged 1 (base and pbase both 1.0); any other type leaves
                        // dimension null.
                        if (type == TypedValue.TYPE_DIMENSION) {
                            int sizeInPx = TypedValue.complexToDimensionPixelSize(typedValue.data,
                                attributes.getResources().getDisplayMetrics());
                            dimension = new DimensionValue(2, sizeInPx);
                        } else if (type == TypedValue.TYPE_FRACTION) {
                            float fraction = typedValue.getFraction(1.0F, 1.0F);
                            dimension = new DimensionValue(1, fraction);
                        }
                    }

                    attributes.recycle();
                    int stateSpecCount = attrs.getAttributeCount();
                    int[] stateSpec = new int[stateSpecCount];
                    int validStates = 0;

                    for (int i = 0; i < stateSpecCount; ++i) {
                        int attrResId = attrs.getAttributeNameResource(i);
                        // Every attribute except widthChange counts as a state: its resource id is
                        // kept when its boolean value is true and negated when false, so an id 5
                        // set to false is stored as -5.
                        if (attrResId != R.attr.widthChange) {
                            boolean stateValue = attrs.getAttributeBooleanValue(i, false);
                            if (!stateValue) {
                                attrResId = -attrResId;
                            }
                            stateSpec[validStates++] = attrResId;
                        }
                    }

                    int[] finalStateSet = StateSet.trimStateSet(stateSpec, validStates);
                    MultiTypeHolder item = new MultiTypeHolder(21, (byte) 0);
                    item.payload = dimension;

                    // A later item with an empty state set replaces an earlier default, so the
                    // last such item wins.
                    if (size == 0 || finalStateSet.length == 0) {
                        defaultItem = item;
                    }

                    // Both arrays grow together by ten slots: when the eleventh item arrives, size
                    // 10 equals length 10, and both arrays are reallocated to length 20.
                    if (size >= stateSets.length) {
                        int n = size + 10;
                        int[][] newStateSets = new int[n][];
                        System.arraycopy(stateSets, 0, newStateSets, 0, size);
                        stateSets = newStateSets;

                        MultiTypeHolder[] newItems = new MultiTypeHolder[n];
                        System.arraycopy(items, 0, newItems, 0, size);
                        items = newItems;
                    }

                    stateSets[size] = finalStateSet;
                    items[size] = item;
                    ++size;
                }
            }
        }
    }
}
