/*
 * Holds one tag as a mutable JavaBean: an id, a name, two number strings, a view order, a comment
 * and a further group of short-named string fields, each with its own getter and setter. Nothing
 * is derived or checked, and every field starts null until set.
 */
package com.obrirex.vo;

import java.io.Serializable;

/**
	This class holds plain values.....getter and setter are defined here
*/

public class TagVO implements Serializable {
    /**
     * Fixed so that serialized tags stay readable after recompiling; changing it makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -6482956092239758127L;
    private String name;
    private Integer tagid;
    /**
     * numbergs and numberzs are stored separately as strings, so values such as leading zeros are
     * kept as given and never parsed.
     */
    private String numbergs;
    private String numberzs;
    /**
     * Boxed, so an unset view order is null; sorting tags by this value must handle null before
     * unboxing or comparing.
     */
    private Integer vieworder;
    private String comment;
    /**
     * tgb through tru are twelve independent strings with identical accessor pairs. None falls
     * back to another when null, so a reader must choose its own default.
     */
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
    
    public Integer getTagid() {
        return tagid;
    }
    public void setTagid(Integer tagid) {
        this.tagid = tagid;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getNumbergs() {
        return numbergs;
    }
    public void setNumbergs(String numbergs) {
        this.numbergs = numbergs;
    }
    public String getNumberzs() {
        return numberzs;
    }
    public void setNumberzs(String numberzs) {
        this.numberzs = numberzs;
    }
    public Integer getVieworder() {
        return vieworder;
    }
    public void setVieworder(Integer vieworder) {
        this.vieworder = vieworder;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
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
}
