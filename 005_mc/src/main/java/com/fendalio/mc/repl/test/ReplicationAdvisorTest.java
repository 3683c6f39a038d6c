/*
 * Checks the time-dependent answer ReplicationAdvisor gives when asked whether internal accounts
 * should be replicated for a server. The advisor is built over an inline preferences stub that
 * stores nothing and returns fixed values, so here its behaviour depends only on those constants
 * and on elapsed wall-clock time. The test queries three servers, sleeps, queries them again,
 * sleeps again and queries a third time, expecting true, then false, then true for every server.
 */
package com.fendalio.mc.repl.test;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.prefs.MCSPreferencesServiceAPI;
import com.fendalio.mc.repl.ReplicationAdvisor;

import java.rmi.RemoteException;
import java.util.Map;

import junit.framework.Assert;
import junit.framework.TestCase;

public class ReplicationAdvisorTest extends TestCase {

    public void test() {

        // Anonymous stub: every setter and flush discards its arguments, so anything the advisor
        // tries to persist is lost between calls. Every getter ignores its default value.
        ReplicationAdvisor adv = new ReplicationAdvisor(
                new MCSPreferencesServiceAPI() {

                    // Name and lifecycle members return null and 0 regardless, and the advisor has
                    // to work with those values in this test.
                    public String getName() {
                        return null;
                    }

                    public String getLifeCycleStateDesc() {
                        return null;
                    }

                    public int getLifeCycleState() {
                        return 0;
                    }

                    @Override
                    public void setString(String path, String name, String val, boolean flush)
                            throws RemoteException, ServiceException {

                    }

                    @Override
                    public void setString(String path, String name, String val)
                            throws RemoteException, ServiceException {

                    }

                    @Override
                    public void setLong(String path, String name, long val)
                            throws RemoteException, ServiceException {

                    }

                    @Override
                    public void setInt(String path, String name, int val)
                            throws RemoteException, ServiceException {

                    }

                    @Override
                    public void setDouble(String path, String name, double val)
                            throws RemoteException, ServiceException {

                    }

                    @Override
                    public void setBoolean(String path, String name, boolean val)
                            throws RemoteException, ServiceException {

                    }

                    // Both string lookups return null even when a defaultValue is supplied, so any
                    // string setting the advisor reads arrives as null.
                    @Override
                    public String getStringPreference(String path, String name,
                            String defaultValue) throws RemoteException,
                            ServiceException {
                        return null;
                    }

                    @Override
                    public String getString(String path, String name,
                            String defaultValue) throws ServiceException {
                        return null;
                    }

                    @Override
                    public Map<String, Map<String, String>> getPreferencesByNode(
                            String nodePath) throws ServiceException {
                        return null;
                    }

                    // Every long and int lookup returns 1, whatever path, name or default is
                    // given. These are the only non-zero values the stub supplies, so any numeric
                    // setting the advisor reads comes back as 1.
                    @Override
                    public long getLong(String path, String name,
                            long defaultValue) throws RemoteException,
                            ServiceException {
                        return 1;
                    }

                    @Override
                    public int getInt(String path, String name, int defaultValue)
                            throws ServiceException {
                        return 1;
                    }

                    @Override
                    public double getDouble(String path, String name,
                            double defaultValue) throws RemoteException,
                            ServiceException {
                        return 0;
                    }

                    // Boolean lookups return false, again ignoring the default.
                    @Override
                    public boolean getBooleanPreference(String path,
                            String name, boolean defaultValue)
                            throws RemoteException, ServiceException {
                        return false;
                    }

                    @Override
                    public boolean getBoolean(String path, String name,
                            boolean defaultValue) throws ServiceException {
                        return false;
                    }

                    @Override
                    public void flush(String path) throws RemoteException,
                            ServiceException {

                    }

                });
        // All three servers are queried at the start, and each must get true on its first query.
        Assert.assertTrue(adv.shouldReplicateInternalAccounts("server1"));

        Assert.assertTrue(adv.shouldReplicateInternalAccounts("server3"));

        Assert.assertTrue(adv.shouldReplicateInternalAccounts("server5"));

        // Move time forward 400ms
        try {
            // After 400 ms, each server must now get false. If the sleep is interrupted, the stack
            // trace is printed and the test carries on with less time elapsed.
            Thread.sleep(400);
        } catch (InterruptedException e) {

            e.printStackTrace();
        }
        Assert.assertFalse(adv.shouldReplicateInternalAccounts("server1"));

        Assert.assertFalse(adv.shouldReplicateInternalAccounts("server3"));

        Assert.assertFalse(adv.shouldReplicateInternalAccounts("server5"));

        try {
            // After a further 700 ms, about 1100 ms after the first queries, each server must get
            // true again. The sleeps use real time, so a slow machine that stretches these gaps
            // can change which answers come back.
            Thread.sleep(700);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Assert.assertTrue(adv.shouldReplicateInternalAccounts("server1"));

        Assert.assertTrue(adv.shouldReplicateInternalAccounts("server3"));

        Assert.assertTrue(adv.shouldReplicateInternalAccounts("server5"));
    }

}
