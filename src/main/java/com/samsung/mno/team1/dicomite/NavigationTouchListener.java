package com.samsung.mno.team1.dicomite;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears the view's isLongPressingPrevious flag when the finger lifts or the gesture is cancelled.
 * It returns false so the view still handles every event itself.
 */
class NavigationTouchListener implements View.OnTouchListener
{
	final NavigationView navigationView;

	NavigationTouchListener(NavigationView navigationView)
	{
		this.navigationView = navigationView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				navigationView.isLongPressingPrevious = false;
				break;
			default:
				break;
		}
		return false;
	}
}
