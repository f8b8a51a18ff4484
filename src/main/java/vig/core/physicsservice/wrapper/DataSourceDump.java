/*
 * Holds one dump job: the source wrapper, the query, the target table, an optional ComposerFactory
 * and the road map that AntThreadDump passes to endThread. AntThreadDump calls the five-argument
 * Dump once per batch counter and treats its return value as the number of rows copied. Both Dump
 * bodies here return 0.
 */
package vig.core.physicsservice.wrapper;

import java.sql.Statement;

import vig.core.vrengine.composer.ComposerFactory;

public class DataSourceDump {
	public int total = 0;
	public DBWrapper wrapper = null;
	public String query;
	public String tablename;
	private ComposerFactory factory = null;
	public String[] RoadMap = null;

	public DataSourceDump(ComposerFactory cf, DBWrapper wrapper, String s_query,
			String tablename) {
		factory = cf;
		this.wrapper = wrapper;
		this.query = s_query;
		this.tablename = tablename;
	}

	public int Dump() {
		return 0;
	}

	/**
	 * Returning 0 makes AntThreadDump add nothing and leave its loop after one call.
	 */
	public int Dump(Statement stmt, int ThreadCount, int TotalTask, int start,
			int end) {
		return 0;
	}

	public ComposerFactory getCF() {
		return factory;
	}

	/**
	 * Sets the factory's flag only if it is not already set; with a null factory nothing happens.
	 */
	public void setHasUpToLeastDataSet() {
		if (factory == null) {
			return;
		} else {
			if (!factory.getHasUpToLeastDataSet()) {
				factory.setHasUpToLeastDataSet();
			}
		}
	}

	public void setRoadMap(String[] RoadMap) {
		this.RoadMap = RoadMap;
	}

	public String[] getRoadMap() {
		return RoadMap;
	}

	public int getTotal() {
		return this.total;
	}

}
