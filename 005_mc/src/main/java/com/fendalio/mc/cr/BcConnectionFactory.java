package com.fendalio.mc.cr;

import java.net.Socket;
import java.util.concurrent.BlockingQueue;

/**
 * A factory for creating bcConnection objects.
 */
public class BcConnectionFactory {
    /**
     * Instantiates a new connection factory.
     * 
     * @param socketQueue the socket queue
     */
    public BcConnectionFactory (final BlockingQueue<Socket> socketQueue) {
        // The ThreadLocal gives each worker thread one reusable connection, and every connection
        // reads from the same shared socket queue.
        connectionHolder = new ThreadLocal<bcConnection>() {
            @Override
            protected bcConnection initialValue() {
                return new bcConnection() {
                    @Override
                    protected BlockingQueue<Socket> getSocketQueue() {
                        return socketQueue;
                    }
                };
            }
        };
    }
       
    /**
     * Gets the connection.
     * 
     * @return the connection
     */
    public Runnable getConnection() {
        // init() runs on every request so that a reused connection starts fresh for the next
        // socket.
        bcConnection connection = connectionHolder.get();
        connection.init();
        return connection;
    }
    
    /** The connection holder. */
    private final ThreadLocal<bcConnection> connectionHolder;
   
}
