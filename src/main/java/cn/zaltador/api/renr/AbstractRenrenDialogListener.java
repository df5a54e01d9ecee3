/*
 * Default hooks for the Renren dialog pages: a URL containing "display" yields 2 and any other
 * yields 0, while start and finish do nothing.
 */
package cn.zaltador.api.renr;

import cn.zaltador.api.renr.view.RenrenDialogListener;

abstract class AbstractRenrenDialogListener implements RenrenDialogListener {
	
	@Override
	public int onPageBegin(String url) {
		return url.contains("display") ? 2 : 0;
	}
	
	@Override
	public boolean onPageStart(String url) {
		return false;
	}

	@Override
	public void onPageFinished(String url) {
	}
	
}
