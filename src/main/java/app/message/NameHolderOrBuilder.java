/*
 * Read access to the name, shared by NameHolder and its Builder.
 */
package app.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface NameHolderOrBuilder extends
        MessageLiteOrBuilder {
    String getName();
    ByteString getNameBytes();
}
