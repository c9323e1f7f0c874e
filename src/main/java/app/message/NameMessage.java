package app.message;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NameMessage extends
        GeneratedMessageLite<NameMessage, NameMessage.Builder> implements
        NameMessageOrBuilder {

    public static final int NAME_FIELD_NUMBER = 1;
    public String name_ = "";

    @Override
    public String getName() {
        return name_;
    }

    @Override
    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(name_);
    }

    private void setName(
            String value) {
        value.getClass();

        name_ = value;
    }

    private void clearName() {
        name_ = getDefaultInstance().getName();
    }

    private void setNameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        name_ = value.toStringUtf8();
    }

    public static NameMessage parseFrom(CodedInputStream data) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NameMessage parseFrom(CodedInputStream data, ExtensionRegistryLite registry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static NameMessage parseFrom(InputStream data) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NameMessage parseFrom(InputStream data, ExtensionRegistryLite registry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static NameMessage parseDelimitedFrom(InputStream data) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, data);
    }

    public static NameMessage parseDelimitedFrom(InputStream data, ExtensionRegistryLite registry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static NameMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NameMessage parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static NameMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NameMessage parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static NameMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NameMessage parseFrom(ByteBuffer data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static Parser<NameMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new NameMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "name_",
                };
                java.lang.String info =
                        "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<NameMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (NameMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    public final static NameMessage DEFAULT_INSTANCE;

    public static void applyNameBytes(
            NameMessage instance,
            ByteString value) {
        instance.setNameBytes(value);
    }

    public static NameMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void applyName(
            NameMessage instance,
            String value) {
        instance.setName(value);
    }

    public static void applyClearName(
            NameMessage instance) {
        instance.clearName();
    }

    public static Builder newBuilderFrom(
            NameMessage instance) {
        return DEFAULT_INSTANCE.createBuilder(instance);
    }

    static {
        DEFAULT_INSTANCE = new NameMessage();
        GeneratedMessageLite.registerDefaultInstance(
                NameMessage.class, DEFAULT_INSTANCE);
    }

    public static NameMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    NameMessage, Builder> implements
            NameMessageOrBuilder {
        public Builder() {
            super(NameMessage.defaultInstance());
        }


        @Override
        public String getName() {
            return instance.getName();
        }

        @Override
        public ByteString getNameBytes() {
            return instance.getNameBytes();
        }

        public Builder setName2(String value) {
            copyOnWrite();
            applyName(instance, value);
            return this;
        }

        public Builder clearName2() {
            copyOnWrite();
            applyClearName(instance);
            return this;
        }

        /**
         * <code>string name = 1;</code>
         *
         * @param value The bytes for name to set.
         * @return This builder for chaining.
         */
        public Builder setNameBytes2(
                ByteString value) {
            copyOnWrite();
            applyNameBytes(instance, value);
            return this;
        }
    }

    public static volatile Parser<
            NameMessage> PARSER;
}
