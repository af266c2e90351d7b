/*
 * Keeps one SDK instance for the process, built by a shared factory on first access. Every
 * accessor goes through that lazy holder, and initialize passes the context with a null second
 * argument.
 */
package unnamed;

import android.content.Context;

public abstract class SdkHolder {
    public final static SafeLazy instance = new SafeLazy(SharedLambdas.sdkFactory);

    public static NotificationSdk getInstance() {
        return (NotificationSdk) instance.getValue();
    }

    public static SdkInternals getConfigInstance() {
        NotificationSdk sdk = SdkHolder.getInstance();
        sdk.getClass();
        SdkInternals value = (SdkInternals) sdk;// Class cast
        return value;
    }

    public static final boolean initialize(Context context) {
        return SdkHolder.getInstance().initWithContext(context, null);
    }
}
