/*
 * Builds one of several lazily created objects for a host activity, chosen by the integer kind
 * when invoke() runs: a saved-state factory, a fully-drawn report, a draw reporter, or a back
 * dispatcher. Kind 2 nests another instance of this class with kind 1, so the draw reporter
 * reports full drawing through this same switch.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class ActivityLazyFactory extends LambdaBase implements Invokable {
  public final int kind;
  public final HostActivity activity;

  public ActivityLazyFactory(HostActivity activity, int kind) {
    super(0);
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final Object invoke() {
    int kind = this.kind;
    HostActivity activity = this.activity;
    switch (kind) {
      case 0:
        // The launching intent's extras are passed as default arguments, or null when the activity
        // has no intent.
        return new SavedStateFactory(activity.getApplication(), activity, activity.getIntent() != null ? activity.getIntent().getExtras() : null);
      case 1:
        activity.reportFullyDrawn();
        return VoidResult.INSTANCE;
      case 2:
        return new DrawReporter(activity.drawExecutor, new ActivityLazyFactory(activity, 1));
      default:
        BackDispatcher dispatcher = new BackDispatcher(new IndexedRunnable(activity, 1));
        // Below API 33 the dispatcher is returned without any lifecycle registration.
        if (Build.VERSION.SDK_INT >= 33) {
          // Registration has to happen on the main thread
          if (!NullSafe.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            // Off the main thread, a task holding this dispatcher is posted to the main looper
            // instead of the observer being added here.
            new Handler(Looper.getMainLooper()).post(new IndexedTask(activity, 1, dispatcher));
          } else {
            activity.lifecycle.addObserver(new IndexedObserver(dispatcher, 0, activity));
          }
        }
        return dispatcher;
    }
  }
}
