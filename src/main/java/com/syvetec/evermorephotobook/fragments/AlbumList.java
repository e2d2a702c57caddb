/*
 * Shows the saved albums as a vertical RecyclerView list. Each time its view is created, it opens
 * the database and loads every album into the shared static list through getAlbumInfo. It sets up
 * AlbumListAdapter only when that list is non-empty, then closes the database again.
 */
package com.syvetec.evermorephotobook.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvetec.evermorephotobook.R;
import com.syvetec.evermorephotobook.adapter.AlbumListAdapter;
import com.syvetec.evermorephotobook.database.DataHelper;
import com.syvetec.evermorephotobook.models.AlbumInfo;

import java.util.ArrayList;

public class AlbumList extends Fragment {

	RecyclerView recyclerView;
	RecyclerView.LayoutManager layoutManager;
	AlbumListAdapter adapter;
	DataHelper dataHelper;
	private DisplayMetrics metrics;
	FragmentManager fragmentManager;
	/**
	 * Static, so it outlives the fragment and is shared by every instance; each onCreateView
	 * replaces it with a fresh list.
	 */
	public static ArrayList<AlbumInfo> arr_albumList = new ArrayList<AlbumInfo>();
	private ItemTouchHelper mItemTouchHelper;

	
	public AlbumList(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View rootView = inflater.inflate(R.layout.album_list, container, false);
		
		dataHelper = new DataHelper(getActivity());
		dataHelper.open();
		
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		fragmentManager = getActivity().getSupportFragmentManager();
		
		recyclerView = rootView.findViewById(R.id.album_recycler_list);
		
		// clear() empties the previous list object before the field points at the new one, so any
		// other holder of that old object sees it empty.
		arr_albumList.clear();
		arr_albumList = dataHelper.getAlbumInfo();
		// With no albums, no layout manager or adapter is set and the RecyclerView shows nothing.
		if (arr_albumList.size()>0) {
			getArrayList();
		}
		dataHelper.close();
		
		return rootView;
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
	}
	
	void getArrayList(){
		
		layoutManager = new LinearLayoutManager(recyclerView.getContext());
		
		recyclerView.setLayoutManager(layoutManager);
		// The adapter also gets the display metrics and fragment manager gathered in onCreateView,
		// which must have run before this.
		adapter = new AlbumListAdapter(getContext(), getActivity(), arr_albumList,metrics,fragmentManager);
		recyclerView.setAdapter(adapter);
		recyclerView.getAdapter().notifyDataSetChanged();
		
	}

}
