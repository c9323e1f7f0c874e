package g.n.c;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/**
 * The Rule message that m3 repeats, in the plain form protoc-lite generates. No caller reads a
 * field of it, so it declares none: fields on the wire are kept as unknown fields.
 */
public final class k3 extends GeneratedMessageLite<k3, k3.b> implements l3 {
    public static final k3 DEFAULT_INSTANCE = new k3();
    public static volatile Parser<k3> PARSER;

    static {
        GeneratedMessageLite.registerDefaultInstance(k3.class, DEFAULT_INSTANCE);
    }

    private k3() {
    }

    public static k3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new k3();
            case NEW_BUILDER:
                return new b();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\000\000", null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<k3> parser = PARSER;
                if (parser == null) {
                    synchronized (k3.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    /** Builds a k3. */
    public static final class b extends GeneratedMessageLite.Builder<k3, b> implements l3 {
        public b() {
            super(DEFAULT_INSTANCE);
        }
    }
}
