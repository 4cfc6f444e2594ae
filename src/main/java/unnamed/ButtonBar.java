/*
 * Builds a horizontal bar with two text buttons of equal width and a one-pixel divider between
 * them. A tap on the first button goes through OkClickListener, which submits the bound addition
 * view. A tap on the second button goes to AdditionCancelListener with the same view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionView;

public final class ButtonBar extends LinearLayout {
	TextView cancelButton;
	TextView okButton;
	View divider;
	final BdHomeAdditionView homeView;
	
	public ButtonBar(final BdHomeAdditionView homeView, Context context) {
		super(context);
		this.homeView = homeView;
		// -1 by -1 is match-parent in both directions. With weight 1, both buttons share the free
		// width equally, and one params object serves both buttons.
		LinearLayout.LayoutParams embedParams = new LinearLayout.LayoutParams(-1, -1);
		embedParams.weight = 1.0F;
		this.okButton = new TextView(context);
		this.okButton.setGravity(17);
		this.okButton.setText(2131427334);
		this.okButton.setTextColor(this.getResources().getColor(2131296484));
		// Unit 0 means raw pixels, so the size is 18 times the density from AppContextHolder: a
		// density of 2.0 gives 36 px.
		this.okButton.setTextSize(0, ((AppContextHolder.getDensity() * 18.0F)));
		this.okButton.setOnClickListener(new OkClickListener(this, homeView));
		this.addView(this.okButton, embedParams);
		// The divider is 1 px wide and as tall as the bar, and it takes no weight, so the buttons
		// split whatever width is left.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, -1);
		this.divider = new View(context);
		this.divider.setBackgroundColor(this.getResources().getColor(2131296269));
		this.addView(this.divider, dividerParams);
		this.cancelButton = new TextView(context);
		this.cancelButton.setText(2131427335);
		this.cancelButton.setGravity(17);
		this.cancelButton.setTextColor(this.getResources().getColor(2131296484));
		this.cancelButton.setTextSize(0, ((AppContextHolder.getDensity() * 18.0F)));
		this.cancelButton.setOnClickListener(new AdditionCancelListener(this, homeView));
		this.addView(this.cancelButton, embedParams);
	}
}
