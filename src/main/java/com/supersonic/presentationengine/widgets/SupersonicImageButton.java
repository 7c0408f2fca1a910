/*
 * Wraps an ImageButton as a SupersonicWidget. The constructor loads the default image, places the
 * button according to the coordinate system, and routes clicks to the inherited mAction.
 * Percentage positions use SupersonicPercentFrameLayout params, pixel positions become plain
 * margins, and gravity positions set only the gravity field. Any other system leaves the button's
 * layout params untouched.
 */
package com.supersonic.presentationengine.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.supersonic.presentationengine.CoordinationSystemEnum;
import com.supersonic.presentationengine.SupersonicPercentFrameLayout;
import com.supersonic.presentationengine.SupersonicUIPosition;
import com.supersonic.presentationengine.SupersonicWidget;

public class SupersonicImageButton extends SupersonicWidget {
	
	private ImageButton mIB;
	private Uri mPressedImagePath;
	private Uri mDefaultImagePath;

	public SupersonicImageButton(Context context, SupersonicUIPosition pos,
			CoordinationSystemEnum cs, String defaultImagePath) {
		super(pos, cs);
		
		// Both image URIs start from the same default path. The setters below only change the
		// stored URIs and do not reload the image shown on the button.
		mPressedImagePath = Uri.parse(defaultImagePath);
		mDefaultImagePath = Uri.parse(defaultImagePath);
		mIB = new ImageButton(context);
		mIB.setImageURI(mDefaultImagePath);
	
		if(cs.equals(CoordinationSystemEnum.PERCENTAGE)){
			
			SupersonicPercentFrameLayout.SupersonicLayoutParams plp = new SupersonicPercentFrameLayout.SupersonicLayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// Positions are whole percentages turned into fractions, so a left of 25 becomes 0.25.
			// The float cast keeps 25/100 from truncating to 0.
			plp.setMarginsPercentage(
					(float)pos.getLeft()/100,
					(float)pos.getTop()/100,
					(float)pos.getRight()/100,
					(float)pos.getBottom()/100);
			mIB.setLayoutParams(plp);
		}else if (cs.equals(CoordinationSystemEnum.PIXEL)){

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(pos.getLeft(),
					pos.getTop(),
					pos.getRight(),
					pos.getBottom());
			
			mIB.setLayoutParams(lp);
		}else if (cs.equals(CoordinationSystemEnum.GRAVITY)){
			
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = pos.getGravity();
			mIB.setLayoutParams(lp);
		}
		mIB.setBackgroundColor(Color.TRANSPARENT);
		mIB.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Clicks do nothing until mAction is set, because the listener checks it on every click.
		mIB.setOnClickListener(getImageButtonOnClickListener());
	}
	
	private View.OnClickListener getImageButtonOnClickListener() {
		return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if ( mAction!=null )
            		mAction.execute();
            }
        };
	}
	
	@TargetApi(13)
	private void getScreenSize (Display display, Point p) {
		display.getSize(p);
	}
	
	public void setDefaultImagePath(String defaultImagePath) {
		mDefaultImagePath = Uri.parse(defaultImagePath);
	}

	public void setPressedImagePath(String pressedImagePath) {
		mPressedImagePath = Uri.parse(pressedImagePath);
	}
	
	@Override
	public View getView() {
		 return mIB;
	}

	@Override
	public void setVisibility(int visibility) {
		mIB.setVisibility(visibility);
		
	}

}
