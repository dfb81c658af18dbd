/*
 * Radio button drawn as one segment of a capsule-shaped toggle group. The constructor reads the
 * highlight color, shape, stroke width and corner radius from styled attributes, then sets a text
 * color list and a state-list background. setShape rebuilds that background whenever the shape
 * changes. The background shows a filled highlight shape when checked and a transparent, outlined
 * one otherwise, with only the outer corners rounded.
 */
package com.ixletia.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ixletia.widget.barview.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 胶囊按钮,目前只支持左右胶囊按钮
 */
public class CapsuleButton extends RadioButton {

    /**
     * These values match the attribute values 0, 1 and 2 that getShapeEnum maps.
     */
    public static final int LEFT = 0x0000;

    public static final int  CENTER = 0x0001;

    public static final int  RIGHT = 0x0002;

    private int mStrokeWidth;

    private int mHighlightColor;

    private int mShape;

    private float mRadius;


    @IntDef({LEFT,  CENTER, RIGHT})

    @Retention(RetentionPolicy.SOURCE)

    public @interface ShapeMode{
    }


    public CapsuleButton(Context context) {
        this(context, null);
    }



    public CapsuleButton(Context context, AttributeSet attrs) {
        this(context,attrs,R.attr.capsuleButtonStyle);
    }

    public CapsuleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CapsuleButton,defStyle, 0);
        mHighlightColor = typedArray.getColor(R.styleable.CapsuleButton_highlightColor,0xff00ff00);
        int s = typedArray.getInt(R.styleable.CapsuleButton_shape, -1);
        // This runs before the stroke width and radius are read, so any background it builds has
        // zero stroke and radius. The background built at the end of the constructor replaces it.
        setShape(getShapeEnum(s));

        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.CapsuleButton_strokeWidth, 1);
        // Both defaults are raw pixels: 1 for the stroke and 5 for the radius.
        mRadius = typedArray.getDimensionPixelSize(R.styleable.CapsuleButton_rectRadius,5);

        typedArray.recycle();

        // Checked text is white over the filled highlight; unchecked text uses the highlight color
        // over the transparent background.
        setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[0]},
                new int[]{
                        Color.WHITE,
                        mHighlightColor}));
        setBackgroundDrawable(getBackGroundDrawable());
    }



    private int getShapeEnum(int s) {

        // Any value other than 1 or 2, including the -1 used when the attribute is absent, gives
        // LEFT.
        switch (s){

            case 0:
                return LEFT;
            case 1:
                return CENTER;
            case 2:
                return RIGHT;
            default:
                return LEFT;
        }
    }


    public void setShape(@ShapeMode int shape){

        if(mShape!=shape){
            mShape=shape;
            setBackgroundDrawable(getBackGroundDrawable());
        }
    }

    public int getShape(){

        return mShape;
    }



    private Drawable getShapeDrawable(boolean isFill){
        GradientDrawable gd = new GradientDrawable();
        if(isFill){
            gd.setColor(mHighlightColor);
        }else{
            gd.setColor(Color.TRANSPARENT);
        }
        gd.setStroke(mStrokeWidth, mHighlightColor);
        switch (mShape) {

            case LEFT:
                setCornerRadii(gd,mRadius,0,0,mRadius);
                break;

            case RIGHT:
                setCornerRadii(gd,0,mRadius,mRadius,0);
                break;

            // CENTER sets no radii, so both sides keep square corners.
            case CENTER:
                break;
        }
        return gd;

    }


    private Drawable getBackGroundDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();

        // The checked entry must come first, because the empty state set matches every state and a
        // StateListDrawable uses the first match.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, getShapeDrawable(true));
        stateListDrawable.addState(new int[]{}, getShapeDrawable(false));

        return stateListDrawable;

    }


    private static void setCornerRadii(GradientDrawable gd, float top_left, float top_right, float  bottom_right, float  bottom_left) {

         // GradientDrawable takes an x and a y radius for each corner, in the order top-left,
         // top-right, bottom-right, bottom-left, so each value appears twice. LEFT with radius 5
         // gives {5,5,0,0,0,0,5,5}.
         gd.setCornerRadii(new float[]{top_left, top_left, top_right, top_right, bottom_right, bottom_right, bottom_left, bottom_left});

    }

}
