/*
 * Reads every character from a BufferedReader into an Appendable, in chunks of the request's
 * buffer size, and returns the request at end of input. The closeable and the quiet flag are
 * handed to the CloseableTask base.
 */
package com.yy.yyplaysdk;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.CharBuffer;

class SignedRequestAppendTask extends SignedRequest.CloseableTask {
    final SignedRequest request;
    final BufferedReader reader;
    final Appendable appendable;

    SignedRequestAppendTask(SignedRequest request, Closeable closeable, boolean closeQuietly, BufferedReader reader, Appendable appendable) {
        super(closeable, closeQuietly);

        this.request = request;
        this.reader = reader;
        this.appendable = appendable;
    }


    @Override
    public SignedRequest compute() throws IOException {
        CharBuffer buffer = CharBuffer.allocate(SignedRequest.getBufferSize(request));
        while (true) {
            // read returns -1 only at end of stream; a count of 0 still goes round the loop.
            int read = this.reader.read(buffer);
            if (read != -1) {
                ((Buffer) buffer).rewind();
                // read leaves the position after the new characters and the rewind above moves it
                // back to 0, so append takes exactly the characters from 0 up to read. The second
                // rewind readies the buffer for the next read.
                this.appendable.append(buffer, 0, read);
                ((Buffer) buffer).rewind();
            } else {
                return request;
            }
        }
    }
}
