/*
 * Orders File objects by name with case-sensitive String.compareTo, so "Zeta" sorts before
 * "alpha".
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class DirectoryNameComparator implements Comparator {
	final DirectoryScanner scanner;
	DirectoryNameComparator(DirectoryScanner directoryscanner) {
		scanner = directoryscanner;
	}

	public final int compare(Object obj, Object obj1) {
		File file = (File)obj;
		File file1 = (File)obj1;
		return file.getName().compareTo(file1.getName());
	}
}
