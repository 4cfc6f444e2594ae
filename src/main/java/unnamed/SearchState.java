/*
 * Plain holder with public fields; both stay null until set.
 */
package unnamed;

/**
 * What the search box shows for the current page: its url and its title. A null title means the
 * url is shown.
 */
public final class SearchState {
    public String title;
    public String url;
}
