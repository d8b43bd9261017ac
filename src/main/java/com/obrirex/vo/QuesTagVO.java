/*
 * Joins a question id to a tag id under its own row id; all three are nullable Integers, set and
 * returned directly, with no check against duplicate pairs.
 */
package com.obrirex.vo;

import java.io.Serializable;

public class QuesTagVO implements Serializable {

	private static final long serialVersionUID = -535677009918818206L;
	private Integer questagid;
    private Integer tagid;
    private Integer quesid;

    public Integer getQuestagid() {
        return questagid;
    }

    public void setQuestagid(Integer questagid) {
        this.questagid = questagid;
    }

    public Integer getTagid() {
        return tagid;
    }

    public void setTagid(Integer tagid) {
        this.tagid = tagid;
    }

    public Integer getQuesid() {
        return quesid;
    }

    public void setQuesid(Integer quesid) {
        this.quesid = quesid;
    }

}
