package com.amber.lib.net;

/**
 * The answer to a request: its HTTP status (-1 when no answer came) and its body text (the error
 * text when no answer came).
 */
public final class Response {

    public final int code;
    private final Body body;

    Response(int code, String text) {
        this.code = code;
        this.body = new Body(text);
    }

    /**
     * The body.
     */
    public Body b() {
        return body;
    }

    /**
     * The body of a response.
     */
    public static final class Body {

        private final String text;

        Body(String text) {
            this.text = text;
        }

        /**
         * The body as text.
         */
        public String e() {
            return text;
        }
    }
}
