/*
 * Reads one layout-state entry from XML: a layout resource id plus optional minimum and maximum
 * width and height. Each styled attribute index fills one field, and a field whose attribute is
 * absent keeps its default. When the id names a layout resource, that layout is inflated and its
 * constraints are captured into a fresh snapshot that is not stored.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintStates {
    public int layoutId;
    public float minWidth;
    public float minHeight;
    public float maxWidth;
    public float maxHeight;

    public ConstraintStates(Context context, XmlResourceParser parser) {
        // NaN stays in any bound the XML omits, which keeps an absent bound distinct from an
        // explicit 0; the id likewise stays -1 when missing.
        this.maxHeight = Float.NaN;
        this.minHeight = Float.NaN;
        this.maxWidth = Float.NaN;
        this.minWidth = Float.NaN;
        this.layoutId = -1;
        TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), Styleables.variant);
        int n = a.getIndexCount();
        for (int i = 0; i < n; ++i) {
            int attr = a.getIndex(i);
            if (attr == 0) {
                this.layoutId = a.getResourceId(attr, this.layoutId);
                int id = this.layoutId;
                String type = context.getResources().getResourceTypeName(id);
                context.getResources().getResourceName(id);
                // Ids of other resource types are skipped after the lookups; only layout ids are
                // inflated.
                if (!"layout".equals(type)) continue;
                ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(context).inflate(id, null);
                new ConstraintSnapshot().captureFrom(layout);
                continue;
            }
            if (attr == 1) {
                this.minWidth = a.getDimension(attr, this.minWidth);
                continue;
            }
            if (attr == 2) {
                this.minHeight = a.getDimension(attr, this.minHeight);
                continue;
            }
            if (attr == 3) {
                this.maxWidth = a.getDimension(attr, this.maxWidth);
                continue;
            }
            // Index 4 is the last handled attribute; any other index is logged and ignored rather
            // than treated as an error.
            if (attr != 4) {
                Log.v("ConstraintLayoutStates", "Unknown tag");
                continue;
            }
            this.maxHeight = a.getDimension(attr, this.maxHeight);
        }
        // Must come after the loop, because the TypedArray cannot be read once recycled.
        a.recycle();
    }
}
