/*
 * Shows an album as a page-curl book. Image paths from AlbumListAdapter.arrayImages feed
 * PageProvider, which renders each sheet's front and back into CurlView textures, while a
 * horizontal thumbnail RecyclerView follows and selects the current spread. A WebView overlay
 * reloads the current spread as HTML so it can be pinch-zoomed; it stays transparent until zoomed
 * past its first reported scale. A CountDownTimer drives auto-play by advancing
 * mCurlView.mCurrentIndex on each tick, and background music follows preference flags and screen
 * state. onPause, onStop and onDestroy end the timer, and onStop also stops the music and stores
 * the reading position in Preferences for onCreate to resume from.
 */
package com.syvetec.evermorephotobook.curl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.syvetec.evermorephotobook.R;
import com.syvetec.evermorephotobook.adapter.AlbumListAdapter;
import com.syvetec.evermorephotobook.adapter.CurlThumbAdapter;
import com.syvetec.evermorephotobook.database.DataHelper;
import com.syvetec.evermorephotobook.sharedpref.Preferences;
import com.syvetec.evermorephotobook.utils.AudioPlayer;
import com.syvetec.evermorephotobook.utils.ContentSharer;
import com.syvetec.evermorephotobook.utils.ShareUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CurlActivity extends AppCompatActivity {
    Preferences prefer;
    static float zoom = 0;
    /**
     * Set by every share button; when the activity comes back, onResume sees it and restarts the
     * activity with its own intent.
     */
    boolean refreshActivity;
    CurlThumbAdapter adapter;
    private CurlView mCurlView;
    private Toolbar mToolbar;
    /**
     * Share message built in setupshareslider from user_id, so it holds the id read from the
     * intent in onCreate.
     */
    String shareBody = "";
    /**
     * Filled from DisplayMetrics in onCreate and used by setLayout to size the cover panel and the
     * share buttons.
     */
    int SCREEN_WIDTH = 0;
    int SCREEN_HEIGHT = 0;
    /**
     * Album metadata copied from the launching intent; the cover and end runnables show it.
     * album_pg must parse as an integer, and it is shown minus 2, so "12" displays as "Sheets
     * #10".
     */
    public static String album_creator = "", album_pg = "", album_contact = "", album_name = "", cover_img = "";
    public static String aid = "", pass = "", user_id = "";
    public static Bitmap bitCoverBack;
    /**
     * Intrinsic size of the first album image, set by calculatedefaultimagesize, passed to
     * CurlView and used for the thumbnail aspect ratio.
     */
    private static int mimgWidth, mimgHeight;
    private String TAG = CurlActivity.class.getSimpleName();
    /**
     * Replaced in onCreate by the AlbumListAdapter.arrayImages list itself, and PageProvider and
     * MyRecyclerAdapter are built after that, so all three read the same list object.
     */
    private ArrayList<String> mAlbumFolder = new ArrayList<>();
    /**
     * Last scale reported by the zoom WebView.
     */
    private float scaleFactor = 1f;
    private RelativeLayout linear_cover;
    private View shareslider;
    private View whatsappbtn;
    private View twitterbtn;
    private View msgbtn;
    private View mailbtn;
    private View googleplusbtn;
    private View fbbtn;
    private String shareUrl;
    private ImageView img_zoom_in, img_zoom_out, img_left, img_right;
    private ScrollView scroll_zoom;
    private TextView txt_no_img_null_right, txt_no_img, txt_no_img_right;
    private LinearLayout linear_back_no_img;
    private MyRecyclerAdapter mRecyclerAdapter;
    /**
     * Measured with Display.getSize; the share slider is parked at x equal to this width, just
     * past the right edge, and slides in from there.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    DataHelper dataHelper;
    public RecyclerView recyclerView;
    /**
     * Rebuilt in onResume from CoverPage.arr_img and handed to CurlThumbAdapter by getArrayList.
     */
    public static ArrayList<Bitmap> arr_img_new = new ArrayList<>();
    public static boolean flag = false;
    public static int frontIndex = 0;
    public static boolean onePage = false;
    /**
     * Set in onResume to the size of arr_img_new.
     */
    public static int no = 0;
    public static int ino = 0;
    // pre define
    private static final String CSS = "html, body, div, span, img, table, caption, tbody, tfoot, thead, tr, th, td {\n" +
            "    margin: 0;\n" +
            "    padding: 0;\n" +
            "    border: 0;\n" +
            "    hspace: 0;\n" +
            "    font-size: 0px;\n" +
            "    font: inherit;\n" +
            "    vertical-align: baseline;\n" +
            "}\n" +
            "body {\n" +
            "    line-height: 1;\n" +
            "}\n" +
            "table {\n" +
            "    border-collapse: collapse;\n" +
            "    border-spacing: 0;\n" +
            "}";
    /**
     * The same reset rules as CSS without the hspace entry; only the single-page portrait markup
     * uses it.
     */
    private static final String CSSPORT = "html, body, div, span, img, table, caption, tbody, tfoot, thead, tr, th, td {\n" +
            "    margin: 0;\n" +
            "    padding: 0;\n" +
            "    border: 0;\n" +
            "    font-size: 0px;\n" +
            "    font: inherit;\n" +
            "    vertical-align: baseline;\n" +
            "}\n" +
            "body {\n" +
            "    line-height: 1;\n" +
            "}\n" +
            "table {\n" +
            "    border-collapse: collapse;\n" +
            "    border-spacing: 0;\n" +
            "}";
    private static final String DOUBLEPAGE_LANDSCAPE_HTML = " <html>\n <head>\n" +
            "<meta name=\"viewport\" content=\"width=device-width,height=device-height, initial-scale=1.0, maximum-scale=2.0\">      \n" +
            "        <style type=\"text/css\">\n" + CSS +
            "html, body, #wrapper {\n  height:100%;\n" +
            "   width: 100%;\n" +
            "   margin: 0;\n" +
            "   padding: 0;\n" +
            "   border: 0;\n" +
            "}\n" +
            "#wrapper td {\n" +
            "   vertical-align: middle;\n" +
            "   text-align: center;\n" +
            "width:50%;\n" +
            "}\n" +
            "        </style>\n" +
            " \n" +
            " </head>\n" +
            " <body style=\"text-align:center;background:#191919;\">\n" +
            "   <table id=\"wrapper\">\n" +
            "      <tr>\n" +
            "         <td><img id=\"leftimg\" src=\"suntecimage1\" style=\"width:100%;\" alt=\"\" /></td>\n" +
            " <td><img id=\"rightimg\"  src=\"suntecimage2\" style=\"width:100%;\" alt=\"\" /></td>\n" +
            "      </tr>\n" +
            "   </table>    \n" +
            " </body>\n" +
            " </html>";
    /**
     * Two images placed side by side at 95% of the page height, without a table, zoomable to 1.5x.
     */
    private static final String DOUBLEPAGE_PORTRAIT_HTML = "<html>\n" +
            "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.5\">        <style type=\"text/css\">\n" + CSS + "html, body, #wrapper {\n" +
            "   height:100%;\n" +
            "   width: 100%;\n" +
            "   margin: 0;\n" +
            "   padding: 0;\n" +
            "   border: 0;\n" +
            "}\n" +
            "#wrapper td {\n" +
            "   vertical-align: middle;\n" +
            "   text-align: center;\n" +
            "width:50%;\n" +
            "}\n" +
            "        </style> </head><body style=\"text-align:center;background:#191919;\">\n" +
            "\n" +
            "   <img id=\"leftimg\" src=\"suntecimage1\" style=\"height:95%;\"><img id=\"rightimg\"   src=\"suntecimage2\" style=\"height:95%;\"></body>\n" +
            "<html>";
    /**
     * Same markup as DOUBLEPAGE_PORTRAIT_HTML, but with an initial scale of 4.0 and a maximum of
     * 4.5.
     */
    private static final String DOUBLEPAGE_PORTRAIT_HTML1 = "<html>\n" +
            "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=4.0, maximum-scale=4.5\">        <style type=\"text/css\">\n" + CSS + "html, body, #wrapper {\n" +
            "   height:100%;\n" +
            "   width: 100%;\n" +
            "   margin: 0;\n" +
            "   padding: 0;\n" +
            "   border: 0;\n" +
            "}\n" +
            "#wrapper td {\n" +
            "   vertical-align: middle;\n" +
            "   text-align: center;\n" +
            "width:50%;\n" +
            "}\n" +
            "        </style> </head><body style=\"text-align:center;background:#191919;\">\n" +
            "\n" +
            "   <img id=\"leftimg\" src=\"suntecimage1\" style=\"height:95%;\"><img id=\"rightimg\"   src=\"suntecimage2\" style=\"height:95%;\"></body>\n" +
            "<html>";
    /**
     * One image at 95% of the page height, using the CSSPORT reset.
     */
    private static final String SINGLEPAGE_PORTRAIT_HTML = "<html>\n" +
            "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.5\"><style type=\"text/css\">" + CSSPORT + "</style></head><body  style=\"text-align:center;background:#191919;\">\n" +
            "\n" +
            "<img id=\"leftimg\" src=\"suntecimage1\" style=\"height:95%;\">\n" +
            "</body>\n" +
            "<html>";
    /**
     * One-cell table with the image at 50% of the cell width and no initial scale in the viewport
     * tag, so the WebView picks the starting scale.
     */
    private static final String SINGLEPAGE_LANDSCAPE_HTML = " <html>\n <head>\n" +
            "<meta name=\"viewport\" content=\"width=device-width, maximum-scale=2.0\">      \n" +
            "        <style type=\"text/css\">\n" + CSS +
            "html, body, #wrapper {\n" +
            "   height:100%;\n" +
            "   width: 100%;\n" +
            "   margin: 0;\n" +
            "   padding: 0;\n" +
            "   border: 0;\n" +
            "}\n" +
            "#wrapper td {\n" +
            "   vertical-align: middle;\n" +
            "   text-align: center;\n" +
            "width:50%;\n" +
            "}\n" +
            "        </style>\n" +
            " \n" +
            " </head>\n" +
            " <body style=\"text-align:center;background:#191919;\">\n" +
            "   <table id=\"wrapper\">\n" +
            "      <tr>\n" +
            "         <td><img id=\"leftimg\" src=\"suntecimage1\" style=\"width:50%;\" alt=\"\" /></td>\n" +
            "      </tr>\n" +
            "   </table>    \n" +
            " </body>\n" +
            " </html>";
    /**
     * Zoom overlay above the curl view, loaded with the current spread by loadzoomview.
     */
    private WebView mWebview;

    /**
     * Built with GestureTap and fed by both the curl and the zoom touch listeners, so a confirmed
     * single tap on either toggles the bars.
     */
    GestureDetector detector;

    private AudioPlayer mPlayer;
    private ImageView ivMusicBackground;
    private ImageView ivAutoPlay;
    LinearLayoutManager layoutManager;
    private Handler actionhandler;
    /**
     * Used in onStart to read whether the screen is on, which gates music playback.
     */
    PowerManager pm;

    private DisplayMetrics metrics;

    /**
     * Order matters here: screen size before the share slider, image size and album type before
     * the zoom view and the CurlView setup, and the list swap before the adapters that read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_image_view);

        // If any setup step throws, the rest of the setup is skipped, the trace is printed, and
        // execution continues to the position-restore code below.
        try {
            mPlayer = new AudioPlayer();
            ivMusicBackground = findViewById(R.id.musicOnOff);
            ivMusicBackground.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // islastIndex is true while the share slider is shown at the album end, and
                    // the music toggle is refused there.
                    if (islastIndex) {
                        Toast.makeText(CurlActivity.this, "BG Sound not play at Album end!!!", Toast.LENGTH_LONG).show();
                    } else {
                        // Flips the stored per-album sound status; startBgSound reads that status
                        // again, so the order of the two calls matters.
                        if (prefer.getAlbumBgSoundCurrentStatus()) {
                            prefer.setAlbumBgSoundCurrentStatus(false);
                            stopBgSound();
                        } else {
                            prefer.setAlbumBgSoundCurrentStatus(true);
                            startBgSound();
                        }
                    }
                }
            });

            ivAutoPlay = findViewById(R.id.autoplayOnOff);
            ivAutoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Any running timer is cancelled first, so a toggle never leaves two timers
                    // ticking.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    if (isAutoPlayClicked) {
                        isAutoPlayClicked = false;
                        ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
                        prefer.setCurentAutoPlayStatus(false);
                    } else {
                        prefer.setCurentAutoPlayStatus(true);
                        isAutoPlayClicked = true;
                        ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_pause));

                        // An index equal to the item count lies past the last spread; rewinding to
                        // -1 lets the first tick's increment land on spread 0.
                        if (mCurlView.mCurrentIndex == recyclerView.getAdapter().getItemCount()) {
                            mCurlView.mCurrentIndex = -1;
                        }
                        autoPlay();
                    }
                }
            });

            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            prefer = new Preferences(this);
            linear_cover = findViewById(R.id.linear_cover);
            mCurlView = findViewById(R.id.curl);
            txt_album_name = findViewById(R.id.txt_album_name);
            txt_creator_name = findViewById(R.id.txt_creator_name);
            txt_page_no = findViewById(R.id.txt_page_no);
            txt_contact_no = findViewById(R.id.txt_contact_no);

            // getStringExtra returns null for any extra the caller did not supply.
            Intent intent = getIntent();
            user_id = intent.getStringExtra("ID");
            pass = intent.getStringExtra("Pass");
            aid = intent.getStringExtra("AlbumID");
            album_name = intent.getStringExtra("AlbumName");
            txt_album_name.setText(album_name);
            mAlbumCode = album_name;
            album_creator = intent.getStringExtra("StudioName");
            album_pg = intent.getStringExtra("NoOfPage");
            album_contact = intent.getStringExtra("StudioNo");
            cover_img = intent.getStringExtra("CoverImg");
            sountpath = intent.getStringExtra("sountpath");

            // Two measurements are kept: DisplayMetrics feeds setLayout, and Display.getSize feeds
            // the share slider position.
            metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            SCREEN_HEIGHT = metrics.heightPixels;
            SCREEN_WIDTH = metrics.widthPixels;
            getWindow().getDecorView();
            Display d = getWindowManager().getDefaultDisplay();
            Point p = new Point();
            d.getSize(p);
            mScreenWidth = p.x;
            mScreenHeight = p.y;

            scroll_zoom = findViewById(R.id.scroll_zoom_in);
            scroll_zoom.setVisibility(View.GONE);
            img_left = findViewById(R.id.img_left);
            img_right = findViewById(R.id.img_right);

            setupactionbar();
            recyclerView = findViewById(R.id.pageindicator);
            LinearLayoutManager llm = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(llm);
            // Must run after mScreenWidth is set, because the slider is parked at that x position.
            setupshareslider();
            Log.d("position", "position************ " + mAlbumFolder);
            // Runs before setupzoomview and the CurlView setup, because loadzoomview switches on
            // mAlbumtype and CurlView receives mimgWidth and mimgHeight.
            calculatedefaultimagesize();
            setupzoomview();
            mAlbumFolder = AlbumListAdapter.arrayImages;
            int index = 0;
            // Resumes from an Integer index retained across a configuration change, otherwise from
            // index 0.
            if (getLastNonConfigurationInstance() != null) {
                index = (Integer) getLastNonConfigurationInstance();
            }
            detector = new GestureDetector(this, new GestureTap());
            mRecyclerAdapter = new MyRecyclerAdapter(this, mAlbumFolder);
            recyclerView.setAdapter(mRecyclerAdapter);
            // A zero change duration makes the focus highlight switch at once when setFocussedItem
            // calls notifyItemChanged.
            recyclerView.getItemAnimator().setChangeDuration(0);

            mCurlView.setimagedefaultwidthheight(mimgWidth, mimgHeight);
            mCurlView.setImageMeasureListener(new ImageSizeMeasureListener());
            mCurlView.setPageProvider(new PageProvider());
            mCurlView.setSizeChangedObserver(new SizeChangedObserver());
            mCurlView.setCurrentIndex(index);
            mCurlView.setBackgroundColor(getResources().getColor(R.color.primaryColor));
            mCurlView.setOnTouchListener(new CurlViewTouchListener());
            // The thumbnail strip only takes touches while the bars are shown; see
            // ShowThumbnailGesture.
            recyclerView.setOnTouchListener(new ShowThumbnailGesture());
            // setupactionbar left the toolbar deactivated, so this call always animates the
            // thumbnail strip in at startup.
            showactionbar();
            setLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A saved position is resumed through auto-play in both branches. The view stays still
        // only when there is no saved position and auto-play is off; the toggle follows.
        isAutoPlayClicked = prefer.getAutoPlay() || prefer.getCurlCurrentIndex() > 0;
        // The stored index is one past the spread to resume at, before the first tick's increment.
        // Example: stored 3 gives mCurrentIndex 2, and the first tick advances to spread 3 and
        // turns the view there. Stored 0 means nothing to resume, so auto-play starts from -1,
        // that is, from the cover.
        if (prefer.getAutoPlay()) {
            if (prefer.getCurlCurrentIndex() > 0) {
                mCurlView.mCurrentIndex = prefer.getCurlCurrentIndex() - 1;
            } else {
                mCurlView.mCurrentIndex = -1;
            }
            autoPlay();
        } else {
            if (prefer.getCurlCurrentIndex() > 0) {
                mCurlView.mCurrentIndex = prefer.getCurlCurrentIndex() - 1;
                ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_pause));
                autoPlay();
            } else {
                ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
            }
        }
    }

    CountDownTimer timer = null;

    /**
     * Starts a timer that runs for at most 24 hours and ticks every getIntervalTime() seconds.
     * Each tick moves to the next spread, scrolls the thumbnails and turns the CurlView. Reaching
     * the last spread stops auto-play, stops the music and rewinds the index to -1. Example with
     * 10 images, so 6 spreads: a tick that lands on index 5 shows spread 5, then ends auto-play.
     */
    private void autoPlay() {

        try {
            // The field always holds the newest timer, and the tick and onFinish code cancel it
            // through this field.
            timer = null;
            timer = new CountDownTimer(24 * 60 * 60 * 1000, prefer.getIntervalTime() * 1000) {
                public void onTick(long millisUntilFinished) {

                    if (mCurlView.mCurrentIndex < recyclerView.getAdapter().getItemCount()) {

                        mCurlView.mCurrentIndex++;
                        // Reached only when a tick starts from the last spread; the index rewinds
                        // without turning the view.
                        if (mCurlView.mCurrentIndex == recyclerView.getAdapter().getItemCount()) {
                            isAutoPlayClicked = false;
                            ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
                            mCurlView.mCurrentIndex = -1;
                            timer.cancel();
                            stopBgSound();
                        } else {
                            recyclerView.smoothScrollToPosition(mCurlView.mCurrentIndex);
                            mCurlView.setCurrentIndex(mCurlView.mCurrentIndex);
                            // The view has already been turned to the last spread, so resetting
                            // mCurrentIndex to -1 leaves that spread showing while the next start
                            // begins at the cover.
                            if (mCurlView.mCurrentIndex == recyclerView.getAdapter().getItemCount() - 1) {
                                isAutoPlayClicked = false;
                                ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
                                mCurlView.mCurrentIndex = -1;
                                stopBgSound();
                                timer.cancel();
                            }
                        }
                    } else {
                        // The index was already past the end when the tick arrived, so auto-play
                        // stops and the position goes back to 0.
                        stopBgSound();
                        isAutoPlayClicked = false;
                        ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
                        mCurlView.mCurrentIndex = 0;
                        timer.cancel();
                        timer = null;
                    }

                    // The toggle button clears the stored auto-play status, and this check stops
                    // a timer still running on the next tick.
                    if (timer != null && !prefer.getCurentAutoPlayStatus()) {
                        isAutoPlayClicked = false;
                        ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
                        timer.cancel();
                        timer = null;
                    }
                }

                // Runs after 24 hours, and is also called directly by onPause, onStop and
                // onDestroy to reset the icon and cancel the timer.
                public void onFinish() {

                    ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
                    timer.cancel();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the album sound only when a path is present and is not the literal text "null", the
     * per-album status is on, and isMusic is true. The first two branches do the same thing, so
     * the background-play preference does not change the result. Otherwise the player is stopped
     * and the muted icon is shown.
     */
    void initPlaySound() {

        if ((sountpath.trim().length() > 0) && !(sountpath.equalsIgnoreCase("null"))) {
            if (prefer.getBgPlay() && prefer.getAlbumBgSoundCurrentStatus() && isMusic) {
                mPlayer.play(this, Uri.parse(sountpath));
                Log.e("Music :", sountpath);
                ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_up_white_24dp));

            } else if (prefer.getAlbumBgSoundCurrentStatus() && isMusic) {
                mPlayer.play(this, Uri.parse(sountpath));
                Log.e("Music :", sountpath);
                ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_up_white_24dp));

            } else {
                mPlayer.stop();
                ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off_white_24dp));
            }
        }
    }

    /**
     * Used by the music toggle and by hideshareslider; it checks the same path and status as
     * initPlaySound, but not the background-play preference.
     */
    void startBgSound() {

        if ((sountpath.trim().length() > 0) && !(sountpath.equalsIgnoreCase("null"))) {
            if (prefer.getAlbumBgSoundCurrentStatus() && isMusic) {
                mPlayer.play(this, Uri.parse(sountpath));
                Log.e("Music :", sountpath);
                ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_up_white_24dp));

            } else {
                mPlayer.stop();
                ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off_white_24dp));
            }
        }
    }

    /**
     * Only the mPlayer null check guards this method, so it is safe to call from the back handler
     * and from the lifecycle methods.
     */
    void stopBgSound() {

        if (mPlayer != null) {
            mPlayer.stop();
            ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off_white_24dp));
        }
    }

    /**
     * Static, so its value outlives one activity instance and carries over into the restart that
     * onResume may trigger.
     */
    static boolean isAutoPlayClicked = true;
    /**
     * Set in onStart from the screen state; playback only starts while it is true.
     */
    static boolean isMusic = false;

    @Override
    protected void onStart() {

        super.onStart();

        // PowerManager.isInteractive exists from API 20 (KITKAT_WATCH); older versions use
        // isScreenOn. In both branches the first two conditions both lead to initPlaySound, so
        // only a stored sound status of off skips it and shows the muted icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isMusic = pm.isInteractive();
            if (prefer.getBgPlay() && prefer.getAlbumBgSoundCurrentStatus()) {
                initPlaySound();
            } else if (prefer.getAlbumBgSoundCurrentStatus()) {
                initPlaySound();
            } else {
                ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off_white_24dp));
            }
        } else {
            isMusic = pm.isScreenOn();
            if (prefer.getBgPlay() && prefer.getAlbumBgSoundCurrentStatus()) {
                initPlaySound();
            } else if (prefer.getAlbumBgSoundCurrentStatus()) {
                initPlaySound();
            } else {
                ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off_white_24dp));
            }
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    /**
     * Stops the music, ends auto-play, and stores the position read back by onCreate. At index 0
     * nothing is written, so the earlier stored value stays. Otherwise the current index is
     * stored, or the current index plus 1 when it is below the stored value. Example: current 4
     * with stored 2 stores 4; current 4 with stored 6 stores 5.
     */
    @Override
    protected void onStop() {

        stopBgSound();

        if (timer != null) {
            // onFinish resets the icon and cancels the timer through the field, so it must run
            // before the field is cleared.
            timer.onFinish();
            timer = null;
        }

        if (mCurlView.mCurrentIndex != 0) {
            if (mCurlView.mCurrentIndex < prefer.getCurlCurrentIndex()) {
                prefer.setCurlCurentIndex(mCurlView.mCurrentIndex + 1);
            } else {
                prefer.setCurlCurentIndex(mCurlView.mCurrentIndex);
            }
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {

        try {
            if (mPlayer != null) {
                mPlayer.stop();
            }

            if (timer != null) {
                timer.onFinish();
                timer = null;
            }
            // mCurrentIndex is reset to 0 so a later onStop will not write a position for this
            // instance.
            mCurlView.mCurrentIndex = 0;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The music is stopped after the default back handling, which finishes the activity.
        super.onBackPressed();
        stopBgSound();
    }

    /**
     * Puts a full-size custom view in the toolbar and hides it. The toolbar's activated flag is
     * then used across the class to mean that the bars are shown.
     */
    private void setupactionbar() {
        setSupportActionBar(mToolbar = findViewById(R.id.actionBar));
        mToolbar.setActivated(false);
        View actionbarview = LayoutInflater.from(this).inflate(R.layout.action_bar_custom_new, null);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowTitleEnabled(false);
        bar.setCustomView(actionbarview, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        mToolbar.setVisibility(View.GONE);
    }

    /**
     * The overlay is fully transparent but still receives touches. Built-in pinch zoom is on
     * without the on-screen zoom buttons, and wide viewport with overview mode fits the page to
     * the view. It starts with the cover spread.
     */
    private void setupzoomview() {
        mWebview = findViewById(R.id.zoomview);
        mWebview.setAlpha(0.0f);
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setDisplayZoomControls(false);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.setWebViewClient(new ZoomClient());
        mWebview.setOnTouchListener(new ZoomGesture());
        loadzoomview(0);

    }

    /**
     * Maps a spread index to image paths: spread 0 shows image 0 alone, spread size/2 shows the
     * last image alone, and spread i shows images 2i-1 and 2i. Example with 10 images: spread 2
     * shows images 3 and 4, and spread 5 shows image 9. In the LANDSCAPED case the switch loads
     * portrait markup and then falls through to the landscape load below; PORTRAIT goes straight
     * there, and any other value returns without loading.
     */
    private void loadzoomview(int index) {
        switch (mAlbumtype) {
            case LANDSCAPED: {
                if (index == 0) {
                    mWebview.loadDataWithBaseURL("", SINGLEPAGE_PORTRAIT_HTML.replace("suntecimage1", "file://" + AlbumListAdapter.arrayImages.get(0)), "text/html", "utf-8", "");
                } else if (index == AlbumListAdapter.arrayImages.size() / 2) {
                    mWebview.loadDataWithBaseURL("", SINGLEPAGE_PORTRAIT_HTML.replace("suntecimage1", "file://" + AlbumListAdapter.arrayImages.get(AlbumListAdapter.arrayImages.size() - 1)), "text/html", "utf-8", "");
                } else {
                    mWebview.loadDataWithBaseURL("", DOUBLEPAGE_PORTRAIT_HTML.replace("suntecimage1", "file://" + AlbumListAdapter.arrayImages.get(index * 2 - 1)).replace("suntecimage2", "file://" + AlbumListAdapter.arrayImages.get(index * 2)), "text/html", "utf-8", "");
                }
                break;
            }
            case PORTRAIT:
                break;
            default:
                return;
        }
        // Both album types end up with the landscape page markup
        if (index != 0 && index != AlbumListAdapter.arrayImages.size() / 2) {
            mWebview.loadDataWithBaseURL("", DOUBLEPAGE_LANDSCAPE_HTML.replace("suntecimage1", "file://" + AlbumListAdapter.arrayImages.get(index * 2 - 1)).replace("suntecimage2", "file://" + AlbumListAdapter.arrayImages.get(index * 2)), "text/html", "utf-8", "");
        } else if (index == 0) {
            mWebview.loadDataWithBaseURL("", SINGLEPAGE_LANDSCAPE_HTML.replace("suntecimage1", "file://" + AlbumListAdapter.arrayImages.get(0)), "text/html", "utf-8", "");
        } else {
            mWebview.loadDataWithBaseURL("", SINGLEPAGE_LANDSCAPE_HTML.replace("suntecimage1", "file://" + AlbumListAdapter.arrayImages.get(AlbumListAdapter.arrayImages.size() - 1)), "text/html", "utf-8", "");
        }
    }

    /**
     * The slider starts off screen at x equal to mScreenWidth. Each button marks the activity for
     * a restart on return, highlights itself, and hands the share to ShareUtils or ContentSharer.
     * The message and social buttons also pass the first image path and the album code.
     */
    private void setupshareslider() {
        shareslider = findViewById(R.id.shareslider);
        shareslider.setX(mScreenWidth);
        whatsappbtn = findViewById(R.id.whatsappbtn);
        twitterbtn = findViewById(R.id.twitterbtn);
        msgbtn = findViewById(R.id.msgbtn);
        googleplusbtn = findViewById(R.id.googleplusbtn);
        mailbtn = findViewById(R.id.maibtn);
        fbbtn = findViewById(R.id.fbbtn);
        shareBody = "Click on the link to download app, https://play.google.com/store/apps/details?id=com.syvetec.evermorephotobook , View album using id= " + user_id;
        whatsappbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refreshActivity = true;
                setSelected("WhatsApp");
                ShareUtils.shareWhatsapp(CurlActivity.this, shareBody, "");
            }
        });
        twitterbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refreshActivity = true;
                setSelected("Twitter");
                ShareUtils.shareTwitter(CurlActivity.this, "", shareBody, "", "");
            }
        });
        msgbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refreshActivity = true;
                setSelected("Message");
                ContentSharer.shareit(CurlActivity.this, CurlActivity.this, user_id, pass, cover_img, "com.android.mms", "Message", mAlbumFolder.get(0), mAlbumCode, "http://album.example/Album/sample.zip");
            }
        });
        mailbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refreshActivity = true;
                setSelected("GMail");
                ShareUtils.shareGmail(CurlActivity.this, "Please view our E-Album on Memory Albums", shareBody);
            }
        });
        googleplusbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refreshActivity = true;
                setSelected("Google+");
                ContentSharer.shareit(CurlActivity.this, CurlActivity.this, user_id, pass, cover_img, "com.google.android.apps.plus", "Google+", mAlbumFolder.get(0), mAlbumCode, "http://album.example/Album/sample.zip");
            }
        });
        fbbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refreshActivity = true;
                setSelected("Facebook");
                ShareUtils.shareFacebook(CurlActivity.this, shareBody, shareBody);
            }
        });
    }

    /**
     * Clears all six highlights, then highlights the one whose name matches without regard to
     * case; an unknown name leaves them all cleared.
     */
    void setSelected(String selectedType) {

        whatsappbtn.setBackgroundResource(android.R.color.transparent);
        twitterbtn.setBackgroundResource(android.R.color.transparent);
        msgbtn.setBackgroundResource(android.R.color.transparent);
        mailbtn.setBackgroundResource(android.R.color.transparent);
        googleplusbtn.setBackgroundResource(android.R.color.transparent);
        fbbtn.setBackgroundResource(android.R.color.transparent);

        if (selectedType.equalsIgnoreCase("WhatsApp"))
            whatsappbtn.setBackgroundResource(android.R.color.darker_gray);
        else if (selectedType.equalsIgnoreCase("Twitter"))
            twitterbtn.setBackgroundResource(android.R.color.darker_gray);
        else if (selectedType.equalsIgnoreCase("Message"))
            msgbtn.setBackgroundResource(android.R.color.darker_gray);
        else if (selectedType.equalsIgnoreCase("GMail"))
            mailbtn.setBackgroundResource(android.R.color.darker_gray);
        else if (selectedType.equalsIgnoreCase("Google+"))
            googleplusbtn.setBackgroundResource(android.R.color.darker_gray);
        else if (selectedType.equalsIgnoreCase("Facebook"))
            fbbtn.setBackgroundResource(android.R.color.darker_gray);
    }

    /**
     * Decodes the first album image as ARGB_8888 and posts it with the Facebook ShareApi, passing
     * no result callback.
     */
    private void sharePhotoToFacebook() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap tempbitmap = BitmapFactory.decodeFile(mAlbumFolder.get(0), options);

        SharePhoto photo = new SharePhoto.Builder().setBitmap(tempbitmap).build();
        SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(photo).build();
        ShareApi.share(photoContent, null);

    }

    boolean islastIndex = false;

    /**
     * Slides the panel in until its right edge meets the screen edge, stops the music, and pushes
     * the music button left by the panel's width so the panel does not cover it.
     */
    private void showshareslider() {

        islastIndex = true;
        stopBgSound();
        shareslider.setActivated(true);
        shareslider.animate().x(mScreenWidth - shareslider.getWidth()).setInterpolator(new DecelerateInterpolator()).setDuration(300);

        ((RelativeLayout.LayoutParams) ivMusicBackground.getLayoutParams()).rightMargin = shareslider.getWidth();
    }

    /**
     * Does nothing unless the slider is showing. When it is, it clears the album-end flag,
     * restarts the music through the stored status, and parks the slider off screen again.
     */
    private void hideshareslider() {

        if (shareslider.isActivated()) {
            islastIndex = false;
            startBgSound();
            shareslider.animate().x(mScreenWidth).setInterpolator(new DecelerateInterpolator()).setDuration(300);
            shareslider.setActivated(false);
            ((RelativeLayout.LayoutParams) ivMusicBackground.getLayoutParams()).rightMargin = 0;
        }
    }

    /**
     * The creator view's activated flag records that the info texts are visible; hideInfo checks
     * it before hiding them.
     */
    private void showInfo() {
        txt_creator_name.setActivated(true);
        txt_contact_no.setVisibility(View.VISIBLE);
        txt_creator_name.setVisibility(View.VISIBLE);
        txt_page_no.setVisibility(View.VISIBLE);
    }

    private void hideInfo() {
        if (txt_creator_name.isActivated()) {
            txt_contact_no.setVisibility(View.GONE);
            txt_creator_name.setVisibility(View.GONE);
            txt_page_no.setVisibility(View.GONE);

            txt_creator_name.setActivated(false);
        }
    }

    class GestureTapDouble extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }
    }

    /**
     * A confirmed single tap, one that did not become a double tap, toggles both bars according to
     * the toolbar's activated flag.
     */
    class GestureTap extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            if (mToolbar.isActivated()) {
                hideactionbar();
            } else {
                showactionbar();
            }
            return false;
        }
    }

    /**
     * While the bars are shown the touch is passed on (showactionbar has nothing to do then), so
     * the strip can scroll and its items take clicks. While the bars are hidden, every touch is
     * consumed.
     */
    class ShowThumbnailGesture implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (mToolbar.isActivated()) {
                showactionbar();
                return false;
            }
            return true;
        }
    }

    /**
     * While zoomed in, the overlay becomes opaque, auto-play is cancelled, and the controls are
     * hidden. Otherwise the overlay stays transparent and touches pass through to the curl view. A
     * touch with two or more pointers is sent as an ACTION_UP copy, so a pinch ends any curl in
     * progress. Returning false lets the WebView still handle the pinch.
     */
    class ZoomGesture implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            detector.onTouchEvent(event);

            if (iszooming) {
                v.setAlpha(1.0f);
                isAutoPlayClicked = false;
                ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                ivMusicBackground.setVisibility(View.GONE);
                ivAutoPlay.setVisibility(View.GONE);
                txt_album_name.setVisibility(View.GONE);
            } else {
                v.setAlpha(0f);
                ivMusicBackground.setVisibility(View.VISIBLE);
                ivAutoPlay.setVisibility(View.VISIBLE);
                txt_album_name.setVisibility(View.VISIBLE);
                if (event.getPointerCount() < 2) {
                    mCurlView.onTouch(v, event);
                } else {
                    MotionEvent newevent = MotionEvent.obtainNoHistory(event);
                    newevent.setAction(MotionEvent.ACTION_UP);
                    mCurlView.onTouch(v, newevent);
                }
            }
            return false;
        }
    }

    /**
     * Feeds taps to the detector, then lets CurlView decide whether the touch is consumed.
     */
    class CurlViewTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            detector.onTouchEvent(event);
            return mCurlView.onTouch(v, event);
        }
    }

    /**
     * Hides the strip only after its slide-out animation ends, so the animation stays visible
     * while it runs.
     */
    class HideActionAnim implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

    private class ZoomClient extends WebViewClient {

        /**
         * The first reported scale becomes the baseline in initZoomScale; any later scale above it
         * counts as zooming in and hides the bars. Example: with a baseline of 1.0, a pinch to 1.6
         * sets iszooming, and a return to 1.0 clears it.
         */
        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {

            super.onScaleChanged(view, oldScale, newScale);
            Log.e("ZoomClient", oldScale + ":" + newScale);
            scaleFactor = newScale;
            if (initZoomScale == 0) {
                initZoomScale = newScale;
            } else {
                if (newScale > initZoomScale) {
                    iszooming = true;
                    if (mToolbar.isActivated()) {
                        hideactionbar();
                    }
                } else {
                    iszooming = false;
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // setInitialScale takes a percentage, so a current scale of 1.25 becomes 125; the next
            // spread loaded then opens at the same scale.
            view.setInitialScale((int) (view.getScale() * 100));
            super.onPageFinished(view, url);
        }
    }

    private void setupscrollzoom() {

    }

    /**
     * Runs when the cover is showing: hides the share slider, fills in the album info, and shifts
     * the curl view left. A portrait album moves by half the measured image width; a landscape
     * album moves by a quarter of the view width, so a 1200 px wide view goes to x = -300.
     */
    class CurlFront implements Runnable {

        @Override
        public void run() {

            hideshareslider();
            txt_creator_name.setText("By: " + album_creator);
            txt_page_no.setText("Sheets #" + (Integer.parseInt(album_pg) - 2));
            txt_contact_no.setText("+91-" + album_contact);

            if (mAlbumtype == CurlView.ALBUMTYPE.PORTRAIT) {
                mCurlView.animate().x(-mActualimgwidth / 2).setDuration(300);
            } else {
                mCurlView.animate().x(-mCurlView.getWidth() / 4).setDuration(300);
            }
        }
    }

    /**
     * Runs for any inner spread: clears the info texts to a single space and returns the curl view
     * to x = 0.
     */
    class CenterCurl implements Runnable {

        @Override
        public void run() {

            hideshareslider();
            txt_creator_name.setText(" ");
            txt_page_no.setText(" ");
            txt_contact_no.setText(" ");

            mCurlView.animate().x(0).setDuration(300);
        }
    }

    /**
     * Mirror of CurlFront for the last spread: shows the share slider and shifts the curl view
     * right by the same amounts.
     */
    class CurlBack implements Runnable {

        @Override
        public void run() {
            showshareslider();
            txt_creator_name.setText("By: " + album_creator);
            txt_page_no.setText("Sheets #" + (Integer.parseInt(album_pg) - 2));
            txt_contact_no.setText("+91-" + album_contact);
            if (mAlbumtype == CurlView.ALBUMTYPE.PORTRAIT) {
                mCurlView.animate().x(mActualimgwidth / 2).setDuration(300);
            } else {
                mCurlView.animate().x(mCurlView.getWidth() / 4).setDuration(300);
            }
        }
    }

    /**
     * runOnUiThread runs the work at once on the UI thread and posts it otherwise, so these three
     * can be called from any thread.
     */
    private void onReachCover() {

        runOnUiThread(new CurlFront());
    }

    private void onReachEnd() {

        runOnUiThread(new CurlBack());
    }

    private void onReachDefault() {

        runOnUiThread(new CenterCurl());
    }

    /**
     * Uses the same baseline comparison as ZoomClient.onScaleChanged, without hiding the bars.
     */
    private void onScale(float scale) {

        if (scale > initZoomScale) {
            iszooming = true;
        } else {
            iszooming = false;
        }
    }

    class ImageSizeMeasureListener implements ImageMeasureListener {

        /**
         * Truncates the measured width to whole pixels; CurlFront and CurlBack use it for portrait
         * albums.
         */
        @Override
        public void onActualWidthCalculated(float width) {

            mActualimgwidth = (int) width;
        }
    }

    private class SizeChangedObserver implements CurlView.SizeChangedObserver {

        /**
         * Width equal to or greater than height (a square view included) gives two-page mode,
         * which also reapplies the cover shift; a taller view gives one-page mode with equal
         * margins.
         */
        @Override
        public void onSizeChanged(int w, int h) {

            if (w >= h) {
                mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
                mCurlView.setMargins(.1f, .05f, .1f, .05f);
                onReachCover();
            } else {
                mCurlView.setViewMode(CurlView.SHOW_ONE_PAGE);
                mCurlView.setMargins(.1f, .1f, .1f, .1f);
            }
        }

        @Override
        public void onPageChanged(final int index) {

            Log.d("onPageChanged", "index*********** " + index);
            // The flip sound plays only when the spread index actually changes and the page-curl
            // sound preference is on.
            if (mCurrentpageindex != index && prefer.getCurlPlay()) {
                MediaPlayer flipSound = MediaPlayer.create(CurlActivity.this, R.raw.pageflipsound);
                // Each flip has its own player, released once its sound has played.
                flipSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                flipSound.start();
            }
            mCurrentpageindex = index;
            // The zoom markup reload and the thumbnail focus both touch views, so they run on the
            // UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    loadzoomview(index);
                    mRecyclerAdapter.setFocussedItem(index);
                    if (index == 1) {
                        setupscrollzoom();
                    }
                }
            });
            // Spread indexes match the thumbnail positions. With 10 images, index 0 triggers the
            // cover layout, index 5 the end layout, and indexes 1 to 4 the centred layout.
            if (index == 0) {
                onReachCover();
            } else if (index == AlbumListAdapter.arrayImages.size() / 2) {
                onReachEnd();
            } else {
                onReachDefault();
            }
        }
    }

    /**
     * Callback that CurlView receives through setImageMeasureListener to report the drawn image
     * width.
     */
    interface ImageMeasureListener {

        void onActualWidthCalculated(float width);
    }

    /**
     * Page i takes image 2i as its front and image 2i+1 as its back. Example: 10 images give 5
     * pages, and page 4 uses images 8 and 9. The thumbnail strip counts one more item than this,
     * because the cover and the last page each stand alone there.
     */
    private class PageProvider implements CurlView.PageProvider {

        // Image file paths.
        private ArrayList<String> mBitmapIds = mAlbumFolder;

        @Override
        public int getPageCount() {

            return mBitmapIds.size() / 2;
        }

        /**
         * Draws one album image into an inflated page layout sized exactly to the texture and
         * returns it as a bitmap. Even indexes use the right-hand layout, odd ones the left-hand
         * layout, and back sides are mirrored first. The caption reads "#(index-1)/(album_pg-2)",
         * so index 4 with album_pg "12" shows "#3/10". Captions are hidden for indexes 0 and 1,
         * for the last image, and for the second-to-last image when its path contains "White".
         */
        private Bitmap loadBitmap(int width, int height, int index, int side) {

            Drawable drawable = Drawable.createFromPath(mBitmapIds.get(index));
            if (side == CurlPage.SIDE_BACK) {
                drawable = flip((BitmapDrawable) drawable);
            }
            View inflate;
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (index % 2 == 0) {
                inflate = mInflater.inflate(R.layout.curl_with_text_right, null);
                TextView txt_name = inflate.findViewById(R.id.txt_right_name);
                ImageView imgcurl = inflate.findViewById(R.id.curl_right_img);
                imgcurl.setScaleType(ImageView.ScaleType.FIT_XY);
                imgcurl.setBackgroundColor(getResources().getColor(R.color.primaryColor));
                imgcurl.setImageDrawable(drawable);
                if (index == 0 || index == (mBitmapIds.size() - 2)) {
                    if (index == 0) {
                        txt_name.setVisibility(View.GONE);
                    }
                    if (index == (mBitmapIds.size() - 2)) {
                        if (mBitmapIds.get(index).contains("White")) {
                            txt_name.setVisibility(View.GONE);
                        } else {
                            txt_name.setVisibility(View.VISIBLE);
                            txt_name.setText("#" + (index - 1) + "/" + ((Integer.parseInt(album_pg)) - 2));
                        }
                    }
                } else {
                    txt_name.setVisibility(View.VISIBLE);
                    txt_name.setText("#" + (index - 1) + "/" + ((Integer.parseInt(album_pg)) - 2));
                }
            } else {
                inflate = mInflater.inflate(R.layout.curl_with_text_left, null);
                ImageView imgcurl = inflate.findViewById(R.id.curl_left_img);
                TextView txt_name = inflate.findViewById(R.id.txt_left_name);
                imgcurl.setScaleType(ImageView.ScaleType.FIT_XY);
                imgcurl.setBackgroundColor(getResources().getColor(R.color.primaryColor));
                imgcurl.setImageDrawable(drawable);
                if (index == 1 || index == (mBitmapIds.size() - 1)) {
                    txt_name.setVisibility(View.GONE);
                } else {
                    txt_name.setVisibility(View.VISIBLE);
                    txt_name.setText("#" + (index - 1) + "/" + ((Integer.parseInt(album_pg)) - 2));
                }
            }
            // The layout is measured and laid out by hand because it is never attached to a
            // window; without this its width and height would stay 0.
            inflate.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
            Bitmap b;
            try {
                b = Bitmap.createBitmap(inflate.getWidth(), inflate.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (java.lang.OutOfMemoryError e) {
                // If a full-size ARGB_8888 bitmap does not fit in memory, the page is retried at
                // half width and half height in RGB_565, which uses 2 bytes per pixel instead of
                // 4.
                b = Bitmap.createBitmap(inflate.getWidth() / 2, inflate.getHeight() / 2, Bitmap.Config.RGB_565);
            } catch (Exception error) {
                error.printStackTrace();
                b = null;
            }
            // Background layers go down first: the primary colour, then a light grey rectangle of
            // the requested size, and finally the inflated layout drawn on top.
            b.eraseColor(getResources().getColor(R.color.primaryColor));

            Canvas canvas = new Canvas(b);
            Rect r = new Rect(0, 0, width, height);

            Paint paint = new Paint();
            paint.setColor(0xFFC0C0C0);

            canvas.drawRect(r, paint);
            drawable.setBounds(r);

            inflate.draw(canvas);
            return b;
        }

        /**
         * Each curl page pulls two consecutive images; any failure is only logged, so the page
         * keeps whatever texture it already had.
         */
        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {

            try {
                Bitmap front = loadBitmap(width, height, index * 2, CurlPage.SIDE_FRONT);
                Bitmap back = loadBitmap(width, height, index * 2 + 1, CurlPage.SIDE_BACK);
                page.setTexture(front, CurlPage.SIDE_FRONT);
                page.setTexture(back, CurlPage.SIDE_BACK);
                Log.d("updatepage", "page***************** " + index);
            } catch (Exception e) {
                Log.d("Error", e.getMessage());
            }
        }
    }

    /**
     * Slides the toolbar up by its own height and the strip down by its own height. Fill-after
     * keeps both in their end position, and the strip is set GONE when its animation ends.
     */
    private void hideactionbar() {

        TranslateAnimation topbaranimation = new TranslateAnimation(0, 0, 0, -mToolbar.getHeight());
        topbaranimation.setDuration(300);
        topbaranimation.setInterpolator(new DecelerateInterpolator());
        topbaranimation.setFillAfter(true);
        TranslateAnimation bottombaranimation = new TranslateAnimation(0, 0, 0, recyclerView.getHeight());
        bottombaranimation.setDuration(300);
        bottombaranimation.setInterpolator(new DecelerateInterpolator());
        bottombaranimation.setFillAfter(true);
        mToolbar.startAnimation(topbaranimation);
        recyclerView.startAnimation(bottombaranimation);
        bottombaranimation.setAnimationListener(new HideActionAnim());
        mToolbar.setActivated(false);
    }

    /**
     * Runs only when the bars are not already shown. The toolbar itself is kept GONE, so only the
     * thumbnail strip visibly slides up, but the activated flag still records the bars as shown.
     */
    private void showactionbar() {

        if (mToolbar.isActivated() == false) {
            TranslateAnimation topbaranimation = new TranslateAnimation(0, 0, -mToolbar.getHeight(), 0);
            topbaranimation.setDuration(300);
            topbaranimation.setInterpolator(new DecelerateInterpolator());
            topbaranimation.setFillAfter(true);
            mToolbar.setVisibility(View.GONE);

            TranslateAnimation bottombaranimation = new TranslateAnimation(0, 0, recyclerView.getHeight(), 0);
            bottombaranimation.setDuration(300);
            bottombaranimation.setInterpolator(new DecelerateInterpolator());
            bottombaranimation.setFillAfter(true);
            recyclerView.setVisibility(View.VISIBLE);
            mToolbar.startAnimation(topbaranimation);
            recyclerView.startAnimation(bottombaranimation);
            mToolbar.setActivated(true);
        }
    }

    /**
     * Set to the album name in onCreate and passed to ContentSharer as the album code.
     */
    private String mAlbumCode;
    TextView txt_album_name;
    TextView txt_creator_name;
    TextView txt_contact_no;
    TextView txt_page_no;
    private String[] mAlbumImages = null;
    private int mCurrentselection = 0;
    /**
     * Set by ImageSizeMeasureListener and used for the portrait cover and end shifts.
     */
    private int mActualimgwidth = 0;
    /**
     * Decided by calculatedefaultimagesize from the first image; it selects the zoom markup, the
     * thumbnail layout and the cover shift.
     */
    private CurlView.ALBUMTYPE mAlbumtype = CurlView.ALBUMTYPE.LANDSCAPED;
    private boolean iszooming = false;
    /**
     * Last spread index seen by onPageChanged; it stops a repeated report of the same index from
     * playing the flip sound again.
     */
    private int mCurrentpageindex = 0;
    /**
     * Zero means no baseline yet; the first scale change from the zoom WebView fills it.
     */
    private float initZoomScale = 0;

    class HideRecycler implements Runnable {

        @Override
        public void run() {

            hideactionbar();
        }
    }

    /**
     * hideactionbar wrapped as a Runnable so it can be posted.
     */
    private Runnable mActionbarhiderunnable = new HideRecycler();

    /**
     * Ends auto-play through onFinish, so the play icon is shown again after a pause.
     */
    @Override
    public void onPause() {

        super.onPause();
        mCurlView.onPause();
        if (timer != null) {
            timer.onFinish();
            timer = null;
        }

    }

    public void finishCurl() {

        finish();
    }

    /**
     * Set from the "sountpath" extra; an empty value or the text "null" keeps the music off.
     */
    public static String sountpath = "";

    @Override
    public void onResume() {

        super.onResume();
        // Clearing first keeps arr_img_new an exact copy of CoverPage.arr_img after every resume.
        arr_img_new.clear();
        for (int i = 0; i < CoverPage.arr_img.size(); i++) {
            arr_img_new.add(CoverPage.arr_img.get(i));
        }
        no = arr_img_new.size();

        // After a share returns, finish() followed by startActivity with the same intent rebuilds
        // the screen. The new instance starts with refreshActivity false, so it does not restart
        // again.
        if (refreshActivity) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /**
     * Sets up the strip with CurlThumbAdapter over arr_img_new instead of MyRecyclerAdapter; a
     * tapped thumbnail turns the curl view to the same position.
     */
    void getArrayList() {

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CurlThumbAdapter(arr_img_new, CurlActivity.this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0));
        recyclerView.getAdapter().notifyDataSetChanged();
        adapter.setOnItemClickListener(new CurlThumbAdapter.ClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                mCurlView.setCurrentIndex(position);
            }
        });
    }

    /**
     * Gives each item the same left and right gap; with 0 the thumbnails touch.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {

            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = space;
            outRect.right = space;
        }
    }

    /**
     * The cover panel takes half the screen width, and each share button becomes a square 10% of
     * the screen height on a side; a 1920 px tall screen gives 192 x 192 buttons.
     */
    void setLayout() {

        RelativeLayout.LayoutParams lparm = (RelativeLayout.LayoutParams) linear_cover.getLayoutParams();
        lparm.width = SCREEN_WIDTH / 2;

        RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams) whatsappbtn.getLayoutParams();
        lparam.height = (SCREEN_HEIGHT * 10) / 100;
        lparam.width = (SCREEN_HEIGHT * 10) / 100;

        RelativeLayout.LayoutParams lparamtwitter = (RelativeLayout.LayoutParams) twitterbtn.getLayoutParams();
        lparamtwitter.height = (SCREEN_HEIGHT * 10) / 100;
        lparamtwitter.width = (SCREEN_HEIGHT * 10) / 100;

        RelativeLayout.LayoutParams lparamfb = (RelativeLayout.LayoutParams) fbbtn.getLayoutParams();
        lparamfb.height = (SCREEN_HEIGHT * 10) / 100;
        lparamfb.width = (SCREEN_HEIGHT * 10) / 100;

        RelativeLayout.LayoutParams lparamemail = (RelativeLayout.LayoutParams) mailbtn.getLayoutParams();
        lparamemail.height = (SCREEN_HEIGHT * 10) / 100;
        lparamemail.width = (SCREEN_HEIGHT * 10) / 100;

        RelativeLayout.LayoutParams lparammsg = (RelativeLayout.LayoutParams) msgbtn.getLayoutParams();
        lparammsg.height = (SCREEN_HEIGHT * 10) / 100;
        lparammsg.width = (SCREEN_HEIGHT * 10) / 100;

        RelativeLayout.LayoutParams lparamgp = (RelativeLayout.LayoutParams) googleplusbtn.getLayoutParams();
        lparamgp.height = (SCREEN_HEIGHT * 10) / 100;
        lparamgp.width = (SCREEN_HEIGHT * 10) / 100;
    }

    /**
     * Only the first image decides the album type: height equal to or greater than width, a square
     * included, means PORTRAIT. Example: an 800 x 600 first image keeps LANDSCAPED.
     */
    private void calculatedefaultimagesize() {

        Drawable drawable = Drawable.createFromPath(AlbumListAdapter.arrayImages.get(0));
        mimgWidth = drawable.getIntrinsicWidth();
        mimgHeight = drawable.getIntrinsicHeight();
        mAlbumtype = CurlView.ALBUMTYPE.LANDSCAPED;
        if (mimgHeight >= mimgWidth) {
            drawable = Drawable.createFromPath(AlbumListAdapter.arrayImages.get(0));
            mimgWidth = drawable.getIntrinsicWidth();
            mimgHeight = drawable.getIntrinsicHeight();
            mAlbumtype = CurlView.ALBUMTYPE.PORTRAIT;
        }
    }

    /**
     * preScale(-1, 1) mirrors the bitmap left to right. The density is set to 160 dpi because the
     * deprecated BitmapDrawable(Bitmap) constructor has no Resources to take a density from.
     */
    @SuppressWarnings("deprecation")
    BitmapDrawable flip(BitmapDrawable d) {

        Matrix m = new Matrix();
        m.preScale(-1, 1);
        Bitmap src = d.getBitmap();
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
        dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return new BitmapDrawable(dst);
    }

    /**
     * One item per spread, using the same mapping as loadzoomview. The focused item shows as
     * selected, and a tapped item turns the curl view to that spread.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.CustomViewHolder> {
        private ArrayList<String> feedItemList = null;
        private Context mContext;
        private int mFocusseditem = 0;

        public MyRecyclerAdapter(Context context, ArrayList<String> feedItemList) {

            this.feedItemList = feedItemList;
            this.mContext = context;
        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View view;
            if (mAlbumtype == CurlView.ALBUMTYPE.LANDSCAPED) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_thumb_portrait, viewGroup, false);
                view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_thumb_portrait, viewGroup, false);
                view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

            String feedItem = feedItemList.get(i);

            // Thumbnails are 140 px tall with a width from the first image's aspect ratio; an 800
            // x 600 album gives 140 * 1.333 = 186 px after truncation.
            int height = 140;
            int width = (int) (height * ((double) mimgWidth / mimgHeight));

            // The cover and the last item show one image, and the second view is cleared because
            // holders are reused; every other item shows images 2i-1 and 2i.
            if (i == 0) {
                try {
                    Picasso.with(mContext).load("file://" + feedItemList.get(0)).resize(width, height).into(customViewHolder.imageView1);
                    customViewHolder.imageView2.setImageDrawable(null);
                } catch (Exception e) {}
            } else if ((i + 1) == getItemCount()) {
                Picasso.with(mContext).load("file://" + feedItemList.get(feedItemList.size() - 1)).resize(width, height).into(customViewHolder.imageView1);
                customViewHolder.imageView2.setImageDrawable(null);
            } else {
                Picasso.with(mContext).load("file://" + feedItemList.get(i * 2 - 1)).resize(width, height).into(customViewHolder.imageView1);
                Picasso.with(mContext).load("file://" + feedItemList.get(i * 2)).resize(width, height).into(customViewHolder.imageView2);
            }

            if (i == mFocusseditem) {
                customViewHolder.container.setSelected(true);
            } else {
                customViewHolder.container.setSelected(false);
            }

        }

        @Override
        public int getItemCount() {

            // Spreads are images/2 plus 1, with 0 for an empty list; 10 images give 6 items, which
            // is also the bound that auto-play counts against.
            return (feedItemList.size() != 0 ? feedItemList.size() / 2 + 1 : 0);
        }

        public class CustomViewHolder extends RecyclerView.ViewHolder {

            protected ImageView imageView1, imageView2;
            protected View container;

            public CustomViewHolder(View view) {

                super(view);
                this.imageView1 = view.findViewById(R.id.img1);
                this.imageView2 = view.findViewById(R.id.img2);

                container = view.findViewById(R.id.container);
                container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Taps only act while the bars are shown. The old and new focused items
                        // are both redrawn, and the curl view jumps to the tapped spread.
                        if (mToolbar.isActivated()) {
                            notifyItemChanged(mFocusseditem);
                            mFocusseditem = getLayoutPosition();
                            notifyItemChanged(mFocusseditem);
                            mCurlView.setCurrentIndex(getLayoutPosition());
                        }
                    }
                });
            }
        }

        /**
         * Called from onPageChanged on the UI thread. The previously focused item is redrawn first
         * so only one item stays highlighted, then the strip scrolls to bring the new one into
         * view.
         */
        public void setFocussedItem(int index) {

            notifyItemChanged(mFocusseditem);
            mFocusseditem = index;

            notifyItemChanged(mFocusseditem);
            Log.d("setfocus", "index********* " + index);
            recyclerView.smoothScrollToPosition(index);
        }
    }
}
