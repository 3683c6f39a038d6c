package com.fendalio.asn.service;

import com.fendalio.asn.LifeCycle;
import com.fendalio.asn.service.msg.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class represents an ASN service.
 **/

public abstract class  Service 
  extends LifeCycle 
  implements ServiceAPILocal{

        private static final String METHOD_SENDMESSAGE
	= "sendMessage";
    private static final String METHOD_RECEIVEMESSAGE
	= "receiveMessage";
    private static final String METHOD_GETOUTBOUNDMESSAGE
	= "getOutboundMessage";
    private static final String METHOD_ASYNCCLEANUP
    = "asyncCleanup";
    	
/**
 * Used as the label in log messages and as the status "name" attribute.
 */
protected String name;

    /**
     * Constructor for Service.
     * @param name the name of the service.
     * @throws ServiceException
     */
    public Service(String name) 
	throws ServiceException {

	super();

	this.name = name;

	// Loggers are named after the concrete subclass, so each service logs under its own class
	// name.
	clname = getClass().getName();

	log = Logger.getLogger(clname);

    }

    /**
     * Get the name of this service
     * @return name String contining the name
     */
    public String getName(){
	return name;
    }

    /**
     * Set the node environment.
     * @param   env The service environment parameters.
     **/
    public void setEnv(ServiceEnv env){
	this.env = env;
    }


    // LOGGING VARIABLES 

	private static final String SERVICE_CNAME = Service.class.getName();

	// This needs to be available to the static method.
    protected String clname;
    /**
     * Static logger for getOutboundMessage, which has no instance logger to use.
     */
    private static final Logger _log = Logger.getLogger(SERVICE_CNAME);
    protected Logger log;


    // INSTANCE STATE

    /**
     * Service Class environment
     **/
    protected  ServiceEnv env; 

    // Message queue shared by all services, drained by getOutboundMessage().

    private static final BlockingQueue<Message> mQueue
	= new LinkedBlockingQueue<Message>();

    /**
     * Queue a message for transmission. This is a one-way service,
     * and no status of the delivery is provided to the caller.
     * 
     * @param   msg the message to be queued.
     */
    public void sendMessage(Message msg) {

	log.entering(this.clname, METHOD_SENDMESSAGE);

	// A null message is logged and dropped; it never reaches the queue.
	if(msg == null) {
	    log.severe("the null message recieved from "
		       +Thread.currentThread().getName());
	} else {

	    if (log.isLoggable(Level.FINEST)) {
		log.finest("Queueing message in service: "
			   +this.name+ " "+" msg: " +msg.toString());
	    }

	    try {
	    	//put(msg) put the message at the end of the queue
	    	//and waits for space to become available, which takes it in an order started (FIFO)
		this.mQueue.put(msg);
		} catch (InterruptedException e) {
		    // On interrupt the message is dropped and the interrupt flag is not restored.
		    log.severe("failed queueing message: "
			       +this.name+ " "+" msg: " +msg.toString());
		}
    	}
	log.exiting(this.clname, METHOD_SENDMESSAGE);
    }

    /**
     * Recieve a new message. This is a no-op as it is intended
     * for subclasses to provide processing
     * @param msg the recieived message.
     */
    public void receiveMessage(Message msg) {

	log.entering(this.clname, METHOD_RECEIVEMESSAGE);

	// Throws on a null message, since toString is called without a guard and before the log level
	// is checked.
	log.finest("Received message in service: "
		   +this.name+ " "+" msg: " +msg.toString());

	log.exiting(this.clname, METHOD_RECEIVEMESSAGE);
    }


    /**
     * Retrieve the first queued outbound message from the queue.
     * @return The first message i the queue.
     */
    static final Message getOutboundMessage() {
	
	_log.entering(SERVICE_CNAME,METHOD_GETOUTBOUNDMESSAGE);

	Message m = null;

	try {
	    // Blocks until a message arrives; on interrupt it returns null, so callers must handle
	    // null.
	    m = mQueue.take();
	    if (_log.isLoggable(Level.FINEST)) {
		_log.finest("Returning message from message queue: "
		    	    +m.toString());
	    }

	} catch(InterruptedException ie) {
	    // Ignore this condition.
	}

	_log.exiting(SERVICE_CNAME, METHOD_GETOUTBOUNDMESSAGE);
	
	return m;

    }

    /**
     * Return the number of messages queued for this service.
     * @return the size of the queue.
     */
    public int getMessageQueueSize() {
	return mQueue.size();
    }
    

    /**
     * Add service specific status data.
     * @return String containing status.
     **/
    public String serviceStatus() {

	return "";
	
    }
    
    /**
     * Add status data for this service.
     * @return String containing status.
     **/
    public final String status() {
	
	return "===============" + " \n" 

	    + "SERVICE STATUS: " + getName() + "\n"

	    + "Life cycle state: " + getLifeCycleStateDesc() + "\n"

	    + serviceStatus() + "\n"

	    + "===============";
	

    }

    /**
     * The node level status serializer calls this method to allow a 
     * service to add specific data for inclusion in status.
     *
     * @param doc the enclosing document which will contain the result of this data.
     * @param  root the document root.
     *
     * Override pattern for <code>xmlServiceStatus</code>.
     *
     * @code
     * public Element xmlServiceStatus(Document doc, Element root){
     *
     *   Element e = doc.createElement("Entity");
     *   e.setAttribute("param", param);
     *   root.appendChild(e);
     *
     *   root = super.xmlServiceStatus(doc, root);
  
     *   return root;
     * }
     * @end code
     */

    public Element xmlServiceStatus(Document doc, Element root){
	return root;
    }

     /**
     * Returns XML representation of this node status data.
     *
     * This is a template method, allowing subclasses to add their own
     * data to the document.
     *
     * @return Element containing top level node.
     **/
    public final Element xmlStatus(Document doc, Element root){
	
	// add service name and life state description
	// as attributes to the doc root. 
	root.setAttribute("name",getName());
	root.setAttribute("lifecyclestate",getLifeCycleStateDesc());

	// allow service specific data to update the
	// xml representation.
	
	root = xmlServiceStatus(doc, root);
	
	return root;
    }
    

    /**
     * Synchronous flush of cache data
     */
    public void flushCache() {
    }

    /**
     * Asynchronous cleanup of service specific resources.
     */
    public void asyncCleanup() {
	
	log.entering(this.clname, this.METHOD_ASYNCCLEANUP);

	log.finest("Creating and starting  new cleanup thread for service: " +this.name);
	// The cleanup runs on a new thread, so this returns at once and the caller gets no word of
	// completion or failure.
	Thread t = new Thread( new ExecuteCleanup(this) );
	t.start();

	log.exiting(this.clname, this.METHOD_ASYNCCLEANUP);

    }

}
