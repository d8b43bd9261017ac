/*
 * Holds the values of one entry as a mutable JavaBean whose fields hold just what the setters put
 * there, with no collections and no behaviour. Every field is a boxed type that stays null until
 * set, so a reader that unboxes without a check gets a NullPointerException.
 */
package com.obrirex.vo;

import java.io.Serializable;

/**
	This class holds plain values.....getter and setter are defined here
*/

public class QuestionNavigatorVO implements Serializable {
    /**
     * Keeping this constant fixed keeps previously serialized instances readable; a new value
     * makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 412764448780144928L;

    private Integer examid;		
    private Integer vieworder;
    private String name;
    private String number;		
    private Integer penalty;		
    /**
     * Like ismarked and hasvideo below, this is held as an Integer rather than a boolean, so the
     * class accepts any number or null and leaves the meaning of the value to its callers.
     */
    private Integer answerstatus;		
    private Integer ismarked;
    private String caption;
    private Integer hasvideo;

    public Integer getExamid() {
        return examid;
    }
    public void setExamid(Integer examid) {
        this.examid = examid;
    }
    public Integer getVieworder() {
        return vieworder;
    }
    public void setVieworder(Integer vieworder) {
        this.vieworder = vieworder;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public Integer getPenalty() {
        return penalty;
    }
    public void setPenalty(Integer penalty) {
        this.penalty = penalty;
    }
    public Integer getAnswerstatus() {
        return answerstatus;
    }
    public void setAnswerstatus(Integer answerstatus) {
        this.answerstatus = answerstatus;
    }
    public Integer getIsmarked() {
        return ismarked;
    }
    public void setIsmarked(Integer ismarked) {
        this.ismarked = ismarked;
    }
    public String getCaption() {
        return caption;
    }
    public void setCaption(String caption) {
        this.caption = caption;
    }
    public Integer getHasvideo() {
        return hasvideo;
    }
    public void setHasvideo(Integer hasvideo) {
        this.hasvideo = hasvideo;
    }
}
