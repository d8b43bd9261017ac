/*
 * Serializable bean with nineteen properties: eight Integers, six Strings and five java.util.Date
 * timestamps, each behind a plain getter and setter. Nothing has a default, so every value is null
 * until set. The bean does no checks between related fields such as the start and end times or the
 * done counts.
 */
package com.obrirex.vo;

import java.io.Serializable;
import java.util.Date;

public class ExamVO implements Serializable{
	
	private static final long serialVersionUID = -6213351089913930681L;
	
	private Integer examid;
	private String etyp;
	private String estatus;
	private Integer classid;
	/**
	 * startat and endat are stored independently, and nothing here keeps endat after startat.
	 */
	private Date startat;
	private Date endat;
	private Integer viewquesid;
	/**
	 * None of these strings is validated, so any text, including null, is kept as given.
	 */
	private String elangmask;
	private String elangexam;
	private String ecatalog;
	private String eassemble;
	private Integer tagid;
	private Date doneat;
	/**
	 * The done fields are set separately and never cross-checked, so for example a correct count
	 * of 12 with an answered count of 10 is accepted.
	 */
	private Integer donepassed;
	private Integer donequestionanswerd;
	private Integer donequestioncorrect;
	/**
	 * The getters return the stored mutable Date objects, so changing a returned Date changes this
	 * bean too.
	 */
	private Date createdat;
	private Date changedat;
	private Integer donequestioncount;
	
	public Integer getExamid() {
		return examid;
	}
	public void setExamid(Integer examid) {
		this.examid = examid;
	}
	public String getEtyp() {
		return etyp;
	}
	public void setEtyp(String etyp) {
		this.etyp = etyp;
	}
	public String getEstatus() {
		return estatus;
	}
	public void setEstatus(String estatus) {
		this.estatus = estatus;
	}
	public String getEcatalog() {
		return ecatalog;
	}
	public void setEcatalog(String ecatalog) {
		this.ecatalog = ecatalog;
	}
	public String getEassemble() {
		return eassemble;
	}
	public void setEassemble(String eassemble) {
		this.eassemble = eassemble;
	}
	public Integer getTagid() {
		return tagid;
	}
	public void setTagid(Integer tagid) {
		this.tagid = tagid;
	}
	public Integer getClassid() {
		return classid;
	}
	public void setClassid(Integer classid) {
		this.classid = classid;
	}
	public Date getStartat() {
		return startat;
	}
	public void setStartat(Date startat) {
		this.startat = startat;
	}
	public Date getEndat() {
		return endat;
	}
	public void setEndat(Date endat) {
		this.endat = endat;
	}
	public Integer getViewquesid() {
		return viewquesid;
	}
	public void setViewquesid(Integer viewquesid) {
		this.viewquesid = viewquesid;
	}
	public String getElangmask() {
		return elangmask;
	}
	public void setElangmask(String elangmask) {
		this.elangmask = elangmask;
	}
	public String getElangexam() {
		return elangexam;
	}
	public void setElangexam(String elangexam) {
		this.elangexam = elangexam;
	}
	public Date getDoneat() {
		return doneat;
	}
	public void setDoneat(Date doneat) {
		this.doneat = doneat;
	}
	public Integer getDonepassed() {
		return donepassed;
	}
	public void setDonepassed(Integer donepassed) {
		this.donepassed = donepassed;
	}
	public Integer getDonequestionanswerd() {
		return donequestionanswerd;
	}
	public void setDonequestionanswerd(Integer donequestionanswerd) {
		this.donequestionanswerd = donequestionanswerd;
	}
	public Integer getDonequestioncorrect() {
		return donequestioncorrect;
	}
	public void setDonequestioncorrect(Integer donequestioncorrect) {
		this.donequestioncorrect = donequestioncorrect;
	}
	public Date getCreatedat() {
		return createdat;
	}
	public void setCreatedat(Date createdat) {
		this.createdat = createdat;
	}
	public Date getChangedat() {
		return changedat;
	}
	public void setChangedat(Date changedat) {
		this.changedat = changedat;
	}
	public Integer getDonequestioncount() {
		return donequestioncount;
	}
	public void setDonequestioncount(Integer donequestioncount) {
		this.donequestioncount = donequestioncount;
	}
	
	
	
	
}
