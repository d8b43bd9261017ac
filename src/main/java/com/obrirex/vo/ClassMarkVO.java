/*
 * Deprecated serializable value object with thirteen properties, each exposed by a plain getter
 * and setter that read or assign the field without checks, so every property stays null until its
 * setter runs. Its timestamp is a java.sql.Date rather than the java.util.Date used by the other
 * beans here, so a value copied from one of them has to be converted first.
 */
package com.obrirex.vo;

import java.io.Serializable;
import java.sql.Date;

/**
 * Deprecated only makes uses of the type draw compiler warnings; the class still works as an
 * ordinary bean.
 */
@Deprecated
public class ClassMarkVO implements Serializable{

	/**
	 * A fixed serialization version keeps serialized instances readable across compatible field
	 * changes, while changing the number makes the existing ones unreadable.
	 */
	private static final long serialVersionUID = 7293592999842353727L;

	private Integer classmarkid;
	private String eexamlevel;
	private Integer examclassid;
	private Integer subexamclassid;
	private Integer suborder;
	private Integer basequescount;
	private Integer classquescount;
	private Integer errorpointgrant;
	private Integer error5pointgrant;
	private Integer extraid;
	private Integer uid;
	private Integer syncid;
	/**
	 * java.sql.Date extends java.util.Date, so a java.util.Date must be converted, for example
	 * with new java.sql.Date(d.getTime()), before it can be passed to the setter.
	 */
	private Date changedat;

	public Integer getClassmarkid() {
		return classmarkid;
	}

	public void setClassmarkid(Integer classmarkid) {
		this.classmarkid = classmarkid;
	}

	public String getEexamlevel() {
		return eexamlevel;
	}

	public void setEexamlevel(String eexamlevel) {
		this.eexamlevel = eexamlevel;
	}

	public Integer getExamclassid() {
		return examclassid;
	}

	public void setExamclassid(Integer examclassid) {
		this.examclassid = examclassid;
	}

	public Integer getSubexamclassid() {
		return subexamclassid;
	}

	public void setSubexamclassid(Integer subexamclassid) {
		this.subexamclassid = subexamclassid;
	}

	public Integer getSuborder() {
		return suborder;
	}

	public void setSuborder(Integer suborder) {
		this.suborder = suborder;
	}

	public Integer getBasequescount() {
		return basequescount;
	}

	public void setBasequescount(Integer basequescount) {
		this.basequescount = basequescount;
	}

	public Integer getClassquescount() {
		return classquescount;
	}

	public void setClassquescount(Integer classquescount) {
		this.classquescount = classquescount;
	}

	public Integer getErrorpointgrant() {
		return errorpointgrant;
	}

	public void setErrorpointgrant(Integer errorpointgrant) {
		this.errorpointgrant = errorpointgrant;
	}

	public Integer getError5pointgrant() {
		return error5pointgrant;
	}

	public void setError5pointgrant(Integer error5pointgrant) {
		this.error5pointgrant = error5pointgrant;
	}

	public Date getChangedat() {
		return changedat;
	}

	public void setChangedat(Date changedat) {
		this.changedat = changedat;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getSyncid() {
		return syncid;
	}

	public void setSyncid(Integer syncid) {
		this.syncid = syncid;
	}

	public Integer getExtraid() {
		return extraid;
	}

	public void setExtraid(Integer extraid) {
		this.extraid = extraid;
	}
	
	
	

	
	
}
