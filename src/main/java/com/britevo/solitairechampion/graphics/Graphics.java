package com.britevo.solitairechampion.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The canvas that the table is drawn on, with the paint that draws it.
 */
public final class Graphics {
	final Canvas canvas;
	/**
	 * One paint is shared by every drawing call, so each call sets its own colour and style.
	 */
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
	}
}
