/*
 * ImageView that ignores requests to become pressed while its parent view is pressed, so it does
 * not copy the parent's pressed state; requests to unpress always go through.
 */
package com.ixletia.eslite.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class IndImageView extends ImageView {

	public IndImageView(Context context) {
		super(context);
	}

	public IndImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IndImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		// If the parent is pressed, do not set to pressed.
		if (pressed && (getParent() instanceof View) && ((View) getParent()).isPressed()) {
			return;
		}
		super.setPressed(pressed);
	}

}
