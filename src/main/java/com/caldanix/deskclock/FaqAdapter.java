package com.caldanix.deskclock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The items array only sets the item count; rows show the question and answer at the same
 * index.
 */
class FaqAdapter extends ArrayAdapter {
    final FAQ faq;
    private final String[] questions;
    private final String[] answers;

    /**
     * questions and answers must be at least as long as items, or getView throws.
     */
    FaqAdapter(FAQ faq, Context context, int textViewResourceId,
            String[] items, String[] questions, String[] answers) {
        super(context, textViewResourceId, items);
        this.faq = faq;

        this.questions = questions;
        this.answers = answers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        // Make sure we have a view to work with (may have been given null)
        if (row == null) {
            // Inflate the view since it does not exist
            LayoutInflater inflater = faq.getLayoutInflater();
            // Inflated with no parent, so the layout parameters of the root layout are not
            // applied.
            row = inflater.inflate(R.layout.faq, null);

        }

        TextView question = (TextView) row.findViewById(R.id.q);
        TextView answer = (TextView) row.findViewById(R.id.a);

        question.setText(questions[position]);
        answer.setText(answers[position]);

        return row;
    }
}
