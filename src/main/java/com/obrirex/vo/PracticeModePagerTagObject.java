/*
 * Bundles a PPMQuestionRenderAdapter and a PPMReviewQuestionRenderAdapter into one serializable
 * value with plain getters and setters.
 */
package com.obrirex.vo;

import com.obrirex.adapters.PPMQuestionRenderAdapter;
import com.obrirex.adapters.PPMReviewQuestionRenderAdapter;

import java.io.Serializable;

public class PracticeModePagerTagObject implements Serializable{
	private static final long serialVersionUID = -794389071129637285L;
	/**
	 * Default serialization writes both non-transient adapter fields, so any adapter stored here
	 * must itself be serializable, or writing this object throws NotSerializableException.
	 */
	private PPMQuestionRenderAdapter ppmQuestionRenderAdapter;
	private PPMReviewQuestionRenderAdapter ppmReviewQuestionRenderAdapter;
	
	public PPMQuestionRenderAdapter getPpmQuestionRenderAdapter() {
		return ppmQuestionRenderAdapter;
	}
	public void setPpmQuestionRenderAdapter(
			PPMQuestionRenderAdapter ppmQuestionRenderAdapter) {
		this.ppmQuestionRenderAdapter = ppmQuestionRenderAdapter;
	}
	public PPMReviewQuestionRenderAdapter getPpmReviewQuestionRenderAdapter() {
		return ppmReviewQuestionRenderAdapter;
	}
	public void setPpmReviewQuestionRenderAdapter(
			PPMReviewQuestionRenderAdapter ppmReviewQuestionRenderAdapter) {
		this.ppmReviewQuestionRenderAdapter = ppmReviewQuestionRenderAdapter;
	}
}
