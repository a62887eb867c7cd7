package com.privenex.common.event;

import android.content.Context;
import android.content.Intent;

public interface FindByPositionListener {
	/** Called with each "find by position" request that FindByPositionEvent receives. */
	void isFindByPositionAction(Context context, Intent intent);
}
