/*
 * A dialog with a grid of visible picture cards in which the user ticks cards to add or remove.
 * The constructor snapshots each card's forceAdd into checked[]. Taps go through
 * GridItemAdapter.toggleItem, which flips forceAdd at once, and each tap also stamps clickTimes.
 * Confirm compares forceAdd with the snapshot, orders newly selected cards by tap time, deletes
 * deselected cards that are not visible, notifies the SelectionCallback and saves the list. Cancel
 * or back restores the snapshot. onStop recycles the cached thumbnails and drops both maps.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ImageSelectDialog extends Dialog implements
	android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
		GridView gridView;
		/**
		 * Maps drawable reference strings used as card subIcon values to bundled resource ids, so
		 * those icons load locally instead of through the image loader.
		 */
		HashMap resourceIds;
		/**
		 * Maps subIcon to a soft reference to the decoded bitmap; GridItemAdapter fills it.
		 */
		HashMap bitmapCache;
		private PictureController pictureStore;
		List items;
		private SelectionCallback callback;
		private GridItemAdapter adapter;
		/**
		 * Each card's forceAdd as it was when the dialog opened, indexed like items.
		 */
		boolean[] checked;
		/**
		 * Time of the last tap on each item, or zero if it was never tapped; used to rank new
		 * selections.
		 */
		long[] clickTimes;
		private View confirmButton;
		private View cancelButton;
		private DisplayImageOptions options;
		private ImageLoader imageLoader;
		
		public ImageSelectDialog(Context context, SelectionCallback selectioncallback) {
			super(context, 2131558404);
			resourceIds = new HashMap();
			bitmapCache = new HashMap();
			pictureStore = PictureController.getInstance();
			items = pictureStore.getVisibleCards();
			callback = selectioncallback;
			checked = new boolean[items.size()];
			clickTimes = new long[items.size()];
			for (int i = 0; i < items.size(); i++) {
				checked[i] = ((CardItem) items.get(i)).forceAdd;
				clickTimes[i] = 0L;
			}

			resourceIds.put("@drawable/beautiful_girl1", Integer.valueOf(2130837519));
			resourceIds.put("@drawable/beautiful_girl2", Integer.valueOf(2130837520));
			resourceIds.put("@drawable/cartoon", Integer.valueOf(2130837562));
			resourceIds.put("@drawable/coolman", Integer.valueOf(2130837612));
			resourceIds.put("@drawable/facebook_picture1", Integer.valueOf(2130837667));
			resourceIds.put("@drawable/food", Integer.valueOf(2130837696));
			resourceIds.put("@drawable/funny", Integer.valueOf(2130837700));
			resourceIds.put("@drawable/indian_girls", Integer.valueOf(2130837904));
			resourceIds.put("@drawable/lovely_girl", Integer.valueOf(2130837924));
			resourceIds.put("@drawable/pets", Integer.valueOf(2130838030));
			resourceIds.put("@drawable/pop_star", Integer.valueOf(2130838083));
			resourceIds.put("@drawable/rage_comic", Integer.valueOf(2130838168));
			resourceIds.put("@drawable/religion", Integer.valueOf(2130838231));
			resourceIds.put("@drawable/sexy", Integer.valueOf(2130838311));
			resourceIds.put("@drawable/sexy_girl1", Integer.valueOf(2130838312));
			resourceIds.put("@drawable/sexy_girl2", Integer.valueOf(2130838313));
			imageLoader = ImageLoader.getInstance();
			// The image loader caches the images it loads both in memory and on disk.
			options = (new DisplayImageOptions.Builder())
					.cacheInMemory()
					.cacheOnDisc()
					.build();
		}
		
		/**
		 * Removes each card from the store's full and visible lists and deletes it, then reloads
		 * the store even when the list is empty.
		 */
		private void removeItems(List cards){
			if (cards.size() > 0){
				for (int i = 0; i < cards.size(); i++){
					CardItem card = (CardItem)cards.get(i);
					pictureStore.getCards(false).remove(card);
					pictureStore.getVisibleCards().remove(card);
					pictureStore.deleteCard(card);
				}
			}
			pictureStore.reloadCards();
		}
		
		/**
		 * Copies the snapshot back into each card, which undoes every tap made in the dialog.
		 */
		private void saveCheckedState(){
			for (int i = 0; i < items.size(); i++)
				((CardItem) items.get(i)).forceAdd = checked[i];
		}

		/**
		 * Counts the items tapped strictly earlier than index. Example: tap times {0, 500, 300}
		 * give item 1 rank 2 and item 2 rank 1. Items never tapped have time 0 and rank 0, and
		 * equal times share a rank.
		 */
		private int clickRank(int index) {
			int rank = 0;
			for (int j = 0; j < clickTimes.length; j++)
				if (clickTimes[j] < clickTimes[index])
					rank++;
			return rank;
		}
		/**
		 * Sorts by ascending sortOrder through OrderComparator, then renumbers the cards 0..n-1,
		 * which closes the gaps left by the clickRank offsets. Lists of zero or one card keep
		 * their current numbers.
		 */
		private void sortByOrder(List cards) {
			if (cards != null && cards.size() > 1) {
				Collections.sort(cards, new OrderComparator(this));
				for (int i = 0; i < cards.size(); i++)
					((CardItem) cards.get(i)).sortOrder = i;

			}
		}

		// width of one grid cell: grid width minus the gaps between columns, split evenly
		static int getColumnWidth(ImageSelectDialog dialog) {
			int numColumns = dialog.gridView.getNumColumns();
			return (dialog.gridView.getMeasuredWidth()
					- (int) dialog.getContext().getResources().getDimension(2131362021) * (numColumns - 1)) / numColumns;
		}
		
		public final void applyWindowSize() {
			android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
			// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; each branch scales the screen
			// size by its own GlobalConfig ratios.
			if (getContext().getResources().getConfiguration().orientation == 2) {
				layoutparams.width = (int) (GlobalConfig.ratioMin * AppContextHolder.getScreenWidth());
				layoutparams.height = (int) (GlobalConfig.ratioMax * AppContextHolder.getScreenHeight());
			} else {
				layoutparams.width = (int) (GlobalConfig.ratioMid * AppContextHolder.getScreenWidth());
				layoutparams.height = (int) (GlobalConfig.ratioLow * AppContextHolder.getScreenHeight());
			}
			getWindow().setAttributes(layoutparams);
		}
		
		/**
		 * Loads a remote thumbnail with the memory and disk cache options; the listener ignores
		 * every callback.
		 */
		public final void displayImage(String imageuri, ImageView imageview){
			ImageLoader loader = imageLoader;
			loader.displayImage(imageuri, imageview, options, new NoOpImageLoadingListener(this));
		}

		/**
		 * Back works like cancel: taps are undone before the dialog closes.
		 */
		public final void onBackPressed() {
			saveCheckedState();
			super.onBackPressed();
		}

		public final void onClick(View view) {
			if (view != null) {
				if (view.equals(confirmButton)) {
					List changedCards = new ArrayList();
					List selectedCards = new ArrayList();
					List unselectedCards = new ArrayList();
					boolean hasNewSelection = false;	
					for (int i = 0; i < items.size(); i++) {
						CardItem card = (CardItem) items.get(i);
						// The card was toggled here. Newly selected cards take a sortOrder ranked by
						// click time, so they sort after earlier selections in click order.
						if (card.forceAdd != checked[i]) {			
							card.forceDelete = true; 
							changedCards.add(card);	
							if (card.forceAdd) {
								// Example: with 10 items, a card tapped after two others gets
								// sortOrder 12, which is above any index 0..9.
								card.sortOrder = items.size() + clickRank(i);
								selectedCards.add(items.get(i));
								hasNewSelection = true;
								StatisticsManager.getInstance().sendStatistics("500107", new String[] { card.key });									
							}								
							else if(!card.visible){
								unselectedCards.add(card);
							}							
						}
						if (card.forceAdd){
							selectedCards.add(card);						
						}
						else{
							card.sortOrder = -1;							
						}											
					}

					// When no card changed, nothing is sorted, deleted, reported or saved, but the
					// dialog still closes. The callback is told whether any card was newly
					// selected.
					if (changedCards.size() > 0) {
						sortByOrder(selectedCards);
						removeItems(unselectedCards);
						if (callback != null)
							if (hasNewSelection)
								callback.onSelectionChanged(true);
							else
								callback.onSelectionChanged(false);
						pictureStore.saveCardList(items);
					}
					dismiss();
				} else if (view.equals(cancelButton)) {
					saveCheckedState();
					dismiss();
				}
			}
		}
		
		protected final void onCreate(Bundle bundle) {
			super.onCreate(bundle);
			setContentView(2130903099);
			applyWindowSize();
			gridView = (GridView) findViewById(R.id.select_dialog_grid);
			// The adapter shares items with the dialog, so toggles change the same CardItem
			// objects that checked[] was taken from.
			adapter = new GridItemAdapter(this, getContext(), items);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			confirmButton = findViewById(R.id.select_dialog_confirm_btn);
			confirmButton.setOnClickListener(this);
			cancelButton = findViewById(R.id.select_dialog_cancel_btn);
			cancelButton.setOnClickListener(this);
		}
		
		/**
		 * The timestamp feeds clickRank. The toggle changes forceAdd right away, while checked[]
		 * keeps the original value to compare against.
		 */
		public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
			clickTimes[i] = System.currentTimeMillis();
			adapter.toggleItem(i, view, true);
		}

		public final void onStop() {
			super.onStop();
			// Each cached bitmap is recycled before both maps are dropped; GridItemAdapter creates
			// the bitmap cache again if it binds afterwards.
			if (bitmapCache != null) {
				SoftReference softreference;
				// The for-loop update clears each soft reference after its bitmap has been
				// recycled.
				for (Iterator iterator = bitmapCache.values().iterator(); iterator.hasNext(); softreference.clear()) {
					softreference = (SoftReference) iterator.next();
					Bitmap bitmap = (Bitmap) softreference.get();
					if (bitmap != null)
						bitmap.recycle();
				}

				bitmapCache.clear();
				bitmapCache = null;
			}
			if (resourceIds != null) {
				resourceIds.clear();
				resourceIds = null;
			}
		}
	
}
