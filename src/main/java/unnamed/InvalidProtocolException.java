/*
 * An IOException with fixed messages for failures while parsing protocol messages. Static
 * factories build one exception per failure kind for callers to throw.
 */
package unnamed;

import java.io.IOException;

public class InvalidProtocolException extends IOException {
  /**
   * For input that ends inside a field, whether from truncation or from an embedded message
   * stating a wrong length.
   */
  public static InvalidProtocolException truncatedMessage() {
    return new InvalidProtocolException(
        "While parsing a protocol message, the input ended unexpectedly "
        + "in the middle of a field.  This could mean either that the "
        + "input has been truncated or that an embedded message "
        + "misreported its own length.");
  }

  /**
   * For an embedded string or message whose length prefix reads as negative.
   */
  public static InvalidProtocolException negativeSize() {
    return new InvalidProtocolException(
        "CodedInputStream encountered an embedded string or message "
        + "which claimed to have negative size.");
  }

  public static InvalidProtocolException invalidUtf8() {
    return new InvalidProtocolException("Protocol message had invalid UTF-8.");
  }

  public static InvalidProtocolException parseFailed() {
    return new InvalidProtocolException("Failed to parse the message.");
  }

  public InvalidProtocolException(final String message) {
    super(message);
  }
}
