/*
 * Hosts the app's screens as fragments in the content area, starting with the album list. A menu
 * pick replaces whatever is shown and records the change on the back stack.
 */
package com.syvetec.evermorephotobook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.syvetec.evermorephotobook.fragments.AlbumList;
import com.syvetec.evermorephotobook.fragments.FAQ;
import com.syvetec.evermorephotobook.fragments.RearrangeFragment;

/**
 * Opens on the album list; its menu opens the rearrange grid and the FAQ, and Back returns to
 * the list.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager restores the shown fragment itself, so adding
		// the list again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new AlbumList()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 1, Menu.NONE, "Rearrange");
		menu.add(Menu.NONE, 2, Menu.NONE, "FAQ");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids match onCreateOptionsMenu: 1 opens the grid, and every other id, so 2, opens the
		// FAQ.
		Fragment fragment = item.getItemId() == 1 ? new RearrangeFragment() : new FAQ();
		// addToBackStack lets Back undo this replace and show the previous screen again.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null)
				.commit();
		return true;
	}

}
