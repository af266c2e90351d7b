/*
 * Lists three push vendors, each with a fixed integer code read through getValue.
 */
package unnamed;

public enum PushVendor {
   Fire(2),
   Android(1),
   Huawei(13);

   private final int value;

   private PushVendor(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }
}
