/*
 * Merges the proxy service's DPN state and aggregate DDR state into one code; any exception is
 * logged and 0 is returned.
 */
package com.fendalio.mc.dpn;

import com.fendalio.mc.util.MCException;

public class AggregateSystemState {

	private DPNProxyService dpnService = null;

	public AggregateSystemState(DPNProxyService dpnService) {
		this.dpnService = dpnService;
	}

	public int getState() {
		int retState = 0;

		try {
			int dpnState = dpnService.getDPNState();
			int ddrState = dpnService.getAggregateDdrState();

			if (dpnState == 2) {
				retState = 2;
			} else if (ddrState == 12)
				retState = ddrState;
			else
				retState = dpnState;

			// Example: DPN 10 with DDR 3 picks 10 above, then 3 here.
			if (dpnState == 10
					&& ddrState != 10)
				retState = ddrState;

		} catch (Exception e) {
			MCException.logException(e);
		}
		return retState;
	}
}
