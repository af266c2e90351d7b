/*
 * A contract for showing an in-app message, or a preview by id, each reporting a Boolean through a
 * block, and for dismissing the current message.
 */
package unnamed;

public interface InAppMessageDisplay {
    void dismissCurrentInAppMessage();

    Object displayMessage(InAppMessageModel message, Block<? super Boolean> block);

    Object displayPreviewMessage(String messageId, Block<? super Boolean> block);
}
