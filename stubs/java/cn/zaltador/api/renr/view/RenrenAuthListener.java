package cn.zaltador.api.renr.view;

import android.os.Bundle;

import cn.zaltador.api.renr.exp.RenrenAuthError;

/**
 * Stand-in for the Renren SDK's RenrenAuthListener: how an authorization ends.
 */
public interface RenrenAuthListener {
	void onComplete(Bundle values);

	void onRenrenAuthError(RenrenAuthError renrenAuthError);

	void onCancelLogin();

	void onCancelAuth(Bundle values);
}
