package cn.zaltador.api.renr.view;

/**
 * Stand-in for the Renren SDK's RenrenDialogListener: the page events of the SDK's web dialog.
 */
public interface RenrenDialogListener {
	int onPageBegin(String url);

	boolean onPageStart(String url);

	void onPageFinished(String url);
}
