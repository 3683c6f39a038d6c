package com.fendalio.mc.vmware.cache;

/**
 * <pre>
 * Test driver for VirtualCenter observers.
 * </pre>
 */
public class VCenterObserverTest {

	public VCenterObserverTest() {
	}

	/**
	 * Returns at once; no observers are exercised.
	 */
	public static void main(String[] args) {
		return;
	}
}
