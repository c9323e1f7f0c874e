/*
 * Holds a message whose only field is a repeated list of p_2 rules, exposed through count, list
 * and index accessors and serialized by the protobuf lite runtime. Edits flow from the nested
 * builder b, which calls copyOnWrite and then a public static forwarder. The forwarder reaches a
 * private list method, and each such method first replaces an unmodifiable list with a mutable
 * copy. All parse entry points pass DEFAULT_INSTANCE and the input to GeneratedMessageLite. That
 * library then calls dynamicMethod for new instances, builders, the field layout and one parser
 * made on demand and shared by all threads.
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
 * Implements n_2 through l, n and a, which builder b also implements by reading its current
 * instance.
 */
public final class m_2 extends GeneratedMessageLite<m_2, m_2.b> implements n_2 {
    public static final int RULES_FIELD_NUMBER = 1;

    /**
     * Empty prototype for parsing, starting state for every builder and the value C and Pe return;
     * registered with the runtime in the static block.
     */
    public static final m_2 DEFAULT_INSTANCE = new m_2();
    /**
     * Stays null until the first GET_PARSER request, then set once under a lock on m_2.class;
     * volatile makes the finished parser visible to other threads.
     */
    public static volatile Parser<m_2> PARSER;
    /**
     * Begins as the shared empty list, which rejects edits, so every write path calls Oe before
     * changing it.
     */
    public Internal.ProtobufList<p_2> rules_ = emptyProtobufList();

    @Override
    public int l() {
        return this.rules_.size();
    }

    @Override
    public List<p_2> n() {
        // Gives out the live list rather than a copy; builder b wraps it as unmodifiable.
        return this.rules_;
    }

    @Override
    public p_2 a(int index) {
        // Index must be within 0 to l() minus 1, or IndexOutOfBoundsException is thrown.
        return this.rules_.get(index);
    }

    public q_2 Qe(int index) {
        // Same element as a(index), seen as q_2.
        return this.rules_.get(index);
    }

    public List<? extends q_2> Re() {
        return this.rules_;
    }

