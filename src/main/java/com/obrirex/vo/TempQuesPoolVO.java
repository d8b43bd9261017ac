/*
 * Serializable holder for six Integer fields, each reached only through a plain getter and setter
 * pair with no checks or defaults, so any field left unset reads back as null. The fixed
 * serialVersionUID keeps serialized instances readable as long as the field set stays the same.
 */
package com.obrirex.vo;

import java.io.Serializable;

public class TempQuesPoolVO implements Serializable {

	private static final long	serialVersionUID	= 6265403454814536640L;
	private Integer				tid;
	private Integer				ttaken;
	private Integer				tquesid;
	private Integer				tpenalty;
	private Integer				thasimage;
	private Integer				thasvideo;

	public Integer getTid() {
		return tid;
	}

	public void setTid(Integer tid) {
		this.tid = tid;
	}

	public Integer getTtaken() {
		return ttaken;
	}

	public void setTtaken(Integer ttaken) {
		this.ttaken = ttaken;
	}

	public Integer getTquesid() {
		return tquesid;
	}

	public void setTquesid(Integer tquesid) {
		this.tquesid = tquesid;
	}

	public Integer getTpenalty() {
		return tpenalty;
	}

	public void setTpenalty(Integer tpenalty) {
		this.tpenalty = tpenalty;
	}

	public Integer getThasimage() {
		return thasimage;
	}

	public void setThasimage(Integer thasimage) {
		this.thasimage = thasimage;
	}

	public Integer getThasvideo() {
		return thasvideo;
	}

	public void setThasvideo(Integer thasvideo) {
		this.thasvideo = thasvideo;
	}

}
