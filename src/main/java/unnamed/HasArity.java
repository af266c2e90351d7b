/*
 * Function type that can report its arity, the number of arguments.
 */
package unnamed;

public interface HasArity extends FunctionType {
    int getArity();
}
