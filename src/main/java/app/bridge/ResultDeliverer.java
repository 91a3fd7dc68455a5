/*
 * Runnable that answers a Result with success and a boxed boolean, so the answer is sent from
 * whichever thread runs it.
 */
package app.bridge;

import com.veldazo.app.MainActivity;

import io.flutter.plugin.common.MethodChannel.Result;

public final class ResultDeliverer implements Runnable {
   public final Result callback;
   public final boolean value;

   public ResultDeliverer(Result callback, boolean value) {
      this.callback = callback;
      this.value = value;
   }

   @Override
   public final void run() {
      int flags = MainActivity.NO_FLAGS;
      Boolean result = this.value;
      this.callback.success(result);
   }
}
