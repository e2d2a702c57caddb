/*
 * Runs the app under Robolectric, saves albums through Albums and drives MainActivity through its
 * menu ids. The tests check list order, row texts, the extras a tap sends to CurlActivity, the FAQ
 * rows, and the grid's drag results in both the grid and the database. The main looper is idled
 * after each step, since fragment commits and the grid's long-press run from it.
 */
package com.syvetec.evermorephotobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetec.evermorephotobook.adapter.AlbumListAdapter;
import com.syvetec.evermorephotobook.curl.CurlActivity;
import com.syvetec.evermorephotobook.database.DataHelper;
import com.syvetec.evermorephotobook.models.AlbumInfo;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> launch() {
        // setup takes the activity through create, start and resume; idling then runs the posted
        // commit that adds AlbumList.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private void openMenu(MainActivity activity, int item) {
        // Calls onOptionsItemSelected directly with a menu item of that id: 1 opens the grid and 2
        // the FAQ, as in MainActivity.
        activity.onOptionsItemSelected(new RoboMenuItem(item));
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses cell from, moves onto cell onto's middle and lifts there. */
    private static void drag(DynamicGridView grid, int from, int onto) {
        View cell = grid.getChildAt(from), target = grid.getChildAt(onto);
        long now = SystemClock.uptimeMillis();
        // The 5-pixel inset keeps the touch inside the cell.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.getLeft() + 5, cell.getTop() + 5, 0));
        // Idling two seconds of looper time lets the grid's long-press fire, which enters edit
        // mode, as the assert checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(grid.isEditMode());
        // Moving to the target's centre, not its edge, puts the dragged cell squarely over it.
        float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden view reads as null, so a GONE lab or answer line can be asserted as null.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void albumListShowsAlbumsHighestPosFirstAndATapOpensOne() throws Exception {
        // A1 has pos 1 and A2 pos 2, so A2 must come first, and A1's pos of 1 also stores "N" for
        // its lab line.
        Albums.save(context, "A1", "1", 4);
        ArrayList<String> images = Albums.save(context, "A2", "2", 6);
        MainActivity activity = launch().get();

        RecyclerView list = activity.findViewById(R.id.album_recycler_list);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("Album A2", text(first, R.id.album_name));
        assertEquals("Printed By: Lab A2, 111", text(first, R.id.album_lab));
        assertEquals("Photography By: Studio A2, 222", text(first, R.id.album_studio));
        assertEquals("Album A1", text(second, R.id.album_name));
        // This null is the lab line hidden by the "N" saved for pos "1".
        assertEquals(null, text(second, R.id.album_lab));

        // The tap runs openAlbum, which fills arrayImages from the database before starting the
        // viewer.
        first.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurlActivity.class.getName(), intent.getComponent().getClassName());
        // Every extra is a String, and NoOfPage is "6" for the six saved images; joining them
        // checks all of them in one assert.
        assertEquals("userA2 passA2 A2 Album A2 Studio A2 6 222 " + images.get(0) + " /sdcard/A2.mp3",
                String.join(" ", intent.getStringExtra("ID"), intent.getStringExtra("Pass"),
                        intent.getStringExtra("AlbumID"), intent.getStringExtra("AlbumName"),
                        intent.getStringExtra("StudioName"), intent.getStringExtra("NoOfPage"),
                        intent.getStringExtra("StudioNo"), intent.getStringExtra("CoverImg"),
                        intent.getStringExtra("sountpath")));
        // The paths Albums wrote, in saving order, are what the viewer will read.
        assertEquals(images, AlbumListAdapter.arrayImages);
    }

    @Test
    public void emptyDatabaseShowsAnEmptyList() {
        // No album is saved in this test, so the list binds no rows.
        RecyclerView list = launch().get().findViewById(R.id.album_recycler_list);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void faqShowsTenEntriesAndHighlightsTheTappedOne() {
        MainActivity activity = launch().get();
        // Menu id 2 opens the FAQ.
        openMenu(activity, 2);

        ListView list = activity.findViewById(R.id.faq_list);
        assertEquals(10, list.getAdapter().getCount());
        View fifth = list.getChildAt(4);
        assertEquals("Question-5: Is there any charges for using the Photobook Application?", text(fifth, R.id.faq_question));
        assertEquals("Answer-5: The Photobook Application is free.", text(fifth, R.id.faq_answer));
        // Scrolling to the last entry brings the note row in as the last child.
        list.setSelection(9);
        ShadowLooper.idleMainLooper();
        View note = list.getChildAt(list.getChildCount() - 1);
        assertTrue(text(note, R.id.faq_question).startsWith("Note:"));
        // The note has no answer, so its answer line is hidden.
        assertEquals(null, text(note, R.id.faq_answer));

        View top = list.getChildAt(0), other = list.getChildAt(1);
        // Tapping another row and then the first checks that the highlight moves: only the last
        // tapped row is light grey, and the earlier one turns transparent.
        list.performItemClick(other, 1, 1);
        list.performItemClick(top, 0, 0);
        assertEquals(Color.LTGRAY, ((ColorDrawable) top.getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) other.getBackground()).getColor());
    }

    @Test
    public void draggingACellOntoAnotherSwapsTheAlbumsAndTheListFollows() throws Exception {
        Albums.save(context, "A1", "1", 2);
        Albums.save(context, "A2", "2", 2);
        MainActivity activity = launch().get();
        // Menu id 1 opens the rearrange grid, whose first cell holds the highest pos.
        openMenu(activity, 1);

        DynamicGridView grid = activity.findViewById(R.id.dynamic_grid);
        assertEquals("Album A2", text(grid.getChildAt(0), R.id.album_name));
        // Dragging cell 0 onto cell 1 swaps the two albums.
        drag(grid, 0, 1);

        // Lifting the finger ends edit mode.
        assertEquals(false, grid.isEditMode());
        assertEquals("Album A1", text(grid.getChildAt(0), R.id.album_name));
        DataHelper data = new DataHelper(context);
        data.open();
        // The stored positions swap as well: A1 goes from 1 to 2 and A2 from 2 to 1.
        assertEquals("2 1", data.getAlbumPos("A1") + " " + data.getAlbumPos("A2"));
        data.close();

        // Popping the grid returns to the list, which must show the new order, so A1 now leads.
        activity.getSupportFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.album_recycler_list);
        assertEquals("Album A1", text(list.getChildAt(0), R.id.album_name));
    }

    @Test
    public void draggingACellARowUpShiftsTheCellsBetweenInTheGridAndTheStoredOrder() throws Exception {
        Albums.save(context, "A1", "1", 2);
        Albums.save(context, "A2", "2", 2);
        Albums.save(context, "A3", "3", 2);
        MainActivity activity = launch().get();
        openMenu(activity, 1);

        DynamicGridView grid = activity.findViewById(R.id.dynamic_grid);
        // The grid starts as A3, A2, A1. Moving A1 from cell 2 onto cell 0 pushes A3 and A2 one
        // cell on, rather than swapping A1 with A3.
        drag(grid, 2, 0);
        assertEquals("Album A1 Album A3 Album A2", text(grid.getChildAt(0), R.id.album_name) + " "
                + text(grid.getChildAt(1), R.id.album_name) + " " + text(grid.getChildAt(2), R.id.album_name));
        DataHelper data = new DataHelper(context);
        data.open();
        // getAlbumInfo returns albums in stored order, which must now match the grid's.
        ArrayList<AlbumInfo> stored = data.getAlbumInfo();
        data.close();
        assertEquals("A1 A3 A2", stored.get(0).Album_ID + " " + stored.get(1).Album_ID + " " + stored.get(2).Album_ID);
    }
}
