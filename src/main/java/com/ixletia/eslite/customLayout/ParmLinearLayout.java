package com.ixletia.eslite.customLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ParmLinearLayout extends LinearLayout {
	/**
	 * Public fields where callers can store top and bottom margins. The layout itself never reads
	 * them.
	 */
	public int oriTopMargin;
	public int oriBotMargin;

	public ParmLinearLayout(Context context) {
		super(context);
	}

	public ParmLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
