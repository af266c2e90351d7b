/*
 * On a Choreographer frame, schedules an InstallRunnable on the main looper after 5000 ms plus a
 * random 0 to 999 ms, so 5000 to 5999 ms in all; from API 28 the handler is asynchronous.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class ProfileInstallTrigger implements Choreographer.FrameCallback {
	public final Context context;

	public ProfileInstallTrigger(ProfileInstallerInitializer initializer,
								 Context context) {
		this.context = context;
	}

	@Override
	public final void doFrame(long frameTimeNanos) {
		Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
				HandlerApi28.createAsync(Looper.getMainLooper()) :
				new Handler(Looper.getMainLooper());
		int maxDelay = 1000;
		// Math.max keeps the nextInt bound positive.
		int randomDelay = new Random().nextInt(Math.max(maxDelay, 1));
		int minDelay = 5000;
		int totalDelay = minDelay + randomDelay;
		handler.postDelayed(new InstallRunnable(context, 1), totalDelay);
	}
}
