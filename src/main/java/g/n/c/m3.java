/*
 * Holds a message whose only field is a repeated list of k3 rules, read through count, list and
 * index accessors and serialized by the protobuf lite runtime. The nested builder b changes a
 * message by calling copyOnWrite and then one of the public static forwarders. Each forwarder
 * calls a private list method, and those methods swap an unmodifiable list for a mutable copy
 * before editing it. Every parse entry point starts from DEFAULT_INSTANCE and hands the input to
 * GeneratedMessageLite. The runtime then calls dynamicMethod to get new instances, builders, the
 * field layout and one lazily made parser shared across threads.
 */
package g.n.c;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Implements n3 through l, n and a; builder b implements the same three methods by delegating to
 * its current instance.
 */
public final class m3 extends GeneratedMessageLite<m3, m3.b> implements n3 {
    public static final int RULES_FIELD_NUMBER = 1;

    /**
     * Shared empty message used as the parsing prototype, as the starting point of every builder
     * and as the value C and Pe return; the static block registers it with the runtime.
     */
    public static final m3 DEFAULT_INSTANCE = new m3();
    /**
     * Made on the first GET_PARSER request under a lock on m3.class; volatile so a thread that
     * reads it as non-null also sees a fully built parser.
     */
    public static volatile Parser<m3> PARSER;
    /**
     * Starts as the library's shared empty list, which cannot be modified, so every write path
     * calls Oe first, and Ne resets to an empty list instead of clearing.
     */
    public Internal.ProtobufList<k3> rules_ = emptyProtobufList();

    @Override
    public int l() {
        return this.rules_.size();
    }

    @Override
    public List<k3> n() {
        // Returns the live list, not a copy; the builder wraps it as unmodifiable before handing
        // it out.
        return this.rules_;
    }

    @Override
    public k3 a(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to l() minus 1.
        return this.rules_.get(index);
    }

    public l3 Qe(int index) {
        // Same element as a(index), typed as l3.
        return this.rules_.get(index);
    }

    public List<? extends l3> Re() {
        return this.rules_;
    }

