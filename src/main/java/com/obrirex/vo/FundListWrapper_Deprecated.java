/*
 * Serializable holder storing one Integer list by reference, with the same serialVersionUID value
 * as BitFlagsListWrapper.
 */
package com.obrirex.vo;

import java.io.Serializable;
import java.util.List;

public class FundListWrapper_Deprecated implements Serializable {

	private static final long serialVersionUID = -8621591873114977759L;
	List<Integer> fundList;

	public List<Integer> getFundList() {
		return fundList;
	}

	public void setFundList(List<Integer> fundList) {
		this.fundList = fundList;
	}


}
