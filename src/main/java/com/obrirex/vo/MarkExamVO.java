/*
 * Carries one row of exam-marking settings as a serializable bean: ids and order numbers for an
 * exam and a sub-exam, two question counts, two error-point values and a creation date. Getters
 * and setters pass values straight through, so every Integer field stays null until it is set, and
 * nothing checks ranges or consistency between the fields.
 */
package com.obrirex.vo;

import java.io.Serializable;
import java.sql.Date;

public class MarkExamVO implements Serializable {
	private static final long serialVersionUID = 6293292999742351127L;
	private Integer markExamId;
	private String classStrExam;
	private String eExamLevel;
	private Integer class_id_exam;
	private Integer class_id_subexam;
	private Integer subOrder;
	private Integer baseQuesCount;
	private Integer classQuesCount;
	private Integer errorPointGrant;
	private Integer error5PointGrant;
	private Date createdDate;
	
	public Integer getMarkExamId() {
		return markExamId;
	}
	public void setMarkExamId(Integer markExamId) {
		this.markExamId = markExamId;
	}
	public String getClassStrExam() {
		return classStrExam;
	}
	public void setClassStrExam(String classStrExam) {
		this.classStrExam = classStrExam;
	}
	/**
	 * The accessors keep the field's lowercase e after get and set, so the bean property name
	 * derived from them is eExamLevel.
	 */
	public String geteExamLevel() {
		return eExamLevel;
	}
	public void seteExamLevel(String eExamLevel) {
		this.eExamLevel = eExamLevel;
	}
	public Integer getClass_id_exam() {
		return class_id_exam;
	}
	public void setClass_id_exam(Integer class_id_exam) {
		this.class_id_exam = class_id_exam;
	}
	public Integer getClass_id_subexam() {
		return class_id_subexam;
	}
	public void setClass_id_subexam(Integer class_id_subexam) {
		this.class_id_subexam = class_id_subexam;
	}
	public Integer getSubOrder() {
		return subOrder;
	}
	public void setSubOrder(Integer subOrder) {
		this.subOrder = subOrder;
	}
	public Integer getBaseQuesCount() {
		return baseQuesCount;
	}
	public void setBaseQuesCount(Integer baseQuesCount) {
		this.baseQuesCount = baseQuesCount;
	}
	public Integer getClassQuesCount() {
		return classQuesCount;
	}
	public void setClassQuesCount(Integer classQuesCount) {
		this.classQuesCount = classQuesCount;
	}
	public Integer getErrorPointGrant() {
		return errorPointGrant;
	}
	public void setErrorPointGrant(Integer errorPointGrant) {
		this.errorPointGrant = errorPointGrant;
	}
	public Integer getError5PointGrant() {
		return error5PointGrant;
	}
	public void setError5PointGrant(Integer error5PointGrant) {
		this.error5PointGrant = error5PointGrant;
	}
	public Date getCreatedDate() {
		return createdDate;
	}
	/**
	 * Stores the caller's Date reference itself; because Date is mutable, later changes made
	 * through that reference show up in this object.
	 */
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
}
