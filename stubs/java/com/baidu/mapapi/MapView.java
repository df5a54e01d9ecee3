package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MapView: no map tiles, a plain background with the overlays
 * drawn on it, child views placed at their GeoPoint. Points are projected linearly around the
 * controller's centre (256 pixels span 360 degrees at zoom 0).
 */
public class MapView extends ViewGroup {
	private MapController mController = new MapController(this);
	private List<Overlay> mOverlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	Point toPixels(GeoPoint p) {
		GeoPoint c = mController.center != null ? mController.center : p;
		double degreesPerPixel = 360.0 / (256 * Math.pow(2, mController.zoom));
		int x = getWidth() / 2 + (int) ((p.getLongitudeE6() - c.getLongitudeE6()) / 1E6 / degreesPerPixel);
		int y = getHeight() / 2 - (int) ((p.getLatitudeE6() - c.getLatitudeE6()) / 1E6 / degreesPerPixel);
		return new Point(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xE4));
		for (Overlay overlay : mOverlays) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child.getLayoutParams() instanceof LayoutParams)) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.point == null) {
				continue;
			}
			Point at = toPixels(lp.point);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(at.x - w / 2, at.y - h, at.x + w - w / 2, at.y);
		}
	}

	/**
	 * A child's place on the map: its point; only BOTTOM_CENTER alignment (bottom centre on the
	 * point) is offered.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = 81;
		public GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
		}
	}
}
