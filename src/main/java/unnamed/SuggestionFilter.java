/*
 * Builds suggestions for typed text on the Filter worker thread and installs them into the adapter
 * on the UI thread. performFiltering escapes the keyword for LIKE patterns, then tops a list up
 * toward six items from history, preset and hot-word lookups in a fixed priority, with a separate
 * path for text starting with www, m or wap. publishResults replaces the adapter's items with a
 * de-duplicated copy and may append a search entry.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class SuggestionFilter extends Filter {
	final SuggestAdapter adapter;

	private SuggestionFilter(SuggestAdapter adapter) {
		this.adapter = adapter;
	}

	SuggestionFilter(SuggestAdapter adapter, byte paramByte) {
		this(adapter);
	}

	@Override
	protected final FilterResults performFiltering(CharSequence charSequence) {
		FilterResults filterResults = new FilterResults();
		List itemList = new ArrayList();
		// publishResults ignores null results, so null text leaves the current items in place.
		if (charSequence == null) {
			return null;
		}
		// Backslash is escaped first so the backslashes added for % and _ are not doubled, e.g.
		// "50%_off" becomes "50\%\_off".
		String keyword = charSequence.toString().trim()
				.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")
				.replace("'", "''").toLowerCase();
		if (keyword.equals("http") || keyword.equals("http:")
				|| keyword.equals("http:/") || keyword.equals("http://")) {
			this.adapter.fillSuggestions(itemList);
			filterResults.count = itemList.size();
			filterResults.values = itemList;
			return filterResults;
		}
		SuggestAdapter.addUrlItem(keyword, itemList);
		int initialSize = itemList.size();
		String stripped = keyword;
		if (keyword.startsWith("http://")) {
			stripped = keyword.substring(7);
		}
		// startsWith("m") also sends words such as "maps" down this branch.
		if (stripped.startsWith("www") || stripped.startsWith("m")
				|| stripped.startsWith("wap")) {
			String[] patterns = new String[]{"http://" + stripped + "%",
					stripped + "%"};
			int patternCount = SuggestAdapter.addHistoryMatches(patterns, itemList, 3);
			boolean isExactPrefixKey = stripped.equals("www")
					|| stripped.equals("m") || stripped.equals("wap")
					|| stripped.equals("www.") || stripped.equals("m.")
					|| stripped.equals("wap.");
			int sizeAfterPattern = itemList.size();
			if (isExactPrefixKey) {
				if (sizeAfterPattern < 6) {
					SuggestAdapter.addPresetSuggestions(this.adapter, stripped, itemList, 6 - sizeAfterPattern);
				}
			} else {
				int subdomainType = -1;
				String baseDomain = stripped;
				if (stripped.startsWith("www.")) {
					subdomainType = 0;
					baseDomain = stripped.substring(4);
				} else if (stripped.startsWith("m.")) {
					subdomainType = 1;
					baseDomain = stripped.substring(2);
				} else if (stripped.startsWith("wap.")) {
					subdomainType = 2;
					baseDomain = stripped.substring(4);
				}
				int extraPatternCount = 0;
				// Each later lookup runs only while fewer than six items exist and asks just for
				// the shortfall, e.g. four items leave room for two.
				if (sizeAfterPattern < 6 && patternCount == 0) {
					patterns = new String[]{"http://" + baseDomain + "%", baseDomain + "%"};
					extraPatternCount = SuggestAdapter.addHistoryMatches(patterns, itemList, 6 - sizeAfterPattern);
				}
				sizeAfterPattern = itemList.size();
				if (sizeAfterPattern < 6 && patternCount == 0
						&& extraPatternCount == 0 && subdomainType == 0) {
					patterns = new String[]{"http://m." + baseDomain + "%",
							"wap." + baseDomain + "%"};
					SuggestAdapter.addHistoryMatches(patterns, itemList, 6 - sizeAfterPattern);
				}
				sizeAfterPattern = itemList.size();
				boolean resultFound = false;
				if (sizeAfterPattern < 6) {
					int entryCount = SuggestAdapter.addPresetMatches(this.adapter, itemList, stripped, 6 - sizeAfterPattern, true);
					if (entryCount != 0) {
						resultFound = true;
					}
				}
				sizeAfterPattern = itemList.size();
				boolean mobileResultFound = false;
				if (sizeAfterPattern < 6 && !resultFound) {
					mobileResultFound = SuggestAdapter.addPresetMatches(this.adapter, itemList, stripped, 6 - sizeAfterPattern, true) != 0;
				}
				sizeAfterPattern = itemList.size();
				if (sizeAfterPattern < 6 && !resultFound
						&& !mobileResultFound && subdomainType == 0) {
					SuggestAdapter.addPresetMatches(this.adapter, itemList, "m." + baseDomain, 6 - sizeAfterPattern, true);
					sizeAfterPattern = itemList.size();
					if (sizeAfterPattern < 6) {
						SuggestAdapter.addPresetMatches(this.adapter, itemList, "wap." + baseDomain, 6 - sizeAfterPattern, true);
					}
				}
			}
		} else {
			// History is capped at two items, or less when little room is left: initialSize 5
			// allows one.
			String[] searchTerms = SuggestAdapter.likeArgs(stripped);
			int lengthLimit = 6 - initialSize;
			int urlLengthMax = 2;
			if (lengthLimit <= 2) {
				urlLengthMax = lengthLimit;
			}
			SuggestAdapter.addHistoryMatches(searchTerms, itemList, urlLengthMax);
			int sizeAfterUrl = itemList.size();
			if (sizeAfterUrl < 6) {
				SuggestAdapter.addPresetMatches(this.adapter, itemList, stripped, 6 - sizeAfterUrl, false);
			}
			sizeAfterUrl = itemList.size();
			String[] hotWordParams = new String[]{keyword + "%"};
			this.adapter.hotWords = SearchRecordStore.getInstance().search(hotWordParams);
			// A full list still takes one hot word, and the count is capped by the hits found,
			// e.g. four items and three hits add two.
			int i = 1;
			if (sizeAfterUrl != 6) {
				i = 6 - sizeAfterUrl;
			}
			if (i >= this.adapter.hotWords.length) {
				i = this.adapter.hotWords.length;
			}
			for (int j = 0; j < i; j++) {
				SuggestItem suggestItem = new SuggestItem();
				suggestItem.id = (int) this.adapter.hotWords[j].id;
				suggestItem.title = this.adapter.hotWords[j].title;
				suggestItem.url = this.adapter.hotWords[j].url;
				suggestItem.type = 5;
				itemList.add(suggestItem);
			}
		}
		filterResults.count = itemList.size();
		filterResults.values = itemList;
		return filterResults;
	}

	@Override
	protected final void publishResults(CharSequence charSequence,
			FilterResults filterResults) {
		if (filterResults == null || this.adapter.paused) {
			return;
		}
		this.adapter.items.clear();
		List filteredList = (List) filterResults.values;
		if (filteredList != null) {
			this.adapter.items.addAll(SuggestAdapter.filterDuplicates(filteredList));
		}
		if (charSequence != null) {
			this.adapter.keyword = charSequence.toString();
		} else {
			this.adapter.keyword = null;
		}
		// charSequence is non-null here, since null text produced null results and returned above.
		if (!GlobalConfig.flagX || this.adapter.items.size() >= 6) {
			return;
		}
		SuggestItem searchEntry = new SuggestItem();
		searchEntry.id = -1;
		searchEntry.title = this.adapter.hintText;
		searchEntry.type = 12;
		this.adapter.items.add(searchEntry);
		SuggestAdapter.checkSuggestion(this.adapter, charSequence.toString());
	}
}
