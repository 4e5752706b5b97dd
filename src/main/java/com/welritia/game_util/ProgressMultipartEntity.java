/*
 * Counts the bytes of a multipart body as it is written and reports the running total to a
 * listener. It does this by wrapping the target stream in a ProgressOutputStream each time writeTo
 * runs.
 */
package com.welritia.game_util;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class ProgressMultipartEntity extends MultipartEntity
{
    private final ProgressListener listener;

    public ProgressMultipartEntity(final ProgressListener listener)
    {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outputStream) throws IOException
    {
        // A new wrapper for each call starts the count at zero every time the body is written.
        super.writeTo(new ProgressOutputStream(outputStream, listener));
    }

    public static class ProgressOutputStream extends FilterOutputStream
    {
        private final ProgressListener listener;
        private long bytesWritten;

        public ProgressOutputStream(final OutputStream out, final ProgressListener listener)
        {
            super(out);
            this.listener = listener;
            bytesWritten = 0;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException
        {
            // Writes the whole slice in one call instead of using FilterOutputStream's per-byte
            // default, and reports only after the write returns.
            out.write(buffer, offset, length);
            bytesWritten += length;
            listener.onProgress(bytesWritten);
        }

        @Override
        public void write(int oneByte) throws IOException
        {
            out.write(oneByte);
            bytesWritten++;
            listener.onProgress(bytesWritten);
        }
    }

    public static interface ProgressListener
    {
        void onProgress(long bytesWritten);
    }
}
