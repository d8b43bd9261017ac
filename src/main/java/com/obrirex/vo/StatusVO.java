/*
 * Holds two pending-update indicators as boxed Integers in a mutable JavaBean. Both start null and
 * are stored as given, so a check for a pending state must handle null before comparing values.
 */
package com.obrirex.vo;

import java.io.Serializable;

public class StatusVO implements Serializable {
    private static final long serialVersionUID = 8275902511933151259L;
    private Integer isstatsupdatepending;
    private Integer isworkquestagsupdatepending;

    public Integer getIsstatsupdatepending() {
        return isstatsupdatepending;
    }
    public void setIsstatsupdatepending(Integer isstatsupdatepending) {
        this.isstatsupdatepending = isstatsupdatepending;
    }
    public Integer getIsworkquestagsupdatepending() {
        return isworkquestagsupdatepending;
    }
    public void setIsworkquestagsupdatepending(Integer isworkquestagsupdatepending) {
        this.isworkquestagsupdatepending = isworkquestagsupdatepending;
    }
}
