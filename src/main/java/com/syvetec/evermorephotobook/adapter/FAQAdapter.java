/*
 * Fills one row per FAQItem from the ArrayAdapter's list, inflating the layout id given at
 * construction or reusing a recycled row.
 */
package com.syvetec.evermorephotobook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvetec.evermorephotobook.R;
import com.syvetec.evermorephotobook.models.FAQItem;

import java.util.List;

/**
 * Shows each entry's question and answer in the given row layout; an entry without an answer
 * shows its question alone.
 */
public class FAQAdapter extends ArrayAdapter<FAQItem> {

	/**
	 * Kept for inflating rows in getView; the layout must contain faq_question and faq_answer.
	 */
	private int resource;

	public FAQAdapter(Context context, int resource, List<FAQItem> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row may carry another entry's text and visibility, so text and visibility are
		// all set again below.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		FAQItem item = getItem(position);
		((TextView) view.findViewById(R.id.faq_question)).setText(item.question);
		TextView answer = view.findViewById(R.id.faq_answer);
		answer.setText(item.answer);
		// answer must not be null, since isEmpty is called on it. An empty answer collapses the
		// view with GONE rather than leaving a blank line.
		answer.setVisibility(item.answer.isEmpty() ? View.GONE : View.VISIBLE);
		return view;
	}

}
