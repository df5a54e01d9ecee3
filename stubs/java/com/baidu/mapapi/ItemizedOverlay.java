package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's ItemizedOverlay: markers drawn with one drawable, bottom centre
 * on their point; a tap on a marker's area calls onTap(index).
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private Drawable mDefaultMarker;
	private List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		mDefaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items from createItem(0 .. size()-1). */
	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return mItems.get(position);
	}

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.toPixels(p);
		int halfWidth = mDefaultMarker.getIntrinsicWidth() / 2;
		int height = mDefaultMarker.getIntrinsicHeight();
		for (int i = 0; i < mItems.size(); i++) {
			Point at = mapView.toPixels(mItems.get(i).getPoint());
			if (Math.abs(tap.x - at.x) <= halfWidth && tap.y <= at.y && tap.y >= at.y - height) {
				return onTap(i);
			}
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		int halfWidth = mDefaultMarker.getIntrinsicWidth() / 2;
		int height = mDefaultMarker.getIntrinsicHeight();
		for (Item item : mItems) {
			Point at = mapView.toPixels(item.getPoint());
			mDefaultMarker.setBounds(at.x - halfWidth, at.y - height, at.x + halfWidth, at.y);
			mDefaultMarker.draw(canvas);
		}
	}
}
