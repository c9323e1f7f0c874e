package g.n.c;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Read access to the rules message (m3): {@code repeated Rule rules = 1}.
 */
public interface n3 extends MessageLiteOrBuilder {
    /** The number of rules. */
    int l();

    /** The rules. */
    List<k3> n();

    /** The rule at the index. */
    k3 a(int index);
}
