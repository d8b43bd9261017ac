/*
 * Serializable bean with twelve properties behind plain getters and setters. isfirstclasstab
 * starts as false, while every other field starts as null. That includes the Boolean
 * isclassmarked, so it has three possible states until it is set.
 */
package com.obrirex.vo;

import java.io.Serializable;

public class LandscapeQuestionNavigatorVO implements Serializable{
	
	private static final long serialVersionUID = 4374130267506180183L;
	
	private Integer examid;
	private Integer quesid;
	private Integer subexamorder;
	private Integer classidfund;
	private Integer subexamclassid;
	/**
	 * The two marking flags have different types, ismarked an Integer and isclassmarked a Boolean,
	 * so each needs its own null handling.
	 */
	private Integer ismarked;
	private String nameclean;
	private Integer vieworder;
	private String answer;
	/**
	 * Unboxing isclassmarked in a condition throws NullPointerException while it is still null.
	 */
	private Boolean isclassmarked;
	private Boolean isfirstclasstab = false;
	/**
	 * hasvideo is an Integer, so a test must compare its value rather than treat it as a boolean.
	 */
	private Integer hasvideo;
	
	
	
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
	public Integer getIsmarked() {
		return ismarked;
	}
	public void setIsmarked(Integer ismarked) {
		this.ismarked = ismarked;
	}
	public Integer getClassidfund() {
		return classidfund;
	}
	public void setClassidfund(Integer classidfund) {
		this.classidfund = classidfund;
	}
	public String getNameclean() {
		return nameclean;
	}
	public void setNameclean(String nameclean) {
		this.nameclean = nameclean;
	}
	public Integer getVieworder() {
		return vieworder;
	}
	public void setVieworder(Integer vieworder) {
		this.vieworder = vieworder;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public Boolean getIsclassmarked() {
		return isclassmarked;
	}
	public void setIsclassmarked(Boolean isclassmarked) {
		this.isclassmarked = isclassmarked;
	}
	public Boolean getIsfirstclasstab() {
		return isfirstclasstab;
	}
	/**
	 * The parameter name differs from the field, but the setter writes isfirstclasstab.
	 */
	public void setIsfirstclasstab(Boolean isfirsttab) {
		this.isfirstclasstab = isfirsttab;
	}
	public Integer getHasvideo() {
		return hasvideo;
	}
	public void setHasvideo(Integer hasvideo) {
		this.hasvideo = hasvideo;
	}
	
	
	
	
	
	

}
