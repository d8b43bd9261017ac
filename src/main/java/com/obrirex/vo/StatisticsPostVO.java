/*
 * Holds one set of statistics values as a mutable JavaBean: exam, tag and class ids, status
 * strings, counts of questions and error points, and three timestamps kept as strings. No field is
 * computed from another. quesCount, quesAnswered and quesCorrect are stored as given, with no
 * check that the answered count stays at or below the total. Field names use underscores and forms
 * like eTyp, and the accessors follow them, so bean tools that map by accessor name see properties
 * such as exam_id and eTyp.
 */
package com.obrirex.vo;

import java.io.Serializable;

/**
	This class holds plain values.....getter and setter are defined here
*/

public class StatisticsPostVO implements Serializable{
	/**
	 * Fixed so that serialized instances stay readable; changing it breaks the deserializing of
	 * older ones.
	 */
	private static final long serialVersionUID = 7127594749792705083L;
	private Integer exam_id;
	private String eTyp;
	private String eStatus;
	private String eAssemble;
	/**
	 * A single String here, while QuesVO keeps its ecatalog as a List of strings; nothing in this
	 * class splits or joins values.
	 */
	private String eCatalog;
	private Integer tag_id;
	private Integer class_id;
	private Integer donePassed;
	private Integer examresult_id;
	private Integer class_id_subexam;
	private Integer passed;
	private Integer quesCount;
	private Integer quesAnswered;
	private Integer quesCorrect;
	/**
	 * errorPoints and error5Points are separate Integers; neither is summed into or checked
	 * against the other.
	 */
	private Integer errorPoints;
	private Integer error5Points;
	/**
	 * doneAt, changedAt and createdAt are plain strings, so no date format is parsed or enforced
	 * and any text, including an empty one, is accepted.
	 */
	private String doneAt;
	private String changedAt;
	private String createdAt;
    public Integer getExam_id() {
        return exam_id;
    }
    public void setExam_id(Integer exam_id) {
        this.exam_id = exam_id;
    }
    /**
     * Named geteTyp so that the bean property keeps the lower-case e of the field; renaming it to
     * getETyp would change the property name seen by mapping code.
     */
    public String geteTyp() {
        return eTyp;
    }
    public void seteTyp(String eTyp) {
        this.eTyp = eTyp;
    }
    public String geteStatus() {
        return eStatus;
    }
    public void seteStatus(String eStatus) {
        this.eStatus = eStatus;
    }
    public String geteAssemble() {
        return eAssemble;
    }
    public void seteAssemble(String eAssemble) {
        this.eAssemble = eAssemble;
    }
    public String geteCatalog() {
        return eCatalog;
    }
    public void seteCatalog(String eCatalog) {
        this.eCatalog = eCatalog;
    }
    public Integer getTag_id() {
        return tag_id;
    }
    public void setTag_id(Integer tag_id) {
        this.tag_id = tag_id;
    }
    public Integer getClass_id() {
        return class_id;
    }
    public void setClass_id(Integer class_id) {
        this.class_id = class_id;
    }
    public Integer getDonePassed() {
        return donePassed;
    }
    public void setDonePassed(Integer donePassed) {
        this.donePassed = donePassed;
    }
    public Integer getExamresult_id() {
        return examresult_id;
    }
    public void setExamresult_id(Integer examresult_id) {
        this.examresult_id = examresult_id;
    }
    public Integer getClass_id_subexam() {
        return class_id_subexam;
    }
    public void setClass_id_subexam(Integer class_id_subexam) {
        this.class_id_subexam = class_id_subexam;
    }
    public Integer getPassed() {
        return passed;
    }
    public void setPassed(Integer passed) {
        this.passed = passed;
    }
    public Integer getQuesCount() {
        return quesCount;
    }
    public void setQuesCount(Integer quesCount) {
        this.quesCount = quesCount;
    }
    public Integer getQuesAnswered() {
        return quesAnswered;
    }
    public void setQuesAnswered(Integer quesAnswered) {
        this.quesAnswered = quesAnswered;
    }
    public Integer getQuesCorrect() {
        return quesCorrect;
    }
    public void setQuesCorrect(Integer quesCorrect) {
        this.quesCorrect = quesCorrect;
    }
    public Integer getErrorPoints() {
        return errorPoints;
    }
    public void setErrorPoints(Integer errorPoints) {
        this.errorPoints = errorPoints;
    }
    public Integer getError5Points() {
        return error5Points;
    }
    public void setError5Points(Integer error5Points) {
        this.error5Points = error5Points;
    }
    public String getDoneAt() {
        return doneAt;
    }
    public void setDoneAt(String doneAt) {
        this.doneAt = doneAt;
    }
    public String getChangedAt() {
        return changedAt;
    }
    public void setChangedAt(String changedAt) {
        this.changedAt = changedAt;
    }
    public String getCreatedAt() {
        return createdAt;
    }
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }	
}
