/*
 * Runs configured read queries against one JDBC connection through Spring's
 * NamedParameterJdbcTemplate. The constructor wraps the connection in a
 * SingleConnectionDataSource, and the template and the getters all work through it. Subclasses
 * supply the SQL, parameters and row mappers with setFindAll and setFindByID. findAll and findByID
 * read those fields, so the matching setter has to run first.
 */
package com.fendalio.mc.datatap;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.apache.commons.lang.NotImplementedException;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * Generic Data Object access for JDBC based data sources
 * 
 * @param <T> Model object
 * @param <ID> Identifier parameter
 */
public class GenericJDBCDAO<T, ID extends Serializable> implements
		GenericDAO<T, ID> {
	
	@SuppressWarnings("unused")
	private static Logger logger = Logger.getLogger(GenericJDBCDAO.class
			.getCanonicalName());
	
	private Connection connection;
	private DataSource dataSource;
	private NamedParameterJdbcTemplate jdbcTemplate;

	/**
	 * Query used by findAll
	 */
	private String query_findAll;
	/**
	 * Query used by findByID
	 */
	private String query_findByID;
	private RowMapper<T> findAllRowMapper;
	private RowMapper<T> findByIDRowMapper;
	SqlParameterSource paramFindByID;

	/**
	 * Defaults suppressClose to true for the wrapped connection.
	 */
	public GenericJDBCDAO(Connection connection) {
		this(connection, true);
	}
	
	public GenericJDBCDAO(Connection connection, boolean suppressClose) {
		this.connection = connection;
		// Every template call reuses this one connection instead of opening new ones.
		this.dataSource = new SingleConnectionDataSource(connection, suppressClose);
		this.jdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
	}

	protected NamedParameterJdbcTemplate getParameterJdbcTemplate() {
		return this.jdbcTemplate;
	}

	protected JdbcOperations getJdbcOperations() {
		return this.jdbcTemplate.getJdbcOperations();
	}
	
	protected Connection getConnection() {
		return connection;
	}
	
	protected DataSource getDataSource() {
		return dataSource;
	}
	
	
	protected void setFindAll(String query_findAll,
			RowMapper<T> findAllRowMapper) {
		this.query_findAll = query_findAll;
		this.findAllRowMapper = findAllRowMapper;
	}

	protected void setFindByID(String query_findByID,
			SqlParameterSource paramFindByID,
			RowMapper<T> findByIDRowMapper) {
		this.query_findByID = query_findByID;
		this.paramFindByID = paramFindByID;
		this.findByIDRowMapper = findByIDRowMapper;
	}

	@Override
	public List<T> findAll() throws SQLException {
		// Uses the plain JdbcOperations, so query_findAll runs without named parameters.
		return this.getJdbcOperations().query(query_findAll, findAllRowMapper);
	}

	@SuppressWarnings("unchecked")
	@Override
	public T findByID(ID id) throws SQLException {
		
		// Runs the stored query with the parameters given to setFindByID. Spring's queryForObject
		// throws when the result is not exactly one row.
		return this.getParameterJdbcTemplate().queryForObject(
				query_findByID, paramFindByID, findByIDRowMapper);
	}

	@Override
	public void insert(T object) throws SQLException {
		
	}

	@Override
	public void update(T object) throws SQLException {
		
	}

	@Override
	public void delete(ID id) throws SQLException {
		
	}
	
	public void closeConnection() {
		throw new NotImplementedException();
	}
}
