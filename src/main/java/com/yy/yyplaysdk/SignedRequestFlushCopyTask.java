/*
 * The flushable given to the constructor goes to the FlushableTask base, which does the flush;
 * compute only delegates to request.copy and passes back its result.
 */
package com.yy.yyplaysdk;

import java.io.Flushable;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Copies reader to writer through request.copy, then flushes the target. Nothing is closed by this
 * task.
 */
class SignedRequestFlushCopyTask extends SignedRequest.FlushableTask {
    final SignedRequest request;
    final Reader reader;
    final Writer writer;

    /**
     * The flushable is a separate argument from writer, so the object that is flushed need not be
     * the writer that copy fills.
     */
    SignedRequestFlushCopyTask(SignedRequest request, Flushable flushable, Reader reader, Writer writer) {
        super(flushable);
        this.request = request;
        this.reader = reader;
        this.writer = writer;
    }

    @Override
    protected SignedRequest compute() throws IOException {
        return this.request.copy(this.reader, this.writer);
    }
}
