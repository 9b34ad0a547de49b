/*
 * Turns a throwable's printed stack trace into a string of at most a given number of lines.
 * printStackTrace writes through a PrintWriter into LineWriter, which cuts the characters into
 * lines and passes each line to a sink. LimitedLineSink drops lines past the limit, and
 * StringCollector gathers the rest and joins them, each ending in a newline. A null throwable or
 * any failure gives an empty string instead of an exception.
 */
package app.log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

/*package-local*/ class StackTraces {
    /**
     * The line cap used by getStackTrace.
     */
    private static final int DEFAULT_LIMIT = 100;
    public static String getStackTrace (final Throwable throwable) {
        return StackTraces.getLimitedStackTrace(throwable, DEFAULT_LIMIT);
    }

    public static String getLimitedStackTrace (final Throwable throwable, final int maxLine) {
        if (throwable == null) { return ""; }

        try {
            StringCollector collector = new StringCollector();
            LineSink sink;
            // A negative maxLine means no limit; a maxLine of zero keeps no lines and gives an
            // empty string.
            if (maxLine >= 0) { sink = new LimitedLineSink(collector, maxLine); }
            else        { sink = collector; }

            PrintWriter writer = new PrintWriter(new LineWriter(sink));
            throwable.printStackTrace(writer);
            sink.flush();

            // For example, with maxLine 2 and a five-line trace, only the first two lines come
            // back, each followed by '\n'.
            return collector.toString();
        } catch (Exception exception) {
            // avoid breaking the application because of failure
            return "";
        }
    }

    /**
     * Buffers characters until a newline and hands each finished line to the sink without the
     * newline; a line longer than 1024 characters goes out in pieces, so 2500 characters become
     * lines of 1024, 1024 and 452.
     */
    private static class LineWriter extends Writer {
        final LineSink sink;
        char[] buffer;
        int length;

        LineWriter (LineSink sink) {
            this.sink = sink;
            this.buffer = new char[1024];
        }

        @Override
        public void write (char[] characters, int offset, int count) throws IOException {
            for (int i = offset; i < offset + count; i++) {
                if (characters[i] == '\n') {
                    emitLine();
                } else {
                    // When the buffer is full, its 1024 characters go out as one line before this
                    // character starts the next piece.
                    if (length == buffer.length) {
                        emitLine();
                    }
                    buffer[length] = characters[i];
                    length++;
                }
            }
        }

        @Override
        public void flush () {
            // Emits only when text is buffered, so a flush with an empty buffer never adds a blank
            // line.
            if (length > 0) {
                emitLine();
            }
        }

        @Override
        public void close () {
            flush();
        }

        private void emitLine () {
            String line = new String(buffer, 0, length);
            sink.writeLine(line);
            length = 0;
        }
    }

    private interface LineSink {
        void writeLine (String line);
        void flush ();
    }

    /**
     * Forwards lines until its count reaches zero and then silently drops the rest.
     */
    private static class LimitedLineSink implements LineSink {
        final LineSink delegate;
        int remaining;

        LimitedLineSink (LineSink delegate, int remaining) {
            this.delegate = delegate;
            this.remaining = remaining;
        }

        @Override
        public void writeLine (String line) {
            if (remaining <= 0) { return; }

            delegate.writeLine(line);
            remaining--;
        }

        @Override
        public void flush () {
            delegate.flush();
        }
    }

    private static class StringCollector implements LineSink {
        final Collection<String> lines = new ArrayList<>();

        @Override
        public void writeLine (String line) {
            lines.add(line);
        }

        @Override
        public void flush () { }

        @Override
        public String toString () {
            // Rejoins the lines with '\n' after each one, so ["a","b"] becomes "a\nb\n" with a
            // trailing newline.
            StringBuilder builder = new StringBuilder();
            for (String line : lines) {
                builder.append(line);
                builder.append('\n');
            }

            return builder.toString();
        }
    }
}
