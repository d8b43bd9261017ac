/*
 * Links a question id to a batch id and a class id under its own row id, as a plain bean whose
 * four nullable Integer fields are read and written directly.
 */
package com.obrirex.vo;

public class PoolBatchQuesVO {

	private static final long serialVersionUID = 629432154142211127L;
	private Integer poolBatchQuesId;
	private Integer batch_id;
	private Integer class_id_fund;
	private Integer ques_id;
	
	
	public Integer getPoolBatchQuesId() {
		return poolBatchQuesId;
	}
	public void setPoolBatchQuesId(Integer poolBatchQuesId) {
		this.poolBatchQuesId = poolBatchQuesId;
	}
	public Integer getBatch_id() {
		return batch_id;
	}
	public void setBatch_id(Integer batch_id) {
		this.batch_id = batch_id;
	}
	public Integer getClass_id_fund() {
		return class_id_fund;
	}
	public void setClass_id_fund(Integer class_id_fund) {
		this.class_id_fund = class_id_fund;
	}
	public Integer getQues_id() {
		return ques_id;
	}
	public void setQues_id(Integer ques_id) {
		this.ques_id = ques_id;
	}
	
	
	
}
