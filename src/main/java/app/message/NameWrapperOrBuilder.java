/*
 * Gives NameWrapper and its Builder one shared read view of the name.
 */
package app.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface NameWrapperOrBuilder extends
        MessageLiteOrBuilder {
    String getName();
    ByteString getNameBytes();
}
