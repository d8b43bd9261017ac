/*
 * Serializable wrapper carrying one LTMQuestionRenderAdapter reference, read and written through a
 * getter and setter; the no-argument constructor leaves it null until setLtmQuestionRenderAdapter
 * is called.
 */
package com.obrirex.vo;

import com.obrirex.adapters.LTMQuestionRenderAdapter;

import java.io.Serializable;

public class TestModePagerTagObject implements Serializable {

	private static final long	serialVersionUID	= -794389071129637285L;

	private LTMQuestionRenderAdapter ltmQuestionRenderAdapter;

	public TestModePagerTagObject() {

	}

	public LTMQuestionRenderAdapter getLtmQuestionRenderAdapter() {
		return ltmQuestionRenderAdapter;
	}

	public void setLtmQuestionRenderAdapter(LTMQuestionRenderAdapter ltmQuestionRenderAdapter) {
		this.ltmQuestionRenderAdapter = ltmQuestionRenderAdapter;
	}
}
