/*
 * Passes each new view size to DragImageView as its screen width and height, so the drag and zoom
 * bounds follow the page on every layout change.
 */
package com.calvivio.lndangzheng.view;

import android.content.Context;
import android.util.AttributeSet;

import com.olive.widget.webview.DragImageView;

/**
 * The zoomable picture of a gallery page. yx_galleryimage's childImg is read as a DragImageView by
 * PicGalleryAdapter and as this class by PicViewPageFragment, so this is that DragImageView.
 */
public class TouchImageView extends DragImageView {

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// The page itself is the area the zoomed picture may overhang.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// super runs first, so the view's own size handling comes before the bounds update.
		super.onSizeChanged(w, h, oldw, oldh);
		setScreen_W(w);
		setScreen_H(h);
	}
}
