package unnamed;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

public final class ErrorLogTask implements Runnable {
   public final int kind;
   public final Object argOrCallback;
   public final Object argOrError;
   public final int code;
   public final Object argOrBody;
   public final Object loggerOrHeaders;
   public final String message;

   public ErrorLogTask(un3 logger, int code, String message, Object arg1, Object arg2, Object arg3) {
      this.kind = 0;
      this.code = code;
      this.message = message;
      this.argOrCallback = arg1;
      this.argOrError = arg2;
      this.argOrBody = arg3;
      this.loggerOrHeaders = logger;
   }

   public ErrorLogTask(String message, do3 callback, int code, IOException error, byte[] body, Map headers) {
      this.kind = 1;
      this.argOrCallback = callback;
      this.code = code;
      this.argOrError = error;
      this.argOrBody = body;
      this.message = message;
      this.loggerOrHeaders = headers;
   }

   @Override
   public final void run() {
      if (this.kind == 0) {
         un3 logger = (un3) this.loggerOrHeaders;
         oo3 config = ((tp3) logger.n).u;
         tp3.c(config);
         if (!config.o) {
            Log.println(6, logger.K0(), "Persisted config not initialized. Not logging error/warn");
         } else {
            if (logger.p == '\u0000') {
               sg3 processInfo = ((tp3) logger.n).t;
               if (processInfo.r == null) {
                  synchronized (processInfo) {
                     if (processInfo.r == null) {
                        ApplicationInfo applicationInfo = ((tp3) processInfo.n).n.getApplicationInfo();
                        String currentProcess = f3.e();
                        if (applicationInfo != null) {
                           String processName = applicationInfo.processName;
                           processInfo.r = processName != null && processName.equals(currentProcess);
                        }

                        if (processInfo.r == null) {
                           processInfo.r = Boolean.TRUE;
                           processInfo.o().s.d("My process not in the list of running processes");
                        }
                     }
                  }
               }

               boolean mainProcess = processInfo.r;
               logger = (un3) this.loggerOrHeaders;
               if (mainProcess) {
                  logger.p = 'C';
               } else {
                  logger.p = 'c';
               }
            }

            if (logger.q < 0L) {
               logger.q = 114010L;
            }

            char levelChar = "".charAt(this.code);
            un3 current = (un3) this.loggerOrHeaders;
            char processType = current.p;
            long version = current.q;
            String formatted = un3.G0(true, this.message, this.argOrCallback, this.argOrError, this.argOrBody);
            String entry = my.n(new StringBuilder("2").append(levelChar).append(processType).append(version), ":", formatted);
            if (entry.length() > 1024) {
               entry = entry.substring(0, 1024);
            }

            ro3 store = config.s;
            if (store != null) {
               String valueKey = (String) store.d;
               String countKey = (String) store.c;
               oo3 owner = (oo3) store.e;
               owner.B0();
               if (((oo3) store.e).I0().getLong((String) store.b, 0L) == 0L) {
                  store.c();
               }

               long count = owner.I0().getLong(countKey, 0L);
               if (count <= 0L) {
                  SharedPreferences.Editor editor = owner.I0().edit();
                  editor.putString(valueKey, entry);
                  editor.putLong(countKey, 1L);
                  editor.apply();
               } else {
                  // Reservoir sampling: the stored entry is replaced with probability 1 / newCount.
                  long random = owner.A0().P1().nextLong() & Long.MAX_VALUE;
                  long newCount = count + 1L;
                  boolean replace = random < Long.MAX_VALUE / newCount;
                  SharedPreferences.Editor editor = owner.I0().edit();
                  if (replace) {
                     editor.putString(valueKey, entry);
                  }

                  editor.putLong(countKey, newCount);
                  editor.apply();
               }
            }
         }
      } else {
         ((do3) this.argOrCallback).b(this.message, this.code, (Throwable) this.argOrError, (byte[]) this.argOrBody, (Map) this.loggerOrHeaders);
      }

   }
}
