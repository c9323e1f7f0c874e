package g.n.c;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access to a Rule message (k3), as protoc generates it for a message whose fields no caller
 * reads.
 */
public interface l3 extends MessageLiteOrBuilder {
}
