/*
 * Tests ZipEocdLocator.findEndOfCentralDirectory on temporary files, passing the file and the
 * largest comment length to scan for. A found record comes back as a pair. Its first part is a
 * buffer over the record, from its 22-byte fixed part through the end of its comment; its second
 * part is the file offset where the record starts. Absence gives null. Archives are built in
 * memory with ZipOutputStream, each with one one-byte entry and a chosen archive comment, so the
 * record's start is known: file size minus 22 minus the comment length.
 */
package zip

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ZipEocdLocatorTest {
    private fun file(bytes: ByteArray) = File.createTempFile("eocd", ".zip").apply { deleteOnExit(); writeBytes(bytes) }

    private fun zip(comment: String): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry("a.txt")); it.write(1); it.closeEntry(); it.setComment(comment) }
        return out.toByteArray()
    }

    @Test
    fun findsRecordWhoseCommentReachesTheEnd() {
        // The comment itself holds a signature, whose length field does not match its position.
        val comment = "PK\u0005\u0006" + "x".repeat(30)
        val bytes = zip(comment)
        val found = ZipEocdLocator.findEndOfCentralDirectory(RandomAccessFile(file(bytes), "r"), 65535)!!
        // With a 34-byte ASCII comment the real record starts 22 + 34 = 56 bytes before the end.
        // The copied signature inside the comment sits 34 bytes before the end.
        assertEquals(bytes.size - 22L - comment.length, found.second)
        assertEquals(22 + comment.length, found.first.remaining())
        // The signature bytes in the file are 50 4B 05 06, so getInt(0) yields 0x06054b50 only
        // when the buffer is in little-endian order.
        assertEquals(0x06054b50, found.first.getInt(0))
    }

    @Test
    fun absentOrOutOfReach() {
        // 21 bytes is one short of the 22-byte fixed record, so there is nothing to find whatever
        // the limit.
        assertNull(ZipEocdLocator.findEndOfCentralDirectory(RandomAccessFile(file(ByteArray(21)), "r"), 10))
        // 100 zero bytes hold no signature, even though a limit of 100 lets the scan cover the
        // whole file.
        assertNull(ZipEocdLocator.findEndOfCentralDirectory(RandomAccessFile(file(ByteArray(100)), "r"), 100))
        // The comment is longer than the allowed scan.
        assertNull(ZipEocdLocator.findEndOfCentralDirectory(RandomAccessFile(file(zip("c".repeat(50))), "r"), 10))
    }

    @Test(expected = IllegalArgumentException::class)
    fun rejectsCommentLimitAbove16Bits() {
        // The record's comment length is a 16-bit field, so 65535 is the largest limit that can
        // match a real record.
        ZipEocdLocator.findEndOfCentralDirectory(RandomAccessFile(file(ByteArray(30)), "r"), 65536)
    }
}
