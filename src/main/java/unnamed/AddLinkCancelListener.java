/*
 * Click listener that closes the add-link screen by finishing its activity without setting any
 * result, so nothing typed is returned.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.homepage.AddLinkItemActivity;

public final class AddLinkCancelListener implements View.OnClickListener{

	final AddLinkItemActivity activity;
	
	public AddLinkCancelListener(AddLinkItemActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
