/*
 * Pairs one question with its answer; FAQAdapter hides the answer line when it is empty.
 */
package com.syvetec.evermorephotobook.models;

public class FAQItem {

	public String question;
	public String answer;

	public FAQItem(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}

}
