/*
 * SearchManager's mode; selectEngine resubmits the query in SEARCH_STATE and submits typed text in
 * INPUT_STATE.
 */
package unnamed;

public enum SearchState2
{
  BROWSE_STATE, INPUT_STATE, SEARCH_STATE;
}
