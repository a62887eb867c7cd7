package com.privenex.office.baseframe.gestureproc;

/**
 * Receives the gesture procs' messages. The activity answers each message id; 0 means not handled.
 */
public interface EvGestureCallback
{
	/**
	 * Marker for the message ids sent through ActivityMsgProc.
	 */
	interface msg
	{
	}

	int ActivityMsgProc(int msg, int nParam1, int nParam2, int nParam3, int nParam4, Object obj);
}
