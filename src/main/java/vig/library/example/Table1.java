/*
 * Mapped object for table1 rows: serial number, cargo name, integer weight and BigDecimal price,
 * each public with a setter.
 */
package vig.library.example;

import java.math.BigDecimal;

import vig.library.AbstractObject.AbstractObject;

public class Table1 extends AbstractObject {

	public String sn = null;

	public String cargoname = null;

	/**
	 * As an int it starts at 0, while the other fields start null.
	 */
	public int wight = 0;
	
	public BigDecimal price = null;

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setCargoname(String cargoname) {
		this.cargoname = cargoname;
	}

	public void setWight(int wight) {
		this.wight = wight;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

}
