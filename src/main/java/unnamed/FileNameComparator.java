/*
 * Orders File objects by name with case-sensitive String.compareTo, so "B" sorts before "a".
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
	final DirectoryScanner scanner;
	FileNameComparator(DirectoryScanner directoryscanner) {
		scanner = directoryscanner;
	}

	public final int compare(Object obj, Object obj1) {
		File file = (File)obj;
		File file1 = (File)obj1;
		return file.getName().compareTo(file1.getName());
	}
}
