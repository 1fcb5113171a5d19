/*
 * Adds nothing to AppCompatImageView; its only constructor takes the AttributeSet, so it is made
 * by inflating a layout.
 */
package com.garnofen.happyholiphotoframe.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo under the frame.
 */
public class CollageView extends AppCompatImageView {

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
