/*
 * Tracks one object's state through init, start, stop and destroy, and rejects out-of-order calls
 * with a NetworkException whose message names the current state. canInvoke applies the same tests
 * as the guards in the four transition methods but changes nothing, so a caller can check before
 * calling.
 */
package com.fendalio.asn;

/**
 * A collection of states of services and applications operational lifecycle.
 */
public class LifeCycle {

	
	/* States */
	public static final int STATE_UNDEFINED 	= 0;
	public static final int STATE_UNINITIALIZED = 1;
	public static final int STATE_INITIALIZED 	= 2;
	public static final int STATE_STARTED 		= 3;
	public static final int STATE_STOPPED 		= 4;
	public static final int STATE_DESTROYED 	= 5;
	/**
	 * Indexed by the state value, so its order must match the STATE_ constants 0 to 5.
	 */
	public final static String STATE_DESC[] = {"undefined", "unitialized", "initialized", "started", "stopped", "destroyed"};
	
	/* Methods */
	public static final int METHOD_INIT 	= 1;
	public static final int METHOD_START 	= 2;
	public static final int METHOD_STOP		= 3;
	public static final int METHOD_DESTROY	= 4;
	
	/**
	 * Starts uninitialized. It is volatile so other threads see each transition.
	 */
	protected volatile int lifeCycleState = STATE_UNINITIALIZED;
	
	/**
	 * An unknown method code, or any code whose state test fails, falls through to false.
	 */
	public boolean canInvoke(final int m) {
		switch (m) {
		case METHOD_INIT:
			if (lifeCycleState == STATE_UNINITIALIZED)
				return true;
			break;
		case METHOD_START:
			if (lifeCycleState == STATE_INITIALIZED || lifeCycleState == STATE_STOPPED)
				return true;
			break;
		case METHOD_STOP:
			if (lifeCycleState == STATE_STARTED)
				return true;
			break;
		case METHOD_DESTROY:
			if (lifeCycleState == STATE_INITIALIZED || lifeCycleState == STATE_STOPPED)
				return true;
		}	
		return false;
	}

	public void init() throws NetworkException
	{
		if (lifeCycleState == STATE_UNINITIALIZED)
			lifeCycleState = STATE_INITIALIZED;
		else
			throw new NetworkException("Cannot initialize a lifecycle object in " + STATE_DESC[lifeCycleState] + " state.");
	}

	
	
	/**
	 * Both a freshly initialized object and a stopped one may start, so start and stop can
	 * alternate repeatedly.
	 */
	public void  start() throws NetworkException {
		if (lifeCycleState != STATE_INITIALIZED && lifeCycleState != STATE_STOPPED)
			throw new NetworkException("Cannot start a lifecycle object in " + STATE_DESC[lifeCycleState] + " state.");
		
		lifeCycleState = STATE_STARTED;
	}

	public void  stop() throws NetworkException {
		if (lifeCycleState == STATE_STARTED)
			lifeCycleState = STATE_STOPPED;
		else
			throw new NetworkException("Cannot stop a lifecycle object in " + STATE_DESC[lifeCycleState] + " state.");
	}

	public void  destroy() throws NetworkException {
		if (lifeCycleState != STATE_INITIALIZED && lifeCycleState != STATE_STOPPED)
			throw new NetworkException("Cannot destroy a lifecycle object in " + STATE_DESC[lifeCycleState] + " state.");
		
		// Destroy returns the object to uninitialized, not destroyed, so init may be called again
		// afterwards.
		lifeCycleState = STATE_UNINITIALIZED;
	}
	
	public int getLifeCycleState() {
		return lifeCycleState;
	}

	public String getLifeCycleStateDesc() {
		return STATE_DESC[lifeCycleState];
	}
}
