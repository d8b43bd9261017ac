/*
 * Holds the settings of one class within a test pool: exam and fund class ids with their strings,
 * a pool group id, kind, type and exam-level strings, a sub-exam id, two order numbers, a question
 * count, an error-point value and two fail thresholds. Each accessor reads or writes one field
 * with no checks, so any Integer may be null and the class compares no threshold with a result.
 */
package com.obrirex.vo;

public class PoolTestClassVO {

	private static final long serialVersionUID = 629321232142351127L;
	private Integer poolTestClassId;
	private Integer class_id_exam;
	private String classStrExam;
	private String classStrFund;
	private Integer poolclassgroup_id;
	private Integer class_id_fund;
	/**
	 * The three e-prefixed Strings are free text to this class; no set of allowed values is
	 * enforced.
	 */
	private String eKind;
	private String eTyp;
	private String eExamLevel;
	private Integer class_id_subexam;
	/**
	 * Two separate ordering numbers are kept, allOrder and subOrder; the class neither sorts by
	 * them nor keeps them in step.
	 */
	private Integer allOrder;
	private Integer subOrder;
	private Integer quesCount;
	private Integer errorPoints;
	/**
	 * Both threshold fields are plain nullable numbers, and this class does no comparison against
	 * them.
	 */
	private Integer testFailGreaterErrorPoints;
	private Integer testFailGreater5PointQuesWrong;
	/**
	 * The accessor order differs slightly from the field order, but each getter and setter touches
	 * only its own field.
	 */
	public Integer getPoolTestClassId() {
		return poolTestClassId;
	}
	public void setPoolTestClassId(Integer poolTestClassId) {
		this.poolTestClassId = poolTestClassId;
	}
	public Integer getClass_id_exam() {
		return class_id_exam;
	}
	public void setClass_id_exam(Integer class_id_exam) {
		this.class_id_exam = class_id_exam;
	}
	public String getClassStrExam() {
		return classStrExam;
	}
	public void setClassStrExam(String classStrExam) {
		this.classStrExam = classStrExam;
	}
	public Integer getClass_id_fund() {
		return class_id_fund;
	}
	public void setClass_id_fund(Integer class_id_fund) {
		this.class_id_fund = class_id_fund;
	}
	public String getClassStrFund() {
		return classStrFund;
	}
	public void setClassStrFund(String classStrFund) {
		this.classStrFund = classStrFund;
	}
	public Integer getPoolclassgroup_id() {
		return poolclassgroup_id;
	}
	public void setPoolclassgroup_id(Integer poolclassgroup_id) {
		this.poolclassgroup_id = poolclassgroup_id;
	}
	public String geteKind() {
		return eKind;
	}
	public void seteKind(String eKind) {
		this.eKind = eKind;
	}
	public String geteTyp() {
		return eTyp;
	}
	public void seteTyp(String eTyp) {
		this.eTyp = eTyp;
	}
	public String geteExamLevel() {
		return eExamLevel;
	}
	public void seteExamLevel(String eExamLevel) {
		this.eExamLevel = eExamLevel;
	}
	public Integer getClass_id_subexam() {
		return class_id_subexam;
	}
	public void setClass_id_subexam(Integer class_id_subexam) {
		this.class_id_subexam = class_id_subexam;
	}
	public Integer getAllOrder() {
		return allOrder;
	}
	public void setAllOrder(Integer allOrder) {
		this.allOrder = allOrder;
	}
	public Integer getSubOrder() {
		return subOrder;
	}
	public void setSubOrder(Integer subOrder) {
		this.subOrder = subOrder;
	}
	public Integer getQuesCount() {
		return quesCount;
	}
	public void setQuesCount(Integer quesCount) {
		this.quesCount = quesCount;
	}
	public Integer getErrorPoints() {
		return errorPoints;
	}
	public void setErrorPoints(Integer errorPoints) {
		this.errorPoints = errorPoints;
	}
	public Integer getTestFailGreaterErrorPoints() {
		return testFailGreaterErrorPoints;
	}
	public void setTestFailGreaterErrorPoints(Integer testFailGreaterErrorPoints) {
		this.testFailGreaterErrorPoints = testFailGreaterErrorPoints;
	}
	public Integer getTestFailGreater5PointQuesWrong() {
		return testFailGreater5PointQuesWrong;
	}
	public void setTestFailGreater5PointQuesWrong(
			Integer testFailGreater5PointQuesWrong) {
		this.testFailGreater5PointQuesWrong = testFailGreater5PointQuesWrong;
	}
	
	
}
