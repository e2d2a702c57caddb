/*
 * Lets the user reorder albums by dragging them in a two-column DynamicGridView. A long press
 * starts the grid's edit mode, and a drop ends it. Each step of a drag moves the album in the
 * static list and rewrites the pos values of the affected range in TbMain. Because getAlbumInfo
 * sorts by pos and then reverses, those saved values bring back the order set here the next time
 * albums are loaded.
 */
package com.syvetec.evermorephotobook.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syvetec.evermorephotobook.R;
import com.syvetec.evermorephotobook.adapter.DynamicAdapter;
import com.syvetec.evermorephotobook.database.DataHelper;
import com.syvetec.evermorephotobook.models.AlbumInfo;

import java.util.ArrayList;

import org.askerov.dynamicgrid.DynamicGridView;

public class RearrangeFragment extends Fragment {
	private static final String TAG = RearrangeFragment.class.getName();

	private DynamicGridView gridView;
	DataHelper dataHelper;

	/**
	 * Grid index i shows element i of this list, and the drag listener depends on the two staying
	 * aligned.
	 */
	public static ArrayList<AlbumInfo> arr_albumList = new ArrayList<AlbumInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.activity_grid, container, false);

		gridView = view.findViewById(R.id.dynamic_grid);
		dataHelper = new DataHelper(getActivity());
		dataHelper.open();
		arr_albumList.clear();
		arr_albumList = dataHelper.getAlbumInfo();

		// With no albums, the grid gets neither an adapter nor any listeners.
		if (arr_albumList.size() > 0) {
			gridView.setAdapter(new DynamicAdapter(getActivity(), arr_albumList, 2));
			gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
				@Override
				public void onDragStarted(int position) {
					Log.d(TAG, "drag started at position " + position);
				}

				@Override
				public void onDragPositionsChanged(int oldPosition, int newPosition) {
					Log.d(TAG, String.format("drag item position changed from %d to %d",
							oldPosition, newPosition));

					// A new helper is opened on each drag step, because the one from onCreateView
					// is closed before the view is returned.
					dataHelper = new DataHelper(getContext());
					dataHelper.open();

					// The grid moves the dragged album to newPosition and shifts the albums between
					// one place towards oldPosition. The positions of that range are read before the
					// move, while each index still holds its original album, and each index keeps
					// its position. Example: indexes 0, 1, 2 have pos "3", "2", "1", moved 2 to 0.
					// After the move, index 0 (the dragged album) is written "3", and the two it
					// pushed along "2" and "1".
					int first = Math.min(oldPosition, newPosition), last = Math.max(oldPosition, newPosition);
					ArrayList<String> positions = new ArrayList<String>();
					// Runs one query per index in the range, so a move across k cells reads k+1
					// positions.
					for (int i = first; i <= last; i++) {
						positions.add(dataHelper.getAlbumPos(arr_albumList.get(i).Album_ID));
					}
					String new_pos = positions.get(oldPosition - first);
					String old_pos = positions.get(newPosition - first);

					Log.e("db o b Pos: old", new_pos + " new: " + old_pos);
					Log.e("db o a Pos: old", new_pos + " new: " + old_pos);

					// remove returns the dragged album, which is then inserted at newPosition: A,
					// B, C moved from 2 to 0 becomes C, A, B.
					arr_albumList.add(newPosition, arr_albumList.remove(oldPosition));

					Log.e("Arr Pos: fr", oldPosition + " to: " + newPosition);

					// Writes the saved positions back index by index, pairing each index in the
					// range with the album now at it.
					for (int i = first; i <= last; i++) {
						dataHelper.setAlbumPos(arr_albumList.get(i).Album_ID, positions.get(i - first));
					}

					Log.e("db n Pos: old",
							dataHelper.getAlbumPos(arr_albumList.get(oldPosition).Album_ID)
									+ " new: "
									+ dataHelper.getAlbumPos(arr_albumList.get(newPosition).Album_ID));
					dataHelper.close();

				}
			});
			gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(final AdapterView<?> parent, final View view,
											   final int position, final long id) {
					// Entering edit mode at the pressed cell is what lets the grid start dragging
					// it.
					gridView.startEditMode(position);
					return true;
				}
			});
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
			gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
				@Override
				public void onActionDrop() {
					// Leaves edit mode when the item is dropped, so the next drag needs another
					// long press.
					if (gridView.isEditMode()) gridView.stopEditMode();
				}
			});
		}
		// Closes the helper opened above; the drag listener opens its own each time it runs.
		dataHelper.close();
		return view;
	}
}
