/*
 * Robolectric tests that drive the page-curl album viewer from start to finish. Setup saves one
 * six-image album, clicks its row in the main list and builds the viewer from the intent that
 * click starts. The media-player hooks record every sound source and player, so tests can check
 * the music and the flip sounds. Tests act only through touches, clicks and looper idling, then
 * read the curl index, rendered pixels, view states, preferences and started intents. With six
 * images the index runs from 0 to 3: the cover alone, then index 1 with images 1 and 2, and
 * finally index 3 with image 5 alone on the left.
 */
package com.syvetec.evermorephotobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetec.evermorephotobook.curl.CurlActivity;
import com.syvetec.evermorephotobook.curl.CurlView;
import com.syvetec.evermorephotobook.sharedpref.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode makes the canvas really draw, so pixel() reads the colours the view paints.
 * Landscape is the default screen, and one test overrides it with portrait.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class CurlActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every data source a MediaPlayer is given, in order. Tests compare the last entry or the
     * list's size to tell whether a sound was opened.
     */
    private final List<DataSource> sounds = new ArrayList<>();
    /**
     * Every MediaPlayer created, in order, so a test can reach the newest one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ArrayList<String> images;
    private ActivityController<CurlActivity> controller;
    private CurlActivity activity;
    private CurlView curl;

    /**
     * The hooks are installed before any activity starts, because Robolectric's ShadowMediaPlayer
     * rejects a data source it has no media info for. The viewer is opened the way a user opens
     * it: the list's first row is clicked and the intent it starts is replayed, so the extras are
     * whatever MainActivity puts there.
     */
    @Before
    public void openAlbumFromTheList() throws Exception {
        images = Albums.save(context, "A2", "2", 6);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            sounds.add(source);
            // Every source reports a duration of 600000 ms and no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work so the list has laid out its first row before that row is clicked.
        ShadowLooper.idleMainLooper();
        ((RecyclerView) main.findViewById(R.id.album_recycler_list)).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(CurlActivity.class, intent).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        curl = activity.findViewById(R.id.curl);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Simulates one swipe along the vertical middle: down at fromX, one move at the midpoint, then
     * up at toX, 50 ms apart. For a view 1000 px wide, drag(900, 100) passes through 500.
     */
    private void drag(float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = curl.getHeight() / 2f;
        curl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        curl.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        curl.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Renders the whole view into a new bitmap on each call and samples it at fractions of its
     * size. On a 1000 by 600 view, pixel(0.7f, 0.5f) reads (700, 300). Fractions must stay below
     * 1, because 1 would point one past the last column or row.
     */
    private int pixel(float fx, float fy) {
        Bitmap bitmap = Bitmap.createBitmap(curl.getWidth(), curl.getHeight(), Bitmap.Config.ARGB_8888);
        curl.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (fx * curl.getWidth()), (int) (fy * curl.getHeight()));
    }

    /**
     * A down and an up at one point with no move between them, so it counts as a tap, not a drag.
     * Idling for one second also runs callbacks posted with a delay up to that long.
     */
    private void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void tapThumbnail(int position) {
        RecyclerView strip = activity.findViewById(R.id.pageindicator);
        // The strip is scrolled first because a RecyclerView has view holders only for laid-out
        // positions, so an off-screen thumbnail would give null.
        strip.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Drawables loaded from the same resource id share one ConstantState, so comparing them by
     * identity shows which icon is set.
     */
    private boolean shows(int viewId, int drawableId) {
        return ((ImageView) activity.findViewById(viewId)).getDrawable().getConstantState()
                == activity.getResources().getDrawable(drawableId).getConstantState();
    }

    private MediaPlayer music() {
        // Reaches through two private fields both named mPlayer: first the activity's, then that
        // object's. Null here means no background player exists, which the tests read as music
        // off.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mPlayer"), "mPlayer");
    }

    @Test
    public void viewerShowsThePagesTurnsThemAndSlidesInTheSharePanelAtTheBackCover() {
        // The cover is expected alone on the right half, with the header filled from the saved
        // album and the view pulled left to a negative x. With six images, "Sheets #4" matches the
        // indexes 0 to 3.
        assertEquals(0, curl.mCurrentIndex);
        assertEquals(Albums.COLORS[0], pixel(0.7f, 0.5f));
        assertEquals("Album A2|By: Studio A2|Sheets #4|+91-222", text(R.id.txt_album_name) + "|"
                + text(R.id.txt_creator_name) + "|" + text(R.id.txt_page_no) + "|" + text(R.id.txt_contact_no));
        assertTrue(curl.getX() < 0);

        // A right-to-left swipe across the middle turns one sheet. After it the view sits at x 0,
        // shows two pages, and the creator line is expected to hold a single space.
        drag(curl.getWidth() * 0.9f, curl.getWidth() * 0.1f);
        assertEquals(1, curl.mCurrentIndex);
        assertEquals(Albums.COLORS[1], pixel(0.3f, 0.5f));
        assertEquals(Albums.COLORS[2], pixel(0.7f, 0.5f));
        assertEquals(" ", text(R.id.txt_creator_name));
        assertEquals(0f, curl.getX(), 0);

        // Jumping to index 2 leaves the share panel inactive. Only reaching the back cover at
        // index 3 activates it and slides it flush with the right edge, within one pixel.
        tapThumbnail(2);
        assertEquals(2, curl.mCurrentIndex);
        View slider = activity.findViewById(R.id.shareslider);
        assertFalse(slider.isActivated());
        drag(curl.getWidth() * 0.9f, curl.getWidth() * 0.1f);
        assertEquals(3, curl.mCurrentIndex);
        assertEquals(Albums.COLORS[5], pixel(0.3f, 0.5f));
        assertTrue(slider.isActivated());
        assertEquals(curl.getWidth() - slider.getWidth(), slider.getX(), 1);
    }

    @Test
    public void aDragTurnsOnlyPastTheMiddleAndBackwardsTurnsBack() {
        // Read as fractions of the width: 0.1 to 0.9 at the cover turns nothing. 0.9 to 0.6 ends
        // right of the middle and falls back. 0.9 to 0.4 turns to index 1. The backward 0.2 to
        // 0.45 stops short of the middle and stays. 0.2 to 0.6 crosses it and returns to the
        // cover.
        drag(curl.getWidth() * 0.1f, curl.getWidth() * 0.9f);
        assertEquals(0, curl.mCurrentIndex);
        drag(curl.getWidth() * 0.9f, curl.getWidth() * 0.6f);
        assertEquals(0, curl.mCurrentIndex);
        drag(curl.getWidth() * 0.9f, curl.getWidth() * 0.4f);
        drag(curl.getWidth() * 0.2f, curl.getWidth() * 0.45f);
        assertEquals(1, curl.mCurrentIndex);
        drag(curl.getWidth() * 0.2f, curl.getWidth() * 0.6f);
        assertEquals(0, curl.mCurrentIndex);
    }

    @Test
    @Config(qualifiers = "port")
    public void portraitShowsOnePage() {
        // In portrait, the middle of the view is expected to show image 0 at the cover, image 2
        // after one turn and image 5 at index 3.
        assertEquals(Albums.COLORS[0], pixel(0.5f, 0.5f));
        drag(curl.getWidth() * 0.8f, curl.getWidth() * 0.2f);
        assertEquals(Albums.COLORS[2], pixel(0.5f, 0.5f));
        tapThumbnail(3);
        assertEquals(Albums.COLORS[5], pixel(0.5f, 0.5f));
    }

    @Test
    public void aSingleTapTogglesTheBarsAndAPinchShowsTheZoomPage() {
        View bars = activity.findViewById(R.id.actionBar);
        // A tap on the page hides the bars. While they are hidden, a thumbnail click is expected
        // not to move the page.
        tap(curl, curl.getWidth() * 0.7f, curl.getHeight() / 2f);
        assertFalse(bars.isActivated());
        tapThumbnail(2);
        assertEquals(0, curl.mCurrentIndex);
        tap(curl, curl.getWidth() * 0.7f, curl.getHeight() / 2f);
        assertTrue(bars.isActivated());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pageindicator).getVisibility());

        WebView zoom = activity.findViewById(R.id.zoomview);
        WebViewClient client = shadowOf(zoom).getWebViewClient();
        // The first scale change keeps the scale at 1 and the second doubles it. After a touch on
        // the zoom view, the test expects it fully opaque, with the bars hidden, the auto-play
        // button gone, and HTML naming the current image by its file URL.
        client.onScaleChanged(zoom, 1f, 1f);
        client.onScaleChanged(zoom, 1f, 2f);
        long now = SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 100, 0));
        assertEquals(1f, zoom.getAlpha(), 0);
        assertFalse(bars.isActivated());
        assertEquals(View.GONE, activity.findViewById(R.id.autoplayOnOff).getVisibility());
        assertTrue(shadowOf(zoom).getLastLoadDataWithBaseURL().data.contains("file://" + images.get(0)));
    }

    @Test
    public void autoPlayTurnsAPagePerIntervalAndStopsAtTheBackCover() {
        // Starting auto-play shows the pause icon and turns the first page on the next idle
        // without waiting. Each later turn needs five seconds of idling.
        activity.findViewById(R.id.autoplayOnOff).performClick();
        assertTrue(shows(R.id.autoplayOnOff, R.drawable.autoplay_pause));
        ShadowLooper.idleMainLooper();
        assertEquals(1, curl.mCurrentIndex);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, curl.mCurrentIndex);
        // The second wait reaches the back cover, where auto-play stops by itself: the share panel
        // slides in, the play icon returns and the music player is gone.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(activity.findViewById(R.id.shareslider).isActivated());
        assertTrue(shows(R.id.autoplayOnOff, R.drawable.autoplay_play));
        assertNull(music());
        assertEquals(Albums.COLORS[5], pixel(0.3f, 0.5f));
    }

    @Test
    public void theStoppedPositionIsSavedAndResumedByAutoPlay() {
        tapThumbnail(2);
        // Pausing and stopping stores the current index in Preferences. A new activity built from
        // the same intent is expected to resume at that index with auto-play on.
        controller.pause().stop();
        assertEquals(2, new Preferences(context).getCurlCurrentIndex());

        activity = Robolectric.buildActivity(CurlActivity.class, controller.getIntent()).setup().get();
        curl = activity.findViewById(R.id.curl);
        ShadowLooper.idleMainLooper();
        assertEquals(2, curl.mCurrentIndex);
        assertTrue(shows(R.id.autoplayOnOff, R.drawable.autoplay_pause));
    }

    @Test
    public void aSavedPositionPastThisAlbumsEndWithAutoPlayPausedStopsAtTheCover() {
        controller.pause().stop().destroy();
        // Index 9 is past this album's last index, 3, so the new activity is expected to fall back
        // to the cover. The stored auto-play flag is off, so the play icon shows.
        new Preferences(context).setCurlCurentIndex(9);
        new Preferences(context).setCurentAutoPlayStatus(false);

        activity = Robolectric.buildActivity(CurlActivity.class, controller.getIntent()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((CurlView) activity.findViewById(R.id.curl)).mCurrentIndex);
        assertTrue(shows(R.id.autoplayOnOff, R.drawable.autoplay_play));
    }

    @Test
    public void musicTogglesAndIsRefusedAtTheEndAndPageTurnsPlayTheFlipSound() {
        DataSource flip = DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.pageflipsound);
        // At start, only the album's music file has been opened.
        assertEquals(Arrays.asList(DataSource.toDataSource("/sdcard/A2.mp3")), sounds);
        assertTrue(music().isPlaying());
        View toggle = activity.findViewById(R.id.musicOnOff);
        toggle.performClick();
        assertNull(music());
        assertTrue(shows(R.id.musicOnOff, R.drawable.ic_volume_off_white_24dp));
        toggle.performClick();
        assertTrue(music().isPlaying());
        assertTrue(shows(R.id.musicOnOff, R.drawable.ic_volume_up_white_24dp));

        // A page turn opens the flip sound in a new player. After its completion listener runs,
        // that player is expected in the END state, which a MediaPlayer reaches only after
        // release.
        tapThumbnail(1);
        assertEquals(flip, sounds.get(sounds.size() - 1));
        MediaPlayer flipPlayer = players.get(players.size() - 1);
        shadowOf(flipPlayer).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(flipPlayer).getState());
        // With curl_play false in the AlbumPreferences file, the next turn opens no sound, so the
        // recorded count stays the same.
        context.getSharedPreferences("AlbumPreferences", 0).edit().putBoolean("curl_play", false).commit();
        int played = sounds.size();
        tapThumbnail(3);
        assertEquals(played, sounds.size());

        // At the back cover the music is stopped, and the toggle refuses to restart it and shows a
        // toast instead.
        assertNull(music());
        toggle.performClick();
        assertNull(music());
        assertEquals("BG Sound not play at Album end!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonsHighlightThemselvesAndHandTheAlbumToTheirApp() {
        tapThumbnail(3);
        View whatsapp = activity.findViewById(R.id.whatsappbtn);
        // A share button paints itself dark gray and starts an intent aimed at one app's package.
        // The intent's text ends with the album's user id.
        whatsapp.performClick();
        assertEquals(activity.getResources().getColor(android.R.color.darker_gray),
                ((ColorDrawable) whatsapp.getBackground()).getColor());
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("id= userA2"));

        // The message intent also carries the password and attaches the first image. By then the
        // first button's highlight has faded to fully transparent.
        activity.findViewById(R.id.msgbtn).performClick();
        shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.mms", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Album Id: userA2\nPassword: passA2"));
        Uri image = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(images.get(0)).getName(), image.getLastPathSegment());
        assertEquals(0, ((ColorDrawable) whatsapp.getBackground()).getAlpha());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app answers now
        // With no app able to answer, the Twitter button is expected to show a toast instead.
        activity.findViewById(R.id.twitterbtn).performClick();
        assertEquals("Twitter is not installed", ShadowToast.getTextOfLatestToast());
    }
}
