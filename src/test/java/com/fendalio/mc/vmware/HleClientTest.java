/*
 * Checks that updating a client from a descriptor also takes the descriptor's view type.
 */
package com.fendalio.mc.vmware;

import static org.junit.Assert.assertEquals;

import com.fendalio.mc.vmware.cache.VMwareViewTypeEnum;

import org.junit.Test;

public class HleClientTest {

    @Test
    public void updateTakesTheViewTypeOfTheDescriptor() {
        HleClient client = new HleClient("cid-1", "/vc/cluster1", "cluster1", "", "");
        client.setViewType(VMwareViewTypeEnum.HOST_CLUSTER);
        HleClientDescriptor desc = client.descriptor();

        // ClientStore updates a copy, which starts with the VM_TEMPLATE view type
        HleClient copy = client.copy();
        // After update the copy must hold HOST_CLUSTER from desc instead of keeping the view type
        // it started with.
        copy.update(desc);

        assertEquals(VMwareViewTypeEnum.HOST_CLUSTER, copy.getViewType());
    }
}
