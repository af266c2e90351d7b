/*
 * Mutable pair of float coordinates with public x and y fields.
 */
package unnamed;

public final class FloatPoint {
   public float x;
   public float y;

   public FloatPoint() {
   }
}
