package com.obrirex.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Holder for the class list, stored as Gson JSON in the preferences. The list is kept by
 * reference.
 */
public class ClassVOListWrapper implements Serializable {

	private static final long serialVersionUID = 4412790531760241583L;
	List<ClassVO> classVOList;

	public List<ClassVO> getClassVOList() {
		return classVOList;
	}

	public void setClassVOList(List<ClassVO> classVOList) {
		this.classVOList = classVOList;
	}

}
