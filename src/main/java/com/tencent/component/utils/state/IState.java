package com.tencent.component.utils.state;

import android.os.Message;

/**
 * A state handles messages between enter and exit; processMessage returns HANDLED or NOT_HANDLED.
 */
public interface IState
{
	/** Handled */
	static final boolean HANDLED = true;

	/** Did not handle */
	static final boolean NOT_HANDLED = false;
	

	/** Called when the state is entered */
	void enter();

	/** Called when the state is exited */
	void exit();
	
	
	/**
	 * Name of the state for use in debugging
	 * @return name of the state
	 */
    String getName();
	
	/**
	 * Ths function is called when the processing must occur
	 * while in this state.  
	 * @param msg to process
	 * @return HANDLED or NOT_HANDLED
	 */
	boolean processMessage(Message msg);

}
