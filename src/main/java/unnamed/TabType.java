/*
 * Kinds of tab; any value other than NORMAL counts as special.
 */
package unnamed;

public enum TabType {
	NORMAL,

	RSS,

	NOVEL,

	VIDEO
}
