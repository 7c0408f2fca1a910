/*
 * Builds an indeterminate ProgressBar of a fixed pixel size as a SupersonicWidget. A null context,
 * or a width or height below 1, is rejected with an Exception before any view is created. The
 * layout params object is kept so gravity can be changed later.
 */
package com.supersonic.presentationengine.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.supersonic.presentationengine.CoordinationSystemEnum;
import com.supersonic.presentationengine.SupersonicUIPosition;
import com.supersonic.presentationengine.SupersonicWidget;

public class SupersonicSpinner extends SupersonicWidget{
	private ProgressBar mProgressBar;
	private FrameLayout.LayoutParams mLayoutParams;

	public SupersonicSpinner(Context context, ViewGroup viewGroup,
			CoordinationSystemEnum cs, SupersonicUIPosition uiPosition,
			AttributeSet attrs, int defStyleAttr, int widthInPixels, int heightInPixels) throws Exception {
		super(uiPosition, cs);
		
		if(context == null){
			throw new Exception("context is null");
		}
		
		if(widthInPixels < 1)
		{
			throw new Exception("width is smaller than 1");
		}
		
		if(heightInPixels < 1)
		{
			throw new Exception("height is smaller than 1");
		}
		
		// Load progress bar and set it to be indeterminate
		mProgressBar = new ProgressBar(context,attrs,defStyleAttr);
		mProgressBar.setIndeterminate(true);
		mProgressBar.setVisibility(View.VISIBLE);
		
	    // Set frame parameters
		mLayoutParams = new FrameLayout.LayoutParams(widthInPixels, heightInPixels);
		// Only the gravity coordinate system applies a position here. Positions in other systems
		// are not applied to the bar.
		if(cs.equals(CoordinationSystemEnum.GRAVITY)){
	    	mLayoutParams.gravity = uiPosition.getGravity();
	    }
		
	    mProgressBar.setLayoutParams(mLayoutParams);
	}

	@Override
	public View getView() {
		 return mProgressBar;
		 
	}

	@Override
	public void setVisibility(int visibility) {
		mProgressBar.setVisibility(visibility);
	}
	
	public void setLayoutGravity(int gravity) {
		// Changes the same params instance already attached to the bar, whatever the coordinate
		// system.
		mLayoutParams.gravity = gravity;
	}
	
	public void setBackgroundColor (int color) {
		mProgressBar.setBackgroundColor(color);
	}
}
