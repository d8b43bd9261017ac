/*
 * Joins a question id to an exam cluster id under its own row id, as a serializable bean whose
 * nullable Integer fields are read and written directly, with no check for duplicate or missing
 * pairs.
 */
package com.obrirex.vo;

import java.io.Serializable;

public class QuesExamClusterVO implements Serializable {

	private static final long serialVersionUID = -1628345442090436004L;
	private Integer quesexamclusterid;
    private Integer examclusterid;
    private Integer quesid;

    public Integer getQuesexamclusterid() {
        return quesexamclusterid;
    }

    public void setQuesexamclusterid(Integer quesexamclusterid) {
        this.quesexamclusterid = quesexamclusterid;
    }

    public Integer getExamclusterid() {
        return examclusterid;
    }

    public void setExamclusterid(Integer examclusterid) {
        this.examclusterid = examclusterid;
    }

    public Integer getQuesid() {
        return quesid;
    }

    public void setQuesid(Integer quesid) {
        this.quesid = quesid;
    }

}
