package com.fendalio.mc.wo;

/**
 * JobSchedulingBase 
 * 
 * 	this class provides the basic functionality needed for a job
 * 	scheduler.
 * 
 * 
 */
public class JobSchedulingBase {
	
	/**
	 * Scales capacity by an oversubscription percent clamped to -50..100, e.g. 10 at 50 gives 15,
	 * 10 at 300 gives 20; zero or negative capacity gives 0.
	 */
	public long calcTotalCapacity( double availCapacity, double overSubscription )
	{
        if (availCapacity <= 0) {
        	return 0;
        }
        overSubscription  = Math.max(overSubscription, -50.0);
        overSubscription = Math.min(overSubscription, 100.0);		
		
		double over = ( 1 + overSubscription / 100 );
		return Math.round((availCapacity  * over));
	}	

}
