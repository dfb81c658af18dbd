package com.ixletia.eslite.customView;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery that turns the pages beside the centre one away from the viewer. The centre page is
 * brought closer by maxZoom (negative is closer; 0 keeps its size).
 */
public class CoverFlow extends Gallery {

	private static final int MAX_ROTATION_ANGLE = 60;

	private final Camera camera = new Camera();
	private int maxZoom = -120;

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int centre = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCentre = child.getLeft() + child.getWidth() / 2;
		int childWidth = Math.max(child.getWidth(), 1);
		// 0 at the centre, up to MAX_ROTATION_ANGLE one page width away.
		int angle = Math.max(-MAX_ROTATION_ANGLE, Math.min(MAX_ROTATION_ANGLE,
				(centre - childCentre) * MAX_ROTATION_ANGLE / childWidth));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0.0f, 0.0f, maxZoom * (MAX_ROTATION_ANGLE - Math.abs(angle)) / (float) MAX_ROTATION_ANGLE);
		camera.rotateY(angle);
		camera.getMatrix(matrix);
		camera.restore();
		// Turns and zooms around the page's own centre.
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
