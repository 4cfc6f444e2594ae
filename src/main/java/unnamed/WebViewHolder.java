/*
 * Mutable holder for one BdWebPoolCustomView, null until a caller assigns it.
 */
package unnamed;

import com.baidu.browser.webpool.BdWebPoolCustomView;

public final class WebViewHolder{

	public BdWebPoolCustomView view = null;
	
	public WebViewHolder(){
		view = null;
	} 
}
