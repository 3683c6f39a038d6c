package com.fendalio.mc.datatap;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/**
 * Data Access Object (DAO) for generic usage
 *
 *
 * @param <T> Model Object
 * @param <ID> Parameter for a unique identifier
 */
public interface GenericDAO<T, ID extends Serializable> {

	/**
	 * 
	 * @param id Uniquely identifies the resource
	 * @throws SQLException
	 */
	T findByID(ID id) throws SQLException;
	
	/**
	 * Implementations may leave insert, update and delete empty; GenericJDBCDAO implements only
	 * the finders.
	 */
	List<T> findAll() throws SQLException;
	
	void insert(T object) throws SQLException;
	
	void update(T object) throws SQLException;
	
	void delete(ID id) throws SQLException;
	
}
