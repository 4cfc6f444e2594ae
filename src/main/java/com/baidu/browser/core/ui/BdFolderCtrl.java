/*
 * Scrollable stack of collapsible groups, each a title Button above a content view, all held in
 * one vertical container that is the scroll widget's child. A group's state is 1 while its content
 * shows and 2 while it is hidden. Toggling a group open asks the control to scroll to it by
 * running a ScrollToTask with the group's index. attachGroup renumbers every group after each add,
 * and onScrollChanged records in currentIndex the group under the current scroll offset.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.ScrollToTask;

public class BdFolderCtrl extends BdScrollWidget {
	/**
	 * Updated by onScrollChanged; starts at 0.
	 */
	public int currentIndex;

	public BdLinearLayout container;

	/**
	 * Kept for callers through the setter and the static accessor.
	 */
	private int groupVerticalPadding;

	public class BdFolderGroup extends BdLinearLayout {
		protected int index;

		protected View contentView;

		/**
		 * Defaults to 1, the shown state.
		 */
		protected int state = 1;

		protected View titleButton;

		protected int verticalPadding = -1;

		public BdFolderGroup(Context context) {
			super(context, null);

			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			setOrientation(LinearLayout.VERTICAL);
		}

		/**
		 * Setup group.
		 *
		 * @param title
		 *            the text of the title button
		 * @param content
		 *            the content view
		 * @param initStatus
		 *            2 to start with the content hidden
		 */
		public void setup(String title, View content, int initStatus,
				int vPadding) {
			// Must run before toggle, which dereferences contentView.
			verticalPadding = vPadding;

			Button button = new Button(getContext());
			button.setText(title);
			button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			titleButton = button;
			titleButton.setClickable(true);
			addView(titleButton);

			contentView = content;

			// Any status other than 2 leaves the content visible with state 1.
			if (initStatus == 2) {
				contentView.setVisibility(View.GONE);
				this.state = 2;
			}

			addView(contentView);
		}

		public final int getState() {
			return state;
		}

		/**
		 * Toggle the visible of content.
		 */
		public final void toggle() {
			// Content that is INVISIBLE matches neither branch, so toggle changes nothing; only
			// opening triggers a scroll.
			if (contentView.getVisibility() == View.VISIBLE) {
				contentView.setVisibility(View.GONE);
				this.state = 2;
			} else if (contentView.getVisibility() == View.GONE) {
				contentView.setVisibility(View.VISIBLE);
				this.state = 1;
				BdFolderCtrl.this.loadGroup(index);
			}
		}
	}

	public BdFolderCtrl(Context context) {
		this(context, null);
	}

	public BdFolderCtrl(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public BdFolderCtrl(Context context, AttributeSet attributeSet,
			int nDefStyle) {
		super(context, attributeSet, nDefStyle);

		container = new BdLinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
		addView(container);
	}

	public static int getGroupVerticalPadding(BdFolderCtrl ctrl) {
		return ctrl.groupVerticalPadding;
	}

	public final int getGroupCount() {
		return container.getChildCount();
	}

	/**
	 * Load the folder group
	 * 
	 * @param nIndex
	 *            The folder group need to be loaded index, start from 0.
	 */
	protected final void loadGroup(int nIndex) {
		// Indexes past the last group are ignored; each valid call starts a new task.
		if (nIndex < container.getChildCount()) {
			new ScrollToTask(this, getContext(), nIndex).execute();
		}
	}

	/**
	 * Add a group to this control.
	 */
	public final void attachGroup(BdFolderGroup group,
			LinearLayout.LayoutParams layoutParams) {
		// FILL_PARENT is -1, which addView takes as the index and treats as an append at the end.
		container.addView(group, LinearLayout.LayoutParams.FILL_PARENT,
				layoutParams);

		int count = container.getChildCount();
		// Indexes must match child order for loadGroup; this cast also requires every child to be
		// a BdFolderGroup.
		for (int i = 0; i < count; i++) {
			BdFolderGroup folderGroup = (BdFolderGroup) container.getChildAt(i);
			folderGroup.index = i;
		}
	}

	/**
	 * Add a group to this control.
	 */
	public final void addGroup(String groupTitle, View groupContent,
			int groupState, int vPadding) {
		createGroup(groupTitle, groupContent, groupState, vPadding);
	}

	/**
	 * Get the specified index group of this control.
	 */
	public final BdFolderGroup getGroup(int nPosition) {
		// Positions at or past the count yield null; getChildAt also returns null for negative
		// ones.
		return nPosition < container.getChildCount() ? (BdFolderGroup) container
				.getChildAt(nPosition) : null;
	}

	/**
	 * Add a group to this control.
	 */
	public void createGroup(String groupTitle, View groupContent, int state,
			int vPadding) {
		BdFolderGroup group = new BdFolderGroup(getContext());
		group.setup(groupTitle, groupContent, state, vPadding);
		attachGroup(group, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// e.g. group heights 100, 200 and 150 with t 250 give running sums 100 then 300, so index
		// 1. If t passes the total height, currentIndex keeps its old value.
		if (t != 0) {
			int count = container.getChildCount();
			int height = 0;
			for (int i = 0; i < count; i++) {
				View group = container.getChildAt(i);
				height += group.getHeight();
				if (height >= t) {
					this.currentIndex = i;
					break;
				}
			}
		} else {
			this.currentIndex = 0;
		}
	}

	/**
	 * Set the padding of the content container.
	 */
	public void setContentPadding(int l, int t, int r, int b) {
		container.setPadding(l, t, r, b);
	}

	/**
	 * @param vPadding
	 *            the groupVerticalPadding to set
	 */
	public void setGroupVerticalPadding(int vPadding) {
		this.groupVerticalPadding = vPadding;
	}
}
