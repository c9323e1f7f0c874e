/*
 * Turns a throwable's printed stack trace into a string, capped at a number of lines. A
 * PrintWriter feeds characters into LineWriter, which cuts them into lines and passes each to a
 * LineSink chain. LimitedLineSink drops lines beyond the cap, and LineCollector joins what remains
 * with '\n'. A null throwable or any failure yields an empty string.
 */
package com.facebook.biddingkit.logging;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

public class StackTraces {

    public static final int MAX_DEPTH = 100;

    public static String getStackTrace(Throwable throwable) {
        // At most 100 lines are kept, counting the exception header and any "Caused by" sections.
        return stackTraceLimited(throwable, MAX_DEPTH);
    }

    public static String stackTraceLimited(Throwable throwable, int maxDepth) {
        if (throwable == null) {
            return "";
        }
        try {
            LineCollector collector = new LineCollector();
            // A negative maxDepth skips the limiter, so every line is kept; zero keeps none.
            LineSink sink = maxDepth >= 0 ? new LimitedLineSink(collector, maxDepth) : collector;
            PrintWriter pw = new PrintWriter(new LineWriter(sink));
            throwable.printStackTrace(pw);
            sink.flush();
            return collector.toString();
        } catch (Exception exc) {
            return "";
        }
    }

    public interface LineSink {

        void writeLine(String line);

        void flush();
    }

    public static class LineCollector implements LineSink {

        public final Collection<String> lines = new ArrayList<>();

        public void writeLine(String line) {
            lines.add(line);
        }

        public void flush() {
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (String line : lines) {
                sb.append(line);
                sb.append('\n');
            }
            return sb.toString();
        }
    }

    /**
     * With remaining = 2, the first two lines pass to next and every later line is dropped
     * silently.
     */
    public static class LimitedLineSink implements LineSink {

        public final LineSink next;
        public int remaining;

        public LimitedLineSink(LineSink next, int remaining) {
            this.next = next;
            this.remaining = remaining;
        }

        public void writeLine(String line) {
            if (remaining > 0) {
                next.writeLine(line);
                --remaining;
            }
        }

        public void flush() {
            next.flush();
        }
    }

    /**
     * Lines are kept without their '\n', and a line longer than 1024 characters is split into
     * several.
     */
    public static class LineWriter extends Writer {

        public final LineSink sink;
        public char[] buffer;
        public int count;

        public LineWriter(LineSink sink) {
            this.sink = sink;
            this.buffer = new char[1024];
        }

        private void flushBuffer() {
            sink.writeLine(new String(buffer, 0, count));
            count = 0;
        }


        @Override
        public void close() {
            flush();
        }

        @Override
        public void flush() {
            // An empty buffer is not emitted, so flushing after a trailing newline adds no blank
            // line.
            if (count > 0) {
                flushBuffer();
            }
        }

        @Override
        public void write(char[] cbuf, int off, int len) throws IOException {
            // A line is emitted on each newline or whenever the buffer is full
            for (int idx = off; idx < off + len; ++idx) {
                // Example: with 1024 characters already buffered, the 1025th character flushes
                // them as one line and then starts the next line. A '\n' with an empty buffer
                // emits an empty line, so blank lines survive.
                if (cbuf[idx] != '\n' && count != buffer.length) {
                    buffer[count++] = cbuf[idx];
                } else {
                    flushBuffer();
                    if (cbuf[idx] != '\n') {
                        buffer[count++] = cbuf[idx];
                    }
                }
            }
        }
    }
}
