/*
 * Stands in for a vCenter event source by pushing ObserverNotification objects to registered
 * observers. acquire sends one INIT add event, and monitor turns console lines into ADD, UPDATE or
 * DELETE events. Each send sets the changed flag first, because Observable.notifyObservers does
 * nothing unless that flag is set.
 */
package com.fendalio.mc.vmware.cache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Observable;

/**
 * <pre>
 * Observable subject for VirtualCenter.  Mocked implementation that reads
 * update commands from standard input.
 * </pre>
 */
public class VCenterObservationSubject extends Observable {

    public VCenterObservationSubject() {
        super();
    }

    /**
     * Sends a single INIT notification for the object F1 as an inventory add in the VM_TEMPLATE
     * view, and the observers run synchronously on the calling thread.
     */
    public void acquire() throws IOException {
        ObserverNotification notification = new ObserverNotification(ObserverNotificationTypeEnum.INIT);
        notification.setNotificationObject("F1");
        notification.setNotificationOp(VmInventoryCacheOpsEnum.ADD_INVENTORY_ITEM);
        notification.setViewType(VMwareViewTypeEnum.VM_TEMPLATE);
        notification.setUuid("F1");
        setChanged();
        notifyObservers(notification);
    }

    /**
     * Blocks while reading lines of the form op id, such as add vm42. Only the first two
     * space-separated tokens are used and any others are ignored.
     */
    public void monitor() throws IOException {
        String vmClient = "";
        InputStreamReader converter = new InputStreamReader(System.in);
        BufferedReader in = new BufferedReader(converter);

        try {
            while (true) {
                System.out.println("Any VM Updates?");
                String line = in.readLine();
                // A line without a space makes token[1] throw, and end of input makes line null;
                // either exception leaves the loop through the catch below, which ends monitor.
                String token[] = line.split(" ");
                String op = token[0];
                String id = token[1];
                System.out.println("vCenter update caught.  Sending Notification, op = " + op + ", object = " + id);
                ObserverNotification notification = null;
                if (op.equalsIgnoreCase("add")) {
                    this.setChanged();
                    notification = new ObserverNotification(ObserverNotificationTypeEnum.ADD);
                    notification.setNotificationObject(id);
                    this.notifyObservers(notification);
                } else if (op.equalsIgnoreCase("update")) {
                    this.setChanged();
                    notification = new ObserverNotification(ObserverNotificationTypeEnum.UPDATE);
                    notification.setNotificationObject(id);
                    this.notifyObservers(notification);
                } else if (op.equalsIgnoreCase("delete")) {
                    this.setChanged();
                    notification = new ObserverNotification(ObserverNotificationTypeEnum.DELETE);
                    notification.setNotificationObject(id);
                    this.notifyObservers(notification);
                } else {
                    System.out.println("Invalid command, ignore");
                }
            }
        } catch (Exception e) {
            System.out.println("Exception, msg = " + e.getMessage());
        }
    }
}
