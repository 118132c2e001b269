/*
 * Writes the request into an OutputStream through request.writeTo and returns what writeTo
 * returns; the closeable and the quiet flag are passed up to the CloseableTask base.
 */
package com.yy.yyplaysdk;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

class SignedRequestWriteTask extends SignedRequest.CloseableTask {
    final SignedRequest request;
    final OutputStream output;

    SignedRequestWriteTask(SignedRequest request, Closeable closeable, boolean closeQuietly, OutputStream outputStream) {
        super(closeable, closeQuietly);

        this.request = request;
        this.output = outputStream;
    }

    /**
     * Writes the request to output. The enclosing task then flushes and closes its closeable, even
     * when this throws.
     */
    @Override
    protected SignedRequest compute() throws SignedRequest.WrappedIoException, IOException {
        return this.request.writeTo(this.output);
    }
}
