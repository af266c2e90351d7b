/*
 * Adapts one of three cancellation reactions, picked by kind, into a single callback: kind 0
 * cancels a ScheduledFuture without interrupting it, kind 1 disposes a DisposableHandle, and any
 * other kind forwards the cause to a function.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DisposableHandle;

public final class CancelHandler extends bo {
    public final Object handle;
    public final int kind;

    public CancelHandler(int kind, Object obj) {
        super();
        this.kind = kind;
        this.handle = obj;
    }

    /**
     * Performs the reaction; kind 0 cancels only when a cause is present, so a null cause leaves
     * the future running, while kind 1 disposes whatever the cause.
     */
    @Override
    public final void d(Throwable cause) {
        int i = this.kind;
        Object obj = this.handle;
        switch (i) {
            case 0:
                if (cause != null) {
                    ((ScheduledFuture) obj).cancel(false);
                    return;
                }
                return;
            case 1:
                ((DisposableHandle) obj).dispose();
                return;
            default:
                ((Function1) obj).invoke(cause);
                return;
        }
    }

    /**
     * Casts the argument to Throwable, so callers must pass a Throwable or null, then runs d and
     * always returns Unit.
     */
    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                d((Throwable) obj);
                return unit;
            case 1:
                d((Throwable) obj);
                return unit;
            default:
                d((Throwable) obj);
                return unit;
        }
    }

    @Override
    public final String toString() {
        int i = this.kind;
        Object obj = this.handle;
        switch (i) {
            case 0:
                return "CancelFutureOnCancel[" + ((ScheduledFuture) obj) + "]";
            case 1:
                return "DisposeOnCancel[" + ((DisposableHandle) obj) + "]";
            default:
                return "InvokeOnCancel[" + ((Function1) obj).getClass().getSimpleName() + "@" + v20.p(this) + "]";
        }
    }
}