    // Replaces an immutable list with a mutable copy before any change.
    private void Oe() {
        Internal.ProtobufList<p_2> tmp = this.rules_;
        // The shared empty list and lists frozen after build or parse report false; without the
        // copy, set, add and remove would throw UnsupportedOperationException, and once copied
        // later calls leave the list alone.
        if (!tmp.isModifiable()) {
            this.rules_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void hf(int index, p_2 rule) {
        // A null rule throws NullPointerException here, before Oe or the list change runs.
        rule.getClass();
        Oe();
        // Overwrites one slot: with [A, B], hf(0, C) gives [C, B]; size is unchanged.
        this.rules_.set(index, rule);
    }

    private void Me(p_2 rule) {
        rule.getClass();
        Oe();
        this.rules_.add(rule);
    }

    private void Le(int index, p_2 rule) {
        rule.getClass();
        Oe();
        // Shifts later rules right: with [A, B], Le(0, C) gives [C, A, B]; index may equal size,
        // which appends.
        this.rules_.add(index, rule);
    }

    private void Ke(Iterable<? extends p_2> values) {
        Oe();
        // Adds in iteration order through AbstractMessageLite.addAll, which handles the
        // per-element checks.
        AbstractMessageLite.addAll(values, this.rules_);
    }

    private void Ne() {
        // A new empty list is assigned instead of clearing the old one, which another message may
        // still hold.
        this.rules_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void gf(int index) {
        Oe();
        // With [A, B, C], gf(1) gives [A, C]; an index outside 0 to size minus 1 throws.
        this.rules_.remove(index);
    }

    public static m_2 C() {
        // C and Pe return the same shared default instance; the builder constructor calls C.
        return DEFAULT_INSTANCE;
    }

    public static m_2 Pe() {
        return DEFAULT_INSTANCE;
    }

    public static m_2.b Se() {
        return (m_2.b) DEFAULT_INSTANCE.createBuilder();
    }

    public static m_2.b Te(m_2 prototype) {
        // Builder that starts with the fields of prototype, leaving prototype itself unchanged.
        return (m_2.b) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static m_2 cf(ByteBuffer data) throws InvalidProtocolBufferException {
        // The parse methods below vary only by input type and an optional extension registry;
        // invalid bytes raise InvalidProtocolBufferException.
        return (m_2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static m_2 df(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (m_2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static m_2 We(ByteString data) throws InvalidProtocolBufferException {
        return (m_2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static m_2 Xe(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (m_2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static m_2 ef(byte[] data) throws InvalidProtocolBufferException {
        return (m_2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static m_2 ff(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (m_2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static m_2 af(InputStream input) throws IOException {
        return (m_2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static m_2 bf(InputStream input,
                         ExtensionRegistryLite extensionRegistry) throws IOException {
        return (m_2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static m_2 Ue(InputStream input) throws IOException {
        // Expects a varint length before the message bytes, so messages can be read one after
        // another from one stream; returns null at end of stream.
        return (m_2) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static m_2 Ve(InputStream input,
                         ExtensionRegistryLite extensionRegistry) throws IOException {
        return (m_2) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static m_2 Ye(CodedInputStream input) throws IOException {
        return (m_2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static m_2 Ze(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (m_2) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Each case serves one runtime request kind; an unlisted kind reaches the exception at the
        // end.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new m_2();
            case NEW_BUILDER:
                return new b();
            case BUILD_MESSAGE_INFO:
                // Field name and element class that newMessageInfo reads alongside the encoded
                // layout string.
                Object[] objects = {"rules_", p_2.class};
                // Encoded layout of the single repeated message field rules_
                String info = "\000\001\000\000\001\001\001\000\001\000\001\033";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<m_2> parser = PARSER;
                // First check avoids the lock once a parser exists; the check repeated inside the
                // lock keeps a second thread from replacing the parser already made.
                if (parser == null) {
                    synchronized (m_2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always answers 1, so the SET request that would store the value does nothing.
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    public static final class b
        extends GeneratedMessageLite.Builder<m_2, b>
        implements n_2 {

        public b() {
            // Begins on the shared default, which copyOnWrite copies before the first edit.
            super(m_2.C());
        }

        @Override
        public List<p_2> n() {
            // Unmodifiable view so outside code cannot change the list without going through
            // copyOnWrite.
            return (List<p_2>) Collections.unmodifiableList(
                ((m_2) this.instance).n());
        }

        @Override
        public int l() {
            return ((m_2) this.instance).l();
        }

        @Override
        public p_2 a(int index) {
            return ((m_2) this.instance).a(index);
        }

        public b Re(int index, p_2 rule) {
            // Must run before the edit, since a built message can share this instance and would
            // otherwise change along with the builder.
            copyOnWrite();
            m_2.M(this.instance, index, rule);
            return this;
        }

        public b Ne(p_2 rule) {
            copyOnWrite();
            m_2.f0(this.instance, rule);
            return this;
        }

        public b Qe(int index, p_2.c_2 rule) {
            copyOnWrite();
            // The rule builder is built first, so its later edits do not show up in this list.
            m_2.M(this.instance, index, rule.build());
            return this;
        }

        public b Je(Iterable<? extends p_2> values) {
            copyOnWrite();
            m_2.F4(this.instance, values);
            return this;
        }

        public b Oe() {
            copyOnWrite();
            // Resets rules to empty through m9, which assigns a new list rather than clearing the
            // old one.
            m_2.m9(this.instance);
            return this;
        }

        public b Pe(int index) {
            copyOnWrite();
            m_2.Je(this.instance, index);
            return this;
        }

        public b Me(p_2.c_2 rule) {
            copyOnWrite();
            m_2.f0(this.instance, rule.build());
            return this;
        }

        public b Le(int index, p_2 rule) {
            copyOnWrite();
            m_2.D0(this.instance, index, rule);
            return this;
        }

        public b Ke(int index, p_2.c_2 rule) {
            copyOnWrite();
            m_2.D0(this.instance, index, rule.build());
            return this;
        }
    }


    public static Parser<m_2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    // Static entry points through which the builder changes the message.
    public static void M(m_2 instance, int index, p_2 rule) {
        // M sets, f0 appends, D0 inserts, F4 appends all, m9 resets and Je removes, each handing
        // its arguments straight to the matching private method.
        instance.hf(index, rule);
    }

    public static void f0(m_2 instance, p_2 rule) {
        instance.Me(rule);
    }

    public static void D0(m_2 instance, int index, p_2 rule) {
        instance.Le(index, rule);
    }

    public static void F4(m_2 instance, Iterable values) {
        instance.Ke(values);
    }

    public static void m9(m_2 instance) {
        instance.Ne();
    }

    public static void Je(m_2 instance, int index) {
        instance.gf(index);
    }

    static {
        // Registration at class load lets the runtime look up DEFAULT_INSTANCE by class before the
        // first parse.
        GeneratedMessageLite.registerDefaultInstance(m_2.class, DEFAULT_INSTANCE);
    }
}