    // Replaces an immutable list with a mutable copy before any change.
    private void Oe() {
        Internal.ProtobufList<k3> tmp = this.rules_;
        // A list frozen after build or parse, or the shared empty one, reports false here; editing
        // it would throw UnsupportedOperationException, so the copy is made once and later calls
        // skip it.
        if (!tmp.isModifiable()) {
            this.rules_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void hf(int index, k3 rule) {
        // Throws NullPointerException on a null rule before the list is touched, so a null never
        // enters rules_.
        rule.getClass();
        Oe();
        // Replaces in place: with [A, B], hf(1, C) gives [A, C]; index must be within 0 to size
        // minus 1.
        this.rules_.set(index, rule);
    }

    private void Me(k3 rule) {
        rule.getClass();
        Oe();
        this.rules_.add(rule);
    }

    private void Le(int index, k3 rule) {
        rule.getClass();
        Oe();
        // Inserts and shifts later rules right: with [A, B], Le(1, C) gives [A, C, B]; an index
        // equal to size appends.
        this.rules_.add(index, rule);
    }

    private void Ke(Iterable<? extends k3> values) {
        Oe();
        // Appends the elements of values in iteration order; per-element checks are left to
        // AbstractMessageLite.addAll.
        AbstractMessageLite.addAll(values, this.rules_);
    }

    private void Ne() {
        // Assigns a fresh empty list rather than clearing, so a list still held by another message
        // stays as it was.
        this.rules_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void gf(int index) {
        Oe();
        // Removes by position and shifts later rules left: with [A, B, C], gf(0) gives [B, C].
        this.rules_.remove(index);
    }

    public static m3 C() {
        // C and Pe both return the same shared default instance; the builder constructor uses C.
        return DEFAULT_INSTANCE;
    }

    public static m3 Pe() {
        return DEFAULT_INSTANCE;
    }

    public static b Se() {
        return (b) DEFAULT_INSTANCE.createBuilder();
    }

    public static b Te(m3 prototype) {
        // Builder preloaded with the fields of prototype, so its rules can be edited without
        // touching prototype.
        return (b) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static m3 cf(ByteBuffer data) throws InvalidProtocolBufferException {
        // The parse methods below differ only in input type and in whether an extension registry
        // is passed; malformed bytes raise InvalidProtocolBufferException.
        return (m3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static m3 df(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (m3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static m3 We(ByteString data) throws InvalidProtocolBufferException {
        return (m3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static m3 Xe(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (m3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static m3 ef(byte[] data) throws InvalidProtocolBufferException {
        return (m3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static m3 ff(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (m3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static m3 af(InputStream input) throws IOException {
        return (m3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static m3 bf(InputStream input,
                        ExtensionRegistryLite extensionRegistry) throws IOException {
        return (m3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static m3 Ue(InputStream input) throws IOException {
        // Reads a varint length prefix and then that many bytes, so several messages can share one
        // stream; returns null if the stream is already at its end.
        return (m3) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static m3 Ve(InputStream input,
                        ExtensionRegistryLite extensionRegistry) throws IOException {
        return (m3) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static m3 Ye(CodedInputStream input) throws IOException {
        return (m3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static m3 Ze(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (m3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Each case answers one runtime request kind; any other kind falls through to the
        // exception below.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new m3();
            case NEW_BUILDER:
                return new b();
            case BUILD_MESSAGE_INFO:
                // Field name and element class that newMessageInfo pairs with the encoded layout
                // string.
                Object[] objects = {"rules_", k3.class};
                // Encoded layout of the single repeated message field rules_
                String info = "\000\001\000\000\001\001\001\000\001\000\001\033";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<m3> parser = PARSER;
                // The unlocked read keeps later calls free of locking, and the second read inside
                // the lock stops two threads from each making a parser.
                if (parser == null) {
                    synchronized (m3.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // The value is fixed at 1, so SET requests are ignored.
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    public static final class b
        extends GeneratedMessageLite.Builder<m3, b>
        implements n3 {

        public b() {
            // Starts on the shared default; copyOnWrite in each mutator copies it before the first
            // change.
            super(m3.C());
        }

        @Override
        public List<k3> n() {
            // Wrapped so callers cannot edit the instance's list directly and skip copyOnWrite.
            return (List<k3>) Collections.unmodifiableList(
                ((m3) this.instance).n());
        }

        @Override
        public int l() {
            return ((m3) this.instance).l();
        }

        @Override
        public k3 a(int index) {
            return ((m3) this.instance).a(index);
        }

        public b Re(int index, k3 rule) {
            // copyOnWrite must come first: after build() the instance is shared with the built
            // message, and editing it directly would change that message too.
            copyOnWrite();
            m3.M(this.instance, index, rule);
            return this;
        }

        public b Ne(k3 rule) {
            copyOnWrite();
            m3.f0(this.instance, rule);
            return this;
        }

        public b Qe(int index, k3.b rule) {
            copyOnWrite();
            // build() takes a snapshot of the given builder, so later changes to that builder do
            // not reach this list.
            m3.M(this.instance, index, rule.build());
            return this;
        }

        public b Je(Iterable<? extends k3> values) {
            copyOnWrite();
            m3.F4(this.instance, values);
            return this;
        }

        public b Oe() {
            copyOnWrite();
            m3.m9(this.instance);
            return this;
        }

        public b Pe(int index) {
            copyOnWrite();
            m3.Je(this.instance, index);
            return this;
        }

        public b Me(k3.b rule) {
            copyOnWrite();
            m3.f0(this.instance, rule.build());
            return this;
        }

        public b Le(int index, k3 rule) {
            copyOnWrite();
            m3.D0(this.instance, index, rule);
            return this;
        }

        public b Ke(int index, k3.b rule) {
            copyOnWrite();
            m3.D0(this.instance, index, rule.build());
            return this;
        }
    }


    public static Parser<m3> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    // Static entry points through which the builder changes the message.
    public static void M(m3 instance, int index, k3 rule) {
        // M sets, f0 appends, D0 inserts, F4 appends all, m9 resets and Je removes; each passes
        // its arguments unchanged to the matching private method.
        instance.hf(index, rule);
    }

    public static void f0(m3 instance, k3 rule) {
        instance.Me(rule);
    }

    public static void D0(m3 instance, int index, k3 rule) {
        instance.Le(index, rule);
    }

    public static void F4(m3 instance, Iterable values) {
        instance.Ke(values);
    }

    public static void m9(m3 instance) {
        instance.Ne();
    }

    public static void Je(m3 instance, int index) {
        instance.gf(index);
    }

    static {
        // Runs at class load so the runtime can find DEFAULT_INSTANCE by class before any parse.
        GeneratedMessageLite.registerDefaultInstance(m3.class, DEFAULT_INSTANCE);
    }
}
