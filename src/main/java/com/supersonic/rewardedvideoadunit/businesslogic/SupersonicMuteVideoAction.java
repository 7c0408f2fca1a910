package com.supersonic.rewardedvideoadunit.businesslogic;

import com.supersonic.presentationengine.IAction;
import com.supersonic.rewardedvideoadunit.presentation.IRVPresenter;
import com.supersonic.rewardedvideoadunit.presentation.RVVideoPresenter;

/**
 * An action that mutes the presenter passed to the constructor when executed; with a null
 * presenter, execute does nothing.
 */
public class SupersonicMuteVideoAction implements IAction {
	/**
	 * Held by its interface type, so execute needs only mute.
	 */
	IRVPresenter mPresenter;
	
	public SupersonicMuteVideoAction(RVVideoPresenter presenter) {
		this.mPresenter = presenter;
	}

	@Override
	public void execute(){		
		if ( mPresenter != null ) {
			mPresenter.mute();
		}
		
	}
}
