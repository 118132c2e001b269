/*
 * Copies an InputStream into an OutputStream in chunks sized by the request. Each chunk is added
 * to the request's written total and reported to the request's upload progress listener. The
 * request is returned at end of input, and the closeable passed to the constructor belongs to the
 * CloseableTask base.
 */
package com.yy.yyplaysdk;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class SignedRequestByteCopyTask extends SignedRequest.CloseableTask {
    final SignedRequest request;
    final InputStream input;
    final OutputStream output;

    SignedRequestByteCopyTask(SignedRequest request, Closeable closeable, boolean closeQuietly, InputStream input, OutputStream output) {
        super(closeable, closeQuietly);

        this.request = request;
        this.input = input;
        this.output = output;
    }


    @Override
    public SignedRequest compute() throws IOException {
        byte[] buffer = new byte[SignedRequest.getBufferSize(request)];
        while (true) {
            int read = this.input.read(buffer);
            if (read != -1) {
                this.output.write(buffer, 0, read);
                // The total lives on the request and is never reset here, so reusing the request
                // continues from the earlier count. Progress is reported against getTotalSize.
                SignedRequest.setTotalWritten(request, SignedRequest.getTotalWritten(request) + read);
                // Example: with a total size of 1000 and chunks of 400, 400 and 200, the listener
                // sees 400, 800 and 1000, each against 1000.
                SignedRequest.getProgressListener(request).onUpload(SignedRequest.getTotalWritten(request), SignedRequest.getTotalSize(request));
            } else {
                return request;
            }
        }
    }
}
