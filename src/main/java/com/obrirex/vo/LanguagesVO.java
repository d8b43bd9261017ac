/*
 * Holds one language record as a mutable bean: an integer id, a code string, an enabled flag
 * stored as an Integer, twelve text fields with t-prefixed names, and a caption. Every accessor
 * reads or writes its own field directly, with no validation, defaults or copying, so a value that
 * was set comes back unchanged and a field that was never set reads as null.
 */
package com.obrirex.vo;

import java.io.Serializable;

public class LanguagesVO implements Serializable {

	/**
	 * Fixed version id that Java serialization checks when reading a stream; changing it makes
	 * instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -938607469520322698L;
	private Integer languageid;
    private String code;
    /**
     * Stored as an Integer rather than a boolean, so it can be null, and this class gives no
     * meaning to any particular number.
     */
    private Integer isenabled;
    /**
     * The twelve t-prefixed fields share one pattern: each is an independent nullable String with
     * a plain getter and setter, and nothing here ties one to another or to the code field.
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
    private String caption;
    
    public Integer getLanguageid() {
        return languageid;
    }

    public void setLanguageid(Integer languageid) {
        this.languageid = languageid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the boxed value as stored; unboxing a null result into an int throws
     * NullPointerException.
     */
    public Integer getIsenabled() {
        return isenabled;
    }

    public void setIsenabled(Integer isenabled) {
        this.isenabled = isenabled;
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
