/*
 * Finds a ZIP end-of-central-directory record by reading the file's last 22 bytes, plus up to
 * maxCommentSize more, into one buffer and scanning backwards. It returns a little-endian slice
 * from the record to the file end, together with the record's absolute offset. It returns null
 * when the file is too short or no record fits.
 */
package zip;

import kotlin.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ZipEocdLocator {
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(
        RandomAccessFile handle,
        int maxCommentSize
    ) throws IOException {
        if (maxCommentSize < 0 || maxCommentSize > 65535) {
            throw new IllegalArgumentException("maxCommentSize: " + maxCommentSize);
        }

        long fileLength = handle.length();
        if (fileLength < 22L) {
            return null;
        }

        // Determine how much of the file tail we need to scan for the EOCD signature.
        long deltaMax = (maxCommentSize < fileLength - 22)
            ? (long) maxCommentSize
            : fileLength - 22L;

        // Example: a 100-byte file with maxCommentSize 65535 gives deltaMax 78, a 100-byte buffer
        // and readPos 0.
        ByteBuffer bufferTail = ByteBuffer.allocate((int) (deltaMax + 22L));
        bufferTail.order(ByteOrder.LITTLE_ENDIAN);

        long readPos = fileLength - (long) bufferTail.capacity();
        handle.seek(readPos);
        handle.readFully(bufferTail.array(), bufferTail.arrayOffset(), bufferTail.capacity());

        checkLittleEndian(bufferTail);

        // Scan from the end of the buffer backwards for 0x06054b50 (centralDirSignature).
        int limitStart = bufferTail.capacity() - 22;          // 22 bytes = minimum EOCD size
        int eocdPos = -1;
        if (limitStart >= 0) {
            int maxCommentLength = Math.min(limitStart, 65535);

            search:
            for (int pos = 0; pos <= maxCommentLength; pos++) {
                int candidate = limitStart - pos;
                // A candidate counts only if its comment-length field equals pos, its distance
                // back from the last possible start, so that the record plus its comment ends
                // exactly at the file end; the smallest such pos wins.
                if (bufferTail.getInt(candidate) == 101010256     // 0x06054b50
                        && (bufferTail.getShort(candidate + 20) & 65535) == pos) { // commentLength field & 0xFFFF
                    eocdPos = candidate;
                    break search;
                }
            }
        }

        if (eocdPos == -1) {
            return null;
        }

        ((Buffer) bufferTail).position(eocdPos);
        ByteBuffer eocdSlice = bufferTail.slice();
        // slice() returns a big-endian buffer, so the order is set again.
        eocdSlice.order(ByteOrder.LITTLE_ENDIAN);

        Long absoluteOffset = readPos + (long) eocdPos;

        return new Pair<>(eocdSlice, absoluteOffset);
    }

    public static void checkLittleEndian(ByteBuffer buf) {
        if (buf.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }
}
