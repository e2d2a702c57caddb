/*
 * Shows a fixed help list of question and answer items in a ListView through FAQAdapter, and
 * highlights the row the user taps. The items are rebuilt in code each time the view is created.
 * Several questions and answers have the app name from string resources filled in.
 */
package com.syvetec.evermorephotobook.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvetec.evermorephotobook.R;
import com.syvetec.evermorephotobook.adapter.FAQAdapter;
import com.syvetec.evermorephotobook.models.FAQItem;

import java.util.ArrayList;

public class FAQ extends Fragment {

	private ArrayAdapter<FAQItem> adapter;

	private ListView listView;

	/**
	 * Filled by setListData, which has to run before the adapter is built, since the adapter
	 * receives this reference.
	 */
	private ArrayList<FAQItem> arrayList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.faq_fragment, container, false);

		listView = view.findViewById(R.id.faq_list);
		// If this ran after the adapter line, FAQAdapter would be given a null list.
		setListData();
		adapter = new FAQAdapter(getActivity(), R.layout.faq_item, arrayList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// getChildCount counts only the row views now on screen, so only those are reset
				// before the tapped one is shaded light gray, leaving one visible row highlighted.
				for (int i = 0; i < parent.getChildCount(); i++) {
					parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
				}
				v.setBackgroundColor(Color.LTGRAY);
			}
		});
		return view;
	}

	/**
	 * Builds ten items in display order: nine numbered questions and a closing note. getString
	 * needs the fragment to be attached to a context, which holds while onCreateView runs.
	 */
	private void setListData() {
		arrayList = new ArrayList<>();
		arrayList
				.add(new FAQItem(
						"Question-1: How to add an Album?",
						"Answer-1: After Installing the app, you can add the album by clicking on add new album icon. In the dialog box enter your Album Id & press Submit. The App would download the album to your mobile device."));

		arrayList
				.add(new FAQItem(
						"Question-2: How to obtain The Album Id?",
						"Answer-2: The Album Id pertains to your album and will be provided to you by your Studio or Photographer."));

		arrayList
				.add(new FAQItem(
						"Question-3: Can I zoom in a Photoalbum page that I am viewing?",
						"Answer-3: Yes you can zoom the Photoalbum pages by pinch-out and pinch-in gestures."));

		arrayList
				.add(new FAQItem(
						"Question-4: Can I download the multiple albums on same device through "
								+ getString(R.string.app_name)
								+ " application?",
						"Answer-4: Yes you can download multiple Albums in the application."));

		arrayList
				.add(new FAQItem(
						"Question-5: Is there any charges for using the "
								+ getString(R.string.app_name)
								+ " Application?",
						"Answer-5: The "
								+ getString(R.string.app_name)
								+ " Application is free."));

		arrayList
				.add(new FAQItem(
						"Question-6: Can I start/stop album background sounds in the "
								+ getString(R.string.app_name)
								+ " Application?",
						"Answer-6: Yes you have Setting Menu for this. there is an option to on/off Album Background Sound"));

		arrayList
				.add(new FAQItem(
						"Question-7: Can I start/stop Album Page Flip/Curl sounds in the "
								+ getString(R.string.app_name)
								+ " Application?",
						"Answer-7: Yes you can use Setting Menu for this. there is an option to on/off Album Flip/Curl Sound"));

		arrayList
				.add(new FAQItem(
						"Question-8: Can I start/stop Album Autoplay in the "
								+ getString(R.string.app_name)
								+ " Application?",
						"Answer-8: Yes you can use Setting Menu for this. there is an option to on/off Album Autoplay"));

		arrayList
				.add(new FAQItem(
						"Question-9: Is there any way increase/decrease Album Autoplay Timer in the "
								+ getString(R.string.app_name)
								+ " Application?",
						"Answer-9: Yes you can use Setting Menu for this. there is an option to increase/decrease Album Autoplay timer"));
		// The note is stored as a question with an empty answer string.
		arrayList
				.add(new FAQItem(
						"Note: Users are advised to take precautions before sharing album id / photobook. Company will not be responsible for any misuse of it.",
						""));
	}

}
