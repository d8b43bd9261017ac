/*
 * Holds one part of a question: its own id, the owning question id, a type string, a position
 * number, an answer string, twelve t-prefixed text fields and a caption. Every getter returns its
 * field as stored and every setter overwrites it without checks, so this class does no ordering by
 * itemsequence, no answer checking and no choice between text fields.
 */
package com.obrirex.vo;

import java.io.Serializable;

public class QuesPartVO implements Serializable {

	private static final long serialVersionUID = 1580580439356299346L;
	private Integer quespartid;
    private Integer quesid;
    private String etyp;
    /**
     * A nullable Integer; the class neither sorts parts by it nor rejects duplicate values among
     * parts of one question.
     */
    private Integer itemsequence;
    /**
     * Kept as a raw String; nothing here parses it or compares it with a given response.
     */
    private String answer;
    private String tgb;
    private String tde;
    private String ttr;
    private String tes;
    private String tfr;
    private String tgr;
    private String thr;
    private String tit;
    private String tpl;
    private String tpr;
    private String tro;
    private String tru;
    /**
     * The caption sits beside the twelve text fields and uses the same pass-through accessors, as
     * in LanguagesVO.
     */
    private String caption;
    
    public Integer getQuespartid() {
        return quespartid;
    }

    public void setQuespartid(Integer quespartid) {
        this.quespartid = quespartid;
    }

    public Integer getQuesid() {
        return quesid;
    }

    public void setQuesid(Integer quesid) {
        this.quesid = quesid;
    }

    public String getEtyp() {
        return etyp;
    }

    public void setEtyp(String etyp) {
        this.etyp = etyp;
    }

    public Integer getItemsequence() {
        return itemsequence;
    }

    public void setItemsequence(Integer itemsequence) {
        this.itemsequence = itemsequence;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTgb() {
        return tgb;
    }

    public void setTgb(String tgb) {
        this.tgb = tgb;
    }

    public String getTde() {
        return tde;
    }

    public void setTde(String tde) {
        this.tde = tde;
    }

    public String getTtr() {
        return ttr;
    }

    public void setTtr(String ttr) {
        this.ttr = ttr;
    }

    public String getTes() {
        return tes;
    }

    public void setTes(String tes) {
        this.tes = tes;
    }

    public String getTfr() {
        return tfr;
    }

    public void setTfr(String tfr) {
        this.tfr = tfr;
    }

    public String getTgr() {
        return tgr;
    }

    public void setTgr(String tgr) {
        this.tgr = tgr;
    }

    public String getThr() {
        return thr;
    }

    public void setThr(String thr) {
        this.thr = thr;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getTpl() {
        return tpl;
    }

    public void setTpl(String tpl) {
        this.tpl = tpl;
    }

    public String getTpr() {
        return tpr;
    }

    public void setTpr(String tpr) {
        this.tpr = tpr;
    }

    public String getTro() {
        return tro;
    }

    public void setTro(String tro) {
        this.tro = tro;
    }

    public String getTru() {
        return tru;
    }

    public void setTru(String tru) {
        this.tru = tru;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
