/*
 * Deprecated serializable bean of ten properties, one String and nine Integer, each behind a plain
 * getter and setter. There are no defaults or checks, so every value is null until assigned.
 */
package com.obrirex.vo;

import java.io.Serializable;

/**
 * Deprecated only discourages use with compiler warnings; the bean still compiles and works as
 * before.
 */
@Deprecated
public class ExamPartVO implements Serializable{

	private static final long serialVersionUID = -898935909982495108L;

	private Integer exampartid;
	/**
	 * This level field has the same String type as the one in ClassMarkVO, so values copy between
	 * the two beans without conversion.
	 */
	private String eexamlevel;
	private Integer classid;
	private Integer selclassid;
	private Integer examclusterid;
	private Integer clusterorder;
	/**
	 * These counts are boxed Integers, so arithmetic on one that was never set throws
	 * NullPointerException when it is unboxed.
	 */
	private Integer quescount;
	private Integer minphotocount;
	private Integer pointcount;
	private Integer overflowpoints;
	
	
	
	public Integer getExampartid() {
		return exampartid;
	}
	public void setExampartid(Integer exampartid) {
		this.exampartid = exampartid;
	}
	public String getEexamlevel() {
		return eexamlevel;
	}
	public void setEexamlevel(String eexamlevel) {
		this.eexamlevel = eexamlevel;
	}
	public Integer getClassid() {
		return classid;
	}
	public void setClassid(Integer classid) {
		this.classid = classid;
	}
	public Integer getSelclassid() {
		return selclassid;
	}
	public void setSelclassid(Integer selclassid) {
		this.selclassid = selclassid;
	}
	public Integer getExamclusterid() {
		return examclusterid;
	}
	public void setExamclusterid(Integer examclusterid) {
		this.examclusterid = examclusterid;
	}
	public Integer getClusterorder() {
		return clusterorder;
	}
	public void setClusterorder(Integer clusterorder) {
		this.clusterorder = clusterorder;
	}
	public Integer getQuescount() {
		return quescount;
	}
	public void setQuescount(Integer quescount) {
		this.quescount = quescount;
	}
	public Integer getMinphotocount() {
		return minphotocount;
	}
	public void setMinphotocount(Integer minphotocount) {
		this.minphotocount = minphotocount;
	}
	public Integer getPointcount() {
		return pointcount;
	}
	public void setPointcount(Integer pointcount) {
		this.pointcount = pointcount;
	}
	public Integer getOverflowpoints() {
		return overflowpoints;
	}
	public void setOverflowpoints(Integer overflowpoints) {
		this.overflowpoints = overflowpoints;
	}
	
	
	
	
}
