package com.singular.sdk.internal;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;

/**
 * Stand-in for the Singular SDK's file-backed queue (the SDK is not served here). The file starts
 * with the header that PersistentQueue.open writes (int version, long length); after it come the
 * element count and each element as its length and bytes. Elements are kept in memory too, and
 * every change rewrites the file.
 */
public final class QueueFile {
    private static final int HEADER = 12;

    private final RandomAccessFile raf;
    private final ArrayDeque<byte[]> elements = new ArrayDeque<>();
    public int elementCount;

    public QueueFile(RandomAccessFile raf) throws IOException {
        this.raf = raf;
        if (raf.length() >= HEADER + 4) {
            raf.seek(HEADER);
            int count = raf.readInt();
            for (int i = 0; i < count; i++) {
                byte[] data = new byte[raf.readInt()];
                raf.readFully(data);
                elements.add(data);
            }
        }
        elementCount = elements.size();
    }

    public void add(byte[] data, int count) throws IOException {
        byte[] copy = new byte[count];
        System.arraycopy(data, 0, copy, 0, count);
        elements.add(copy);
        write();
    }

    public byte[] peek() {
        return elements.peekFirst();
    }

    public void remove() throws IOException {
        elements.pollFirst();
        write();
    }

    private void write() throws IOException {
        elementCount = elements.size();
        raf.seek(HEADER);
        raf.writeInt(elementCount);
        for (byte[] data : elements) {
            raf.writeInt(data.length);
            raf.write(data);
        }
        raf.setLength(Math.max(raf.getFilePointer(), raf.length()));
    }
}
