/*
 * A single constant, so every button of this type looks the same.
 */
package unnamed;

/**
 * How a BdSearchBoxButton shows itself; the search box uses the search icon for both its search
 * and cancel buttons.
 */
public enum SearchButtonType {
    TYPE_ICON_SEARCH;
}
