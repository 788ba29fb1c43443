/*
 * Files above 1024 * 1024 = 1,048,576 bytes count as large, and a file of exactly that size does
 * not.
 */
package filter;

import java.io.File;

@Deprecated
public final class LargeFileFilter implements FileFilter {

    @Override
    public final boolean isLargeFile(File file) {
        return file.length() > (1024 * 1024);
    }

}
