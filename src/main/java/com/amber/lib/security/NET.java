package com.amber.lib.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of payloads posted to the maker's servers. It is a plain reversible encoding, not
 * encryption: the UTF-8 bytes of the text are each XOR-ed with the low byte of the key, and the
 * result is Base64-encoded with the given {@link Base64} flags. The server decodes it by
 * Base64-decoding and XOR-ing each byte with the same key.
 */
public final class NET {

    private NET() {
    }

    /**
     * Encodes the text; e.g. {@code c(json, Base64.NO_WRAP, 13)}. A null text gives null.
     *
     * @param text  the text to encode
     * @param flags the {@link Base64} flags of the output ({@code 2} = NO_WRAP: one line)
     * @param key   the XOR key; only its low byte is used
     */
    public static String c(String text, int flags, int key) {
        if (text == null) {
            return null;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ key);
        }
        return Base64.encodeToString(bytes, flags);
    }
}
