/*
 * Manages the DataSource records kept in data_nodes.xml under the VIG home directory. Records are
 * read through ReadXML, and every change rewrites the whole file through WriteXML. Each operation
 * re-reads the file first, so nothing is cached, and a record's position is its index in file
 * order. Edits and deletion by object match records by name, and lookup matches by name and port.
 */
package vig.utility.monitor.performance;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import vig.core.configure.VigConfig;
import vig.core.util.FileUtil;
import vig.utility.monitor.roadmap.ReadXML;
import vig.utility.monitor.roadmap.WriteXML;

public class ManagerDataSource {
	/**
	 * Resolved once, when the instance is built.
	 */
	private String dataNodesFile = FileUtil.getFileAddress(
			VigConfig.getVigHome(), "data_nodes.xml");

	public DataSource readListForm(int row) {// 读取列表形式的一行
		ArrayList result = new ArrayList();
		result = read();
		// Uses the file-order index; ArrayList.get throws for an index outside the list.
		return (DataSource) result.get(row);
	}

	/**
	 * Matches grid and port case-insensitively. A null list from read is passed through, and no
	 * match gives an empty list.
	 */
	public ArrayList read(String grid, String port) {
		ArrayList result = new ArrayList();
		result = read();
		if (result == null) {
			return result;
		}
		ArrayList itemSource = null;
		itemSource = new ArrayList();
		for (int i = 0; i < result.size(); i++) {
			DataSource ds = (DataSource) result.get(i);
			if (grid.equalsIgnoreCase(ds.getName())
					&& port.equalsIgnoreCase(ds.getPort()) == true) {
				itemSource.add(ds);
			}

		}

		return itemSource;
	}

	public ArrayList read() {
		ArrayList result = new ArrayList();
		ReadXML reader = null;
		reader = new ReadXML();
		result = reader.Read(dataNodesFile);
		return result;
	}

	/**
	 * Appends at the end of the file order and wraps I/O failures in RuntimeException.
	 */
	public void addRecord(DataSource ds) {// 增加一项
		ArrayList arrayList = new ArrayList();
		arrayList = read();
		arrayList.add(ds);
		WriteXML writer = new WriteXML();
		try {
			writer.write(arrayList, dataNodesFile);
		} catch (FileNotFoundException ex) {
			throw new RuntimeException(ex);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Replaces each record with the same name at its own index, keeping the order, and rewrites
	 * the file once per match. No match writes nothing.
	 */
	public void editRecord(DataSource ds) {// 编辑一项
		ArrayList arrayList = new ArrayList();
		arrayList = read();
		for (int i = 0; i < arrayList.size(); i++) {
			DataSource tempDS = (DataSource) arrayList.get(i);
			if (tempDS.getName().equals(ds.getName())) {
				arrayList.remove(i);
				arrayList.add(i, ds);
				WriteXML writer = new WriteXML();
				try {
					writer.write(arrayList, dataNodesFile);
				} catch (FileNotFoundException ex) {
					throw new RuntimeException(ex);
				} catch (IOException ex) {
					throw new RuntimeException(ex);
				}
			}

		}
	}

	public void deletRecord(String[] delList) {
		// Deletes from the last entry to the first, so an ascending list keeps its indexes valid:
		// {"1","3"} removes 3 first and then 1, both original records.
		for (int i = delList.length - 1; i >= 0; i--) {
			int temp = Integer.parseInt(delList[i]);
			deletRecord(temp);
		}
	}

	/**
	 * Each call does its own read and write of the file.
	 */
	public void deletRecord(int indexOfRecord) {// 删除一项
		ArrayList arrayList = read();
		System.out.println(arrayList);
		arrayList.remove(indexOfRecord);
		WriteXML writer = new WriteXML();
		try {
			writer.write(arrayList, dataNodesFile);
		} catch (FileNotFoundException ex) {
			throw new RuntimeException(ex);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Removes only the first record with that name, then stops. Unlike the other mutators, it
	 * prints I/O errors instead of throwing them.
	 */
	public void deletRecord(DataSource ds) {// 删除一项
		ArrayList arrayList = new ArrayList();
		arrayList = read();
		for (int i = 0; i < arrayList.size(); i++) {
			DataSource tempDS = (DataSource) arrayList.get(i);
			if (tempDS.getName().equals(ds.getName())) {
				arrayList.remove(i);
				WriteXML writer = new WriteXML();
				try {
					writer.write(arrayList, dataNodesFile);
				} catch (FileNotFoundException ex) {
					ex.printStackTrace();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				return;
			}

		}
	}

	public static void main(String[] args) {
	}
}
