/*
 * Serializable bean holding seventeen properties: twelve Integers, two Strings and three
 * java.util.Date timestamps. Each sits behind a plain getter and setter that assign without
 * checks. No field has a default, so every getter returns null until its setter runs.
 */
package com.obrirex.vo;

import java.io.Serializable;
import java.util.Date;

public class ExamQuesVO implements Serializable{

	private static final long serialVersionUID = -4707219118200476267L;
	private Integer examquesid;
	private Integer examid;
	private Integer quesid;
	private Integer answerstatus;
	private Integer subexamorder;
	private Integer fundclassid;
	/**
	 * Kept as free-form text; the bean applies no format, so parsing is left to the code that
	 * reads it.
	 */
	private String answer;
	private Integer answerseconds;
	private Integer subexamclassid;
	private Integer vieworder;
	/**
	 * The getters return the stored mutable Date objects, so edits made through them change the
	 * bean itself.
	 */
	private Date enteredat;
	/**
	 * The ordering is held as a String, so its writer and reader must agree on the text format,
	 * which the bean does not check.
	 */
	private String answervieworder;
	/**
	 * ismarked is an Integer, not a Boolean, so code testing it must compare its value and handle
	 * null.
	 */
	private Integer ismarked;
	private Integer tmpgroupby;
	private Integer dupclassid;
	private Date createdat;
	private Date changedat;
	
	
	
	public Integer getExamquesid() {
		return examquesid;
	}
	public void setExamquesid(Integer examquesid) {
		this.examquesid = examquesid;
	}
	public Integer getExamid() {
		return examid;
	}
	public void setExamid(Integer examid) {
		this.examid = examid;
	}
	public Integer getQuesid() {
		return quesid;
	}
	public void setQuesid(Integer quesid) {
		this.quesid = quesid;
	}
	public Integer getSubexamorder() {
		return subexamorder;
	}
	public void setSubexamorder(Integer subexamorder) {
		this.subexamorder = subexamorder;
	}
	public Integer getSubexamclassid() {
		return subexamclassid;
	}
	public void setSubexamclassid(Integer subexamclassid) {
		this.subexamclassid = subexamclassid;
	}
	
	
	public Integer getFundclassid() {
		return fundclassid;
	}
	public void setFundclassid(Integer fundclassid) {
		this.fundclassid = fundclassid;
	}
	public Integer getVieworder() {
		return vieworder;
	}
	public void setVieworder(Integer vieworder) {
		this.vieworder = vieworder;
	}
	public Date getEnteredat() {
		return enteredat;
	}
	public void setEnteredat(Date enteredat) {
		this.enteredat = enteredat;
	}
	public Integer getAnswerstatus() {
		return answerstatus;
	}
	public void setAnswerstatus(Integer answerstatus) {
		this.answerstatus = answerstatus;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public Integer getAnswerseconds() {
		return answerseconds;
	}
	public void setAnswerseconds(Integer answerseconds) {
		this.answerseconds = answerseconds;
	}
	public String getAnswervieworder() {
		return answervieworder;
	}
	public void setAnswervieworder(String answervieworder) {
		this.answervieworder = answervieworder;
	}
	public Integer getIsmarked() {
		return ismarked;
	}
	public void setIsmarked(Integer ismarked) {
		this.ismarked = ismarked;
	}
	public Integer getTmpgroupby() {
		return tmpgroupby;
	}
	public void setTmpgroupby(Integer tmpgroupby) {
		this.tmpgroupby = tmpgroupby;
	}
	public Integer getDupclassid() {
		return dupclassid;
	}
	public void setDupclassid(Integer dupclassid) {
		this.dupclassid = dupclassid;
	}
	public Date getCreatedat() {
		return createdat;
	}
	public void setCreatedat(Date createdat) {
		this.createdat = createdat;
	}
	public Date getChangedat() {
		return changedat;
	}
	public void setChangedat(Date changedat) {
		this.changedat = changedat;
	}
	

	
	
	
}
