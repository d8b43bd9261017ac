/*
 * Pairs a question count and a points total with a combination string under its own row id. The
 * class does not derive totalpoints from combi or check that the three fields agree; each is
 * stored and returned exactly as set.
 */
package com.obrirex.vo;

import java.io.Serializable;

public class QuesPointCombiVO implements Serializable {

	private static final long serialVersionUID = -1320598446065775627L;
	private Integer quespointcombiid;
    private Integer quescount;
    private Integer totalpoints;
    private String combi;

    public Integer getQuespointcombiid() {
        return quespointcombiid;
    }

    public void setQuespointcombiid(Integer quespointcombiid) {
        this.quespointcombiid = quespointcombiid;
    }

    public Integer getQuescount() {
        return quescount;
    }

    public void setQuescount(Integer quescount) {
        this.quescount = quescount;
    }

    public Integer getTotalpoints() {
        return totalpoints;
    }

    public void setTotalpoints(Integer totalpoints) {
        this.totalpoints = totalpoints;
    }

    public String getCombi() {
        return combi;
    }

    public void setCombi(String combi) {
        this.combi = combi;
    }
}
