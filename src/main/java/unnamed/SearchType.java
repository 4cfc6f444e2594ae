/*
 * Enumeration with exactly two constants, TYPE_NORMAL and TYPE_SEARCH.
 */
package unnamed;

public enum SearchType {
	TYPE_NORMAL, TYPE_SEARCH
}
