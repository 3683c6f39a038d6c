package com.fendalio.mc.util;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * The one Hibernate session factory, built on first use from hibernate.cfg.xml
 * on the class path.
 */
public class HibernateUtil
{
    /**
     * Stays null until the first getSessionFactory call builds the factory.
     */
    private static SessionFactory sessionFactory = null;

    /**
     * Synchronized so that callers racing on first use build only one factory. If the build
     * throws, the field stays null and the next call tries again.
     */
    public static synchronized SessionFactory getSessionFactory()
    {
        if (sessionFactory == null) {
            sessionFactory = new Configuration().configure().buildSessionFactory();
        }
        return sessionFactory;
    }
}
