/*
 * Base for random-access typed lists, passing false to its collection superclass.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class ListBase extends BaseCollection implements TypedList, RandomAccess {
    protected ListBase() {
        super(false);
    }
}
