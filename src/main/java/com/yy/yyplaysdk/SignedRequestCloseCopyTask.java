/*
 * Copies a BufferedReader into a Writer by delegating to request.copy and returns whatever that
 * call returns. The closeable and the quiet flag go to the CloseableTask base that runs compute.
 */
package com.yy.yyplaysdk;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;

class SignedRequestCloseCopyTask extends SignedRequest.CloseableTask {
    final SignedRequest request;
    final BufferedReader reader;
    final Writer writer;

    SignedRequestCloseCopyTask(SignedRequest request, Closeable closeable, boolean closeQuietly, BufferedReader reader, Writer writer) {
        super(closeable, closeQuietly);

        this.request = request;
        this.reader = reader;
        this.writer = writer;
    }


    /**
     * Same copy as the flush-only task, but here finish also closes the closeable, quietly if
     * requested.
     */
    @Override
    public SignedRequest compute() throws IOException {
        return request.copy(this.reader, this.writer);
    }
}
