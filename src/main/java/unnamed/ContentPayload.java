/*
 * Describes a content payload by source, flags and clip data, and converts it to a platform
 * ContentInfo.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentPayload {
    public int source();

    public int flags();

    public ClipData clipData();

    public ContentInfo toContentInfo();
}
