/*
 * Pairs an int id, set at construction, with a Bitmap field that stays null until something
 * assigns it.
 */
package com.renledex.ThorBubbleShooter;

import android.graphics.Bitmap;

class BmpWrap {
	public Bitmap bmp;
	public int id;
	BmpWrap(int id){
		this.id=id;
	}
}
