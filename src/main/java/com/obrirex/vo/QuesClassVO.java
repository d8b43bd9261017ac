/*
 * Joins one question id to one class id under its own row id; the three nullable Integer fields
 * are set and read directly, and nothing stops two instances from holding the same pair.
 */
package com.obrirex.vo;

import java.io.Serializable;

public class QuesClassVO implements Serializable {

	private static final long serialVersionUID = 9215178092782779814L;
	private Integer quesclassid;
    private Integer classid;
    private Integer quesid;

    public Integer getQuesclassid() {
        return quesclassid;
    }

    public void setQuesclassid(Integer quesclassid) {
        this.quesclassid = quesclassid;
    }

    public Integer getClassid() {
        return classid;
    }

    public void setClassid(Integer classid) {
        this.classid = classid;
    }

    public Integer getQuesid() {
        return quesid;
    }

    public void setQuesid(Integer quesid) {
        this.quesid = quesid;
    }
   
}
