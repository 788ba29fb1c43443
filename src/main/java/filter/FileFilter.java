/*
 * A one-method test that decides whether a given file counts as large.
 */
package filter;

import java.io.File;

public interface FileFilter {

    boolean isLargeFile(File file);

}
