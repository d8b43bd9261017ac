/*
 * Serializable bean with an id, five strings and a java.util.Date change time, each behind a plain
 * getter and setter that store the given reference unchecked; every field is null until set.
 */
package com.obrirex.vo;

import java.io.Serializable;
import java.util.Date;

public class DevVO implements Serializable{

	
	private static final long serialVersionUID = -7292079419809411834L;
	private Integer devid;
	private String name;
	private String etyp;
	private String estatus;
	private String des;
	private String strvalue;
	/**
	 * java.util.Date is mutable and the getter returns the stored object, so changing the returned
	 * Date also changes this bean.
	 */
	private Date changedat;
	
	public Integer getDevid() {
		return devid;
	}
	public void setDevid(Integer devid) {
		this.devid = devid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEtyp() {
		return etyp;
	}
	public void setEtyp(String etyp) {
		this.etyp = etyp;
	}
	public String getEstatus() {
		return estatus;
	}
	public void setEstatus(String estatus) {
		this.estatus = estatus;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getStrvalue() {
		return strvalue;
	}
	public void setStrvalue(String strvalue) {
		this.strvalue = strvalue;
	}
	public Date getChangedat() {
		return changedat;
	}
	public void setChangedat(Date changedat) {
		this.changedat = changedat;
	}
	
	
	
}
