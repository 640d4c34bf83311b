/*
 * Loads the question and answer string arrays from resources and hands them to a FaqAdapter, which
 * builds the rows from the faq layout.
 */
package com.caldanix.deskclock;

import android.app.ListActivity;
import android.os.Bundle;

/**
 * Lists the questions with their answers, one row per question.
 */
public class FAQ extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] questions = getResources().getStringArray(R.array.faq_questions);
		String[] answers = getResources().getStringArray(R.array.faq_answers);
		setListAdapter(new FaqAdapter(this, this, R.layout.faq, questions, questions, answers));
	}
}
