/*
 * Holds one notification action: an optional icon, a length-limited title, the PendingIntent to
 * fire and an empty extras bundle. An iconRes of 0 means no icon. iconResId is filled only when
 * d() on the icon returns 2, and otherwise stays 0.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public boolean enabled;
    public final PendingIntent intent;
    public IconCompat icon;
    public int iconResId;
    public final CharSequence title;
    public final Bundle extras;

    public NotificationAction(int iconRes, CharSequence title, PendingIntent intent) {
        IconCompat icon;
        if (iconRes == 0) {
            icon = null;
        } else {
            icon = IconCompat.b(iconRes);
        }
        Bundle extras = new Bundle();
        this.enabled = true;
        this.icon = icon;
        if (icon != null && icon.d() == 2) {
            this.iconResId = icon.c();
        }
        this.title = NotificationText.limit(title);
        this.intent = intent;
        this.extras = extras;
        this.enabled = true;
    }
}
