/*
 * Serializable holder for one list of Integer values, stored and returned by reference through its
 * getter and setter.
 */
package com.obrirex.vo;

import java.io.Serializable;
import java.util.List;

public class BitFlagsListWrapper implements Serializable {

	private static final long serialVersionUID = -8621591873114977759L;
	List<Integer> bitFlagsList;

	public List<Integer> getBitFlagsList() {
		return bitFlagsList;
	}

	public void setBitFlagsList(List<Integer> bitFlagsList) {
		this.bitFlagsList = bitFlagsList;
	}


}
