/*
 * Records answer statistics for one question and exam type: answer and correct counts, four legend
 * counters, status values for the session and the last answer, a change date and test totals.
 * Accessors read and write fields directly, so no count is incremented, bounded or kept consistent
 * here; for example, correctcount can exceed answercount if a caller stores it that way.
 */
package com.obrirex.vo;

import java.io.Serializable;
import java.util.Date;

public class QuesStatsVO implements Serializable {

	private static final long serialVersionUID = -8440657725018923913L;
	private Integer quesstatsid;
    private String exametyp;
    private Integer quesid;
    /**
     * The three status fields, answerstatus, sessionanswerstatus and lastanswerstatus, are stored
     * independently, and setting one does not update the others.
     */
    private Integer answerstatus;
    private Integer answercount;
    private Integer correctcount;
    /**
     * The four legend counters are separate nullable Integers; the class does not sum them or
     * require any of them to be set.
     */
    private Integer legendblack;
    private Integer legendgreen;
    private Integer legendyellow;
    private Integer legendred;
    private Integer sessionanswerstatus;
    private Integer lastanswerstatus;
    private Date changedat;
    /**
     * numberoftests, numberofpassedtests and totalquestions are independent, and nothing keeps the
     * passed count at or below the test count.
     */
    private Integer numberoftests;
    private Integer numberofpassedtests;
    private Integer totalquestions;
    

    public Integer getQuesstatsid() {
        return quesstatsid;
    }

    public void setQuesstatsid(Integer quesstatsid) {
        this.quesstatsid = quesstatsid;
    }

    public String getExametyp() {
        return exametyp;
    }

    public void setExametyp(String exametyp) {
        this.exametyp = exametyp;
    }

    public Integer getQuesid() {
        return quesid;
    }

    public void setQuesid(Integer quesid) {
        this.quesid = quesid;
    }

    public Integer getAnswerstatus() {
        return answerstatus;
    }

    public void setAnswerstatus(Integer answerstatus) {
        this.answerstatus = answerstatus;
    }

    /**
     * Returns the stored boxed count as is; a caller that unboxes it into an int must first handle
     * null, or it gets a NullPointerException.
     */
    public Integer getAnswercount() {
        return answercount;
    }

    public void setAnswercount(Integer answercount) {
        this.answercount = answercount;
    }

    public Integer getCorrectcount() {
        return correctcount;
    }

    public void setCorrectcount(Integer correctcount) {
        this.correctcount = correctcount;
    }

    public Integer getLegendblack() {
        return legendblack;
    }

    public void setLegendblack(Integer legendblack) {
        this.legendblack = legendblack;
    }

    public Integer getLegendgreen() {
        return legendgreen;
    }

    public void setLegendgreen(Integer legendgreen) {
        this.legendgreen = legendgreen;
    }

    public Integer getLegendyellow() {
        return legendyellow;
    }

    public void setLegendyellow(Integer legendyellow) {
        this.legendyellow = legendyellow;
    }

    public Integer getLegendred() {
        return legendred;
    }

    public void setLegendred(Integer legendred) {
        this.legendred = legendred;
    }

    public Integer getSessionanswerstatus() {
        return sessionanswerstatus;
    }

    public void setSessionanswerstatus(Integer sessionanswerstatus) {
        this.sessionanswerstatus = sessionanswerstatus;
    }

    public Integer getLastanswerstatus() {
        return lastanswerstatus;
    }

    public void setLastanswerstatus(Integer lastanswerstatus) {
        this.lastanswerstatus = lastanswerstatus;
    }

    public Date getChangedat() {
        return changedat;
    }

    /**
     * Keeps the caller's Date reference, so changing that Date afterwards changes the stored
     * timestamp too.
     */
    public void setChangedat(Date changedat) {
        this.changedat = changedat;
    }

    public Integer getNumberoftests() {
        return numberoftests;
    }

    public void setNumberoftests(Integer numberoftests) {
        this.numberoftests = numberoftests;
    }
    
    public Integer getNumberofpassedtests() {
        return numberofpassedtests;
    }

    public void setNumberofpassedtests(Integer numberofpassedtests) {
        this.numberofpassedtests = numberofpassedtests;
    }
    
    public Integer getTotalquestions() {
        return totalquestions;
    }

    public void setTotalquestions(Integer totalquestions) {
        this.totalquestions = totalquestions;
    }
}
