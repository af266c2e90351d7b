/*
 * A failure listener that ignores every reported exception, for callers that need a listener but
 * take no action on failure.
 */
package unnamed;

import com.huawei.hmf.tasks.OnFailureListener;

public final class EmptyFailureListener implements OnFailureListener {
  @Override
  public void onFailure(Exception e) {}
}
