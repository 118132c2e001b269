/*
 * Character form of the chunked copy. It reads from a Reader into a Writer with a buffer of the
 * request's size, keeps the request's written total up to date and reports each step to its
 * progress listener. The request is returned when the reader reaches end of stream.
 */
package com.yy.yyplaysdk;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

class SignedRequestCharCopyTask extends SignedRequest.CloseableTask {
    final SignedRequest request;
    final Reader reader;
    final Writer writer;

    SignedRequestCharCopyTask(SignedRequest request, Closeable closeable, boolean closeQuietly, Reader reader, Writer writer) {
        super(closeable, closeQuietly);

        this.request = request;
        this.reader = reader;
        this.writer = writer;
    }


    @Override
    public SignedRequest compute() throws IOException {
        // Buffer length comes from the request's configured buffer size.
        char[] buffer = new char[SignedRequest.getBufferSize(request)];
        while (true) {
            // A read may fill less than the buffer; only the count actually read is written and
            // added.
            int read = this.reader.read(buffer);
            if (read != -1) {
                this.writer.write(buffer, 0, read);
                // Adds to the running total kept on the request. Unlike the byte copy, it reports
                // -1 as the total.
                SignedRequest.setTotalWritten(request, SignedRequest.getTotalWritten(request) + read);
                // Example: chunks of 3 and then 5 characters make the listener see 3 and then 8,
                // each with -1.
                SignedRequest.getProgressListener(request).onUpload(SignedRequest.getTotalWritten(request), -1L);
            } else {
                return request;
            }
        }
    }
}
