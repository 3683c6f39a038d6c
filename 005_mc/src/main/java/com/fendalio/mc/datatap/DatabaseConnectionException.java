package com.fendalio.mc.datatap;

/**
 * An exception thrown if a database connection cannot be allocated
 *
 */
public class DatabaseConnectionException extends Exception {

    /** Creates a new instance of <code>DatabaseConnectionException</code> with the default detail message. */
    public DatabaseConnectionException() {
        // Used when all attempts return no connection and no underlying exception is rethrown.
        super("Failure to get a database connection");
    }

    /** Constructs an instance of <code>DatabaseConnectionException</code> with the specified detail message.
     * @param msg the detail message.
     */
    public DatabaseConnectionException(java.lang.String msg) {
        super(msg);
    }

    /** Constructs an instance of <code>DatabaseConnectionException</code> with a defined chained exception message.
     * @param e The exception that caused the problem.
     */
    public DatabaseConnectionException(java.lang.Throwable e) {
        // Keeps the standard message while chaining the driver or SQL failure as the cause.
        super("Failure to get a database connection", e);
    }

    public DatabaseConnectionException(java.lang.String msg, java.lang.Throwable e) {
        super(msg, e);
    }
}
