package com.singular.sdk.internal;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;

/**
 * File-backed queue of JSON strings, capped at maxQueueSize entries; when full, the oldest entry
 * is dropped to make room.
 */
public final class PersistentQueue implements EventQueue {

    public static final SdkLogger LOG =
            new SdkLogger(PersistentQueue.class.getSimpleName());

    public final QueueFile queueFile;
    public final int maxQueueSize;
    public final ReadableByteStream buffer = new ReadableByteStream();

    /**
     * Opens a file in the given context for storage.
     *
     * @throws IOException if creating/reading/writing to the file fails.
     */
    public static PersistentQueue open(final Context context) throws IOException {
        final String filename = "api-r.dat";
        File file = new File(context.getFilesDir(), filename);

        if (file.exists()) {
            file.getName();
        }

        if (!file.exists()) {
            // The header is built in a temp file and renamed into place, so the real file name
            // only ever holds an initialized file.
            final File tmpFile = new File(file.getPath() + ".tmp");
            RandomAccessFile rafCandidate = new RandomAccessFile(tmpFile, "rwd");

            try {
                // The file is preallocated to 4096 bytes; the header is an int followed by a long.
                final long fileLen = 4096L; // 4kb default
                rafCandidate.setLength(fileLen); // available size
                rafCandidate.seek(0);

                // initialize contents
                rafCandidate.writeInt(-2147483647); // version bits
                rafCandidate.writeLong(fileLen); // file len
            } finally {
                rafCandidate.close();
            }

            // If the rename fails, nothing is opened and the caller gets the exception.
            if (!tmpFile.renameTo(file)) {
                throw new IOException("Rename failed!");
            }
        }

        RandomAccessFile raf = new RandomAccessFile(file, "rwd");

        return new PersistentQueue(new QueueFile(raf));
    }

    public PersistentQueue(QueueFile queueFile) {
        this.queueFile = queueFile;
        this.maxQueueSize = 10000;
    }

    /**
     * Add an event to the offline queue.
     *
     * @param jsonApi JSON serialized object to be placed in the queue.
     * @throws IOException if writing to the file fails.
     */
    @Override
    public final synchronized void add(final String jsonApi) throws IOException {
        // Empty input is ignored and nothing is written.
        if (StringUtils.isEmpty(jsonApi)) return;

        // At 10000 entries the head is dropped first, so the count never exceeds maxQueueSize
        // after an add.
        if (queueFile.elementCount >= maxQueueSize) {
            queueFile.remove();
        }

        // The buffer is shared across calls, which is one reason add must stay synchronized.
        buffer.reset();

        // This uses the platform default charset, which is UTF-8 on Android, to match the UTF-8
        // decode in peek.
        final Writer writer = new OutputStreamWriter(buffer);

        writer.write(jsonApi);
        // Closing flushes the writer, so the bytes are in the buffer before size() is read.
        writer.close();

        // The backing array may be longer than the data, so only size() bytes are written.
        queueFile.add(buffer.getBuffer(), buffer.size());
    }

    /**
     * Checks if the queue is empty.
     */
    public final boolean isEmpty() throws IOException {
        synchronized (this) {
            return queueFile.elementCount == 0;
        }
    }

    @Override
    public final synchronized String peek() throws IOException {
        byte[] eventData = queueFile.peek();
        if (eventData == null) {
            return null;
        }

        return new String(eventData, "UTF-8");
    }

    @Override
    public final void remove() throws IOException {
        synchronized (this) {
            if (1 <= queueFile.elementCount) {
                queueFile.remove();
            }
        }
    }

    /**
     * Exposes buf without the copy toByteArray makes; the contents are valid only until the next
     * reset or write.
     */
    public static final class ReadableByteStream extends ByteArrayOutputStream {
        /**
         * Provides direct access to the backing buffer.
         */
        public final byte[] getBuffer() {
            return buf;
        }
    }

}
