/*
 * Serializable pair of a Bundle and a moduleConfig, sent as the "activityBundle" intent extra and
 * unpacked in baseActivity.onCreate.
 */
package cn.telrinex.coach.comm;

import android.os.Bundle;

import java.io.Serializable;

public class activityBundle implements Serializable {
	
    private static final long serialVersionUID = -8242106846385439801L;
    public Bundle data;
    public moduleConfig config;
    
    public activityBundle(Bundle data,moduleConfig config) {
    
    	this.data = data;
    	this.config = config;
    }
    
}
