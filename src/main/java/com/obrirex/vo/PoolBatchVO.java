/*
 * Describes one group within a question batch: its row id, batch and pool group ids, a class id
 * and a class string, a question set number, a group counter and a question count. Each field is a
 * nullable Integer or a String, set and read through plain accessors, so the class enforces no
 * relation between them.
 */
package com.obrirex.vo;

public class PoolBatchVO {

	private static final long serialVersionUID = 629111254142211127L;
	private Integer poolBatchId;
	private Integer batch_id;
	private Integer poolclassgroup_id;
	private Integer class_id_fund;
	private Integer questionSet;
	private String class_str;
	private Integer batch_group_counter;
	/**
	 * Nothing here computes this count; it holds whatever number the caller stores, including
	 * null.
	 */
	private Integer ques_count;
	
	public Integer getPoolBatchId() {
		return poolBatchId;
	}
	public void setPoolBatchId(Integer poolBatchId) {
		this.poolBatchId = poolBatchId;
	}
	public Integer getBatch_id() {
		return batch_id;
	}
	public void setBatch_id(Integer batch_id) {
		this.batch_id = batch_id;
	}
	public Integer getPoolclassgroup_id() {
		return poolclassgroup_id;
	}
	public void setPoolclassgroup_id(Integer poolclassgroup_id) {
		this.poolclassgroup_id = poolclassgroup_id;
	}
	public Integer getClass_id_fund() {
		return class_id_fund;
	}
	public void setClass_id_fund(Integer class_id_fund) {
		this.class_id_fund = class_id_fund;
	}
	public Integer getQuestionSet() {
		return questionSet;
	}
	public void setQuestionSet(Integer questionSet) {
		this.questionSet = questionSet;
	}
	public String getClass_str() {
		return class_str;
	}
	public void setClass_str(String class_str) {
		this.class_str = class_str;
	}
	public Integer getBatch_group_counter() {
		return batch_group_counter;
	}
	public void setBatch_group_counter(Integer batch_group_counter) {
		this.batch_group_counter = batch_group_counter;
	}
	public Integer getQues_count() {
		return ques_count;
	}
	public void setQues_count(Integer ques_count) {
		this.ques_count = ques_count;
	}
	
	
	
}
