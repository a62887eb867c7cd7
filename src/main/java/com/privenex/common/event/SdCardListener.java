package com.privenex.common.event;

public interface SdCardListener {
	/** Called with the action of each storage broadcast that SdCardEvent receives. */
	void isSdCardAction(String nowAction);
}
