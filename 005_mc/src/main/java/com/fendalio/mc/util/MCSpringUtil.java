package com.fendalio.mc.util;

import java.util.logging.Logger;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.access.BeanFactoryLocator;
import org.springframework.beans.factory.access.BeanFactoryReference;
import org.springframework.context.ApplicationContext;
import org.springframework.context.access.ContextSingletonBeanFactoryLocator;

/**
 * A Spring utility class (i.e., one having static methods) that locates
 * the standard Spring bean factory through a
 * <code>ContextSingletonBeanFactoryLocator</code> and offers
 * convenience methods (e.g., getBean()) on top of it.
 * It is useful for code that does not run as embedded Spring code.
 *
 * @see org.springframework.beans.factory.BeanFactory
 * @see org.springframework.beans.factory.access.BeanFactoryLocator
 * @see org.springframework.context.access.ContextSingletonBeanFactoryLocator
 */
public class MCSpringUtil {

    protected static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(MCSpringUtil.class.getName());
    
    /**
     * The locator file on the classpath that defines the reference to the application context.
     */
    private static final String DEFAULT_FACTORY_LOCATOR_LOCATION = "classpath:config/beanRefContext.xml";
    /**
     * The bean id in the locator file that names the context used by the no-argument methods.
     */
    private static final String DEFAULT_BEAN_FACTORY_ID = "com.fendalio.mc.context"; 

    /**
     * Static helpers only; not meant to be instantiated.
     */
    private MCSpringUtil() {
        
    }

    public static String getDefaultFactoryLocatorLocation() {
        return DEFAULT_FACTORY_LOCATOR_LOCATION;
    }
    
    public static String getDefaultBeanFactoryId() {
        return DEFAULT_BEAN_FACTORY_ID;
    }

    /**
     * Return the factory locater used by this uttility class 
     * to locate beans
     * @return the factory locater used by this utility class
     */    
    public static BeanFactoryLocator getFactoryLocator() {
        return getFactoryLocator(DEFAULT_FACTORY_LOCATOR_LOCATION);
    }

    /**
     * Return the factory locater used by this uttility class 
     * to locate beans
     * @return the factory locater used by this utility class
     */    
    public static BeanFactoryLocator getFactoryLocator(String factoryLocatorLocation) {

        // The bean factory locator uses a reference factory (specified as a spring bean id)
        // in the given locator file to locate the bean factory.
        return ContextSingletonBeanFactoryLocator.getInstance(factoryLocatorLocation);
    }    
    

    /**
     * Return the bean factory used by this uttility class 
     * to locate beans. 
     * @return the bean factory used by this utility class
     */
    public static BeanFactory getFactory() {
        return getFactory(DEFAULT_BEAN_FACTORY_ID);
    }

    /**
     * Return the factory locater used by this uttility class 
     * to locate beans
     * @param factoryId bean factory id
     * @return the factory locater used by this utility class
     */
    public static BeanFactory getFactory(String factoryId) {
        return getFactory(DEFAULT_FACTORY_LOCATOR_LOCATION, factoryId);
    }
    
    
    /**
     * Return a bean factory that is designated thru {@link BeanFactoryLocator#useBeanFactory(String)}
     * using a reference bean of name defined by the value of factoryId.
     *
     * @param factoryLocatorLocation file(s) resources.xml (locator) to locate factory definitions
     * @param factoryId bean name in the factorLocator.xml, which point to a bean
     * used by {@link BeanFactoryLocator#useBeanFactory(String)}.
     * @return the bean factory identified by factoryId.
     */
    public static BeanFactory getFactory(String factoryLocatorLocation, String factoryId) {
        BeanFactoryLocator beanFactoryLocator = MCSpringUtil.getFactoryLocator(factoryLocatorLocation);
        // useBeanFactory loads the context the first time and counts each reference; this code
        // never calls release, so the context stays loaded.
        BeanFactoryReference beanFactoryReference = beanFactoryLocator.useBeanFactory(factoryId);
        return beanFactoryReference.getFactory();
    }

    /**
     * convenience method (which does some casting) to return the application
     * bean factory as a context.
     * @return the application context as a bean factory
     */
    public static ApplicationContext getContext() {   	   	
        // The cast works only if the bean for the default factory id is an ApplicationContext;
        // otherwise it throws ClassCastException.
        return (ApplicationContext)getFactory();
    }

    /**
     * See {@link BeanFactory#getBean(String, Class)}.
     */  
    public static <T> T getBean(String name, Class<T> requiredType) throws BeansException {
        // Each call looks the factory up again through the locator; the locator caches it, so the
        // context is not rebuilt.
        return getFactory().getBean(name, requiredType);
    }

    /**
     * See {@link BeanFactory#getBean(Class)}.
     */ 
    public static <T> T getBean(Class<T> requiredType) throws BeansException {
    	return getFactory().getBean(requiredType);
    }      

    /**
     * See {@link BeanFactory#getBean(String)}.
     */ 
    public static Object getBean(String name) throws BeansException {
    	return getFactory().getBean(name);
    }      

    /**
     * a SMOKE test mainly to test integration with other classes. It is
     * used to test if the bean factory can be accessed and used to return
     * a String bean whose value equals its name:
     *
     * <pre>
     *     &lt;bean id="com.fendalio.mc.test.string"&gt;
     *       &lt;constructor-arg value="com.fendalio.mc.test.string"/&gt;
     *     &lt;/bean&gt;
     * </pre>
     *
     */
    public static void main (String[] args) {
        String name="com.fendalio.mc.test.string";

        try {
            String result =getBean(name, String.class);
            // A bean whose value differs from its name exits normally and logs nothing; only a
            // BeansException exits with status 1.
            if (name.equals(result)) {
               logger.info("\n\tMCSpringUtil Integration/Self test SUCCESSFULLY passed!\n");
            } 
        }
        catch (BeansException e) {
            logger.severe("\n\tMCSpringUtil Integration/Self test FAILED: " + e.getMessage());
            System.exit(1);
        }       
    }

}
