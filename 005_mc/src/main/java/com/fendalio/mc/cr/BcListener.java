/*
 * Accepts TCP connections on a server socket and hands each one to a worker thread. For every
 * accepted socket it submits a task to the executor, then puts the socket on the shared queue that
 * the factory's connections are given. Each task fetches its thread's connection from the factory
 * and runs it, so tasks and sockets are not paired one to one. The loop stops when the socket
 * closes or is unbound, or on rejection, interruption or another unexpected exception. The server
 * socket is then closed and cleared.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.util.MCException;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Listener waits for client communication and dispatches each connection to
 * one of the worker threads.
 * 
 */
public class BcListener implements Runnable, bcServerConstants {
    private final Logger logger = Logger.getLogger(BcListener.class.getName());

    /**
     * Instantiates a new bc listener.
     * 
     * @param serverSocket the accepting socket
     * @param socketQueue the socket queue to be processed
     * @param connectionFactory the connection factory
     * @param executorService the executer service
     */
    public BcListener(ServerSocket serverSocket, BlockingQueue<Socket> socketQueue, final BcConnectionFactory connectionFactory, ExecutorService executorService) {
        this.serverSocket = serverSocket;
        this.socketQueue = socketQueue;
        this.executerService = executorService;
        
        // One shared Runnable serves every connection; the factory's ThreadLocal gives each pool
        // thread its own connection, re-initialised on each getConnection call.
        this.waitForClientRequestTask = new Runnable() {
            public void run() {
                Runnable connection = connectionFactory.getConnection();
                connection.run();
            }
        };
    }

    /**
     * Main loop of the listener.
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        long numberOfConnections = 0;
        long lastCheck = System.currentTimeMillis();
        
        try {
            // Checked on every turn: closing the server socket from elsewhere makes accept throw a
            // SocketException, after which isClosed ends the loop.
            while (this.serverSocket != null && this.serverSocket.isBound() && !this.serverSocket.isClosed()) {
                try {
                    if (this.logger.isLoggable(Level.FINER)) {
                        this.logger.finer("waiting for connection on port " + serverSocket.getLocalPort());
                    }
                    
                    Socket socket = serverSocket.accept();
                
                    if (this.logger.isLoggable(Level.FINER)) {
                        this.logger.finer("socket accepted: " + socket.getInetAddress());
                    }
                    
                    // The task is submitted before the socket is queued. put blocks while a
                    // bounded queue is full, and an interrupt during that wait ends the listener.
                    executerService.execute(this.waitForClientRequestTask);
                    
                    // add socket to the pool so that a worker can start
                    // reading the message from it
                    socketQueue.put(socket);
                    
                    if (this.logger.isLoggable(Level.FINER)) {
                        this.logger.finer("socket added into queue: " + socket.getInetAddress());
                        
                        // Counting runs only while FINER is enabled. The rate is logged once more
                        // than 999 ms have passed: 50 connections in 2300 ms logs "50 connections
                        // per 2 sec" through integer division.
                        numberOfConnections++;
                        
                        long currentMillis = System.currentTimeMillis();
                        long interval = currentMillis - lastCheck;
                        if (interval > 999) {
                            this.logger.finer(String.format("%d connections per %d sec", numberOfConnections, interval/1000));
                            lastCheck = System.currentTimeMillis();
                            numberOfConnections = 0;
                        }
                    }
                } catch (SocketException se) {
                    // Socket and I/O errors keep the loop going; only other exceptions reach the
                    // outer handlers and stop the listener.
                    this.logger.log(Level.FINEST, "A socket exception: ", se);
                    if (this.logger.isLoggable(Level.FINEST)) {
                        MCException.logException(se);
                    }
                } catch (IOException ioe) {
                    this.logger.log(Level.FINEST, "An I/O exception: ", ioe);
                    if (this.logger.isLoggable(Level.FINEST)) {
                        MCException.logException(ioe);
                    }
                }
            }
        } catch (RejectedExecutionException ree) {
            // The executor refused the task, so the socket just accepted is never queued and the
            // listener stops.
            this.logger.log(Level.SEVERE, "execution task was rejected by executer service", ree);
            MCException.logException(ree);
        } catch (InterruptedException ie) {
            this.logger.log(Level.SEVERE, "thread has just been interupted", ie);
            MCException.logException(ie);
        } catch (Exception e) {
            this.logger.log(Level.SEVERE, "An exception occured when dispatching a connection!", e);
            MCException.logException(e);
        } finally {
            // Runs however the loop ended. Nulling the field makes the loop condition fail if run
            // is called again.
            if (serverSocket != null) {
                try {
                    this.serverSocket.close();
                    this.logger.info("ServerSocket closed on port " + serverSocket.getLocalPort());
                    
                } catch (IOException e) {
                    this.logger.log(Level.SEVERE, "IOException occured while closing server socket on port " + serverSocket.getLocalPort(), e);
                    MCException.logException(e);
                } finally {
                    this.serverSocket = null;
                }
            }
        }
    }
    
    /** The server socket. */
    private ServerSocket serverSocket;
    
    /** The executer service. */
    private ExecutorService executerService;
    
    /** The socket queue. */
    private BlockingQueue<Socket> socketQueue;
    
    /** The wait for client request task. */
    private Runnable waitForClientRequestTask;
}
