/*
 * Block that handles a result or processes input into a ResultToken.
 */
package unnamed;

public interface ResultHandler extends Block {
    void handle(Object res);
    ResultToken process(Object input, ResultCallback ctx);
}
