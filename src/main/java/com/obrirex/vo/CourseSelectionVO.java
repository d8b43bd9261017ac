/*
 * Serializable bean for a course selection with ten properties behind plain getters and setters.
 * The five counters start at zero, so their getters return 0 rather than null before any setter
 * runs. The id, the three strings and doalwaysdeleteall start as null.
 */
package com.obrirex.vo;

import java.io.Serializable;

public class CourseSelectionVO implements Serializable{
	
	private static final long serialVersionUID = -8480997582971194682L;

	private Integer courseselectionid;
	private String coursename;
	/**
	 * Held as a String rather than a number, so it keeps any leading zeros or non-digit characters
	 * it is given.
	 */
	private String number;
	private String linktable;
	/**
	 * Zero defaults let callers add to these counters without a null check, as long as no setter
	 * has been passed null.
	 */
	private Integer totalquestion=0;
	private Integer blackcount = 0;
	private Integer greencount = 0;
	private Integer yellowcount = 0;
	private Integer redcount = 0;
	
	/**
	 * This field has no default, so its getter returns null until it is set, and callers that
	 * unbox it must handle that case.
	 */
	private Integer doalwaysdeleteall; 

	
	
	public Integer getCourseselectionid() {
		return courseselectionid;
	}
	public void setCourseselectionid(Integer courseselectionid) {
		this.courseselectionid = courseselectionid;
	}
	public String getCoursename() {
		return coursename;
	}
	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getLinktable() {
		return linktable;
	}
	public void setLinktable(String linktable) {
		this.linktable = linktable;
	}
	public Integer getTotalquestion() {
		return totalquestion;
	}
	public void setTotalquestion(Integer totalquestion) {
		this.totalquestion = totalquestion;
	}
	public Integer getBlackcount() {
		return blackcount;
	}
	public void setBlackcount(Integer blackcount) {
		this.blackcount = blackcount;
	}
	public Integer getGreencount() {
		return greencount;
	}
	public void setGreencount(Integer greencount) {
		this.greencount = greencount;
	}
	public Integer getYellowcount() {
		return yellowcount;
	}
	public void setYellowcount(Integer yellowcount) {
		this.yellowcount = yellowcount;
	}
	public Integer getRedcount() {
		return redcount;
	}
	public void setRedcount(Integer redcount) {
		this.redcount = redcount;
	}
	public Integer getDoalwaysdeleteall() {
		return doalwaysdeleteall;
	}
	public void setDoalwaysdeleteall(Integer doalwaysdeleteall) {
		this.doalwaysdeleteall = doalwaysdeleteall;
	}
	

	
}
