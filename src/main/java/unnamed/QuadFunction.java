/*
 * Function of four untyped arguments returning an untyped result.
 */
package unnamed;

public interface QuadFunction extends go0 {
   Object apply(Object x1, Object x2, Object x3, Object x4);
}
