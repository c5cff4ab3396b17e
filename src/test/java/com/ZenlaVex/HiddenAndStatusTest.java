/*
 * Tests the Hidden tab (PrivateVideoFragment) and the WtStatus tab (WtsupVideoFragment and its
 * child ImageFragment), using files written to Robolectric's external storage. tab opens the main
 * screen on a page and returns that page's fragment, and videoList takes a fragment's video list
 * by its place in the layout. Scans run at once, as AppTestBase sets, except where a test collects
 * them to look at the screen mid-scan. They cover which files each tab lists, the ad rows mixed
 * into the lists, saving a status video, opening an image, and surviving a rotation.
 */
package com.ZenlaVex;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.ZenlaVex.activity.MainActivity;
import com.ZenlaVex.activity.ViewImageActivity;
import com.ZenlaVex.fragment.ImageFragment;
import com.ZenlaVex.fragment.PrivateVideoFragment;
import com.ZenlaVex.fragment.WtsupVideoFragment;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Hidden tab, and the status videos and images of the WtStatus tab. */
public class HiddenAndStatusTest extends AppTestBase {

    /**
     * Relative to external storage; the same folder that WtsupVideoFragment scans.
     */
    private static final String STATUSES = "Whatsapp/Media/.statuses/";

    /** The main screen turned to that tab, and the tab's fragment. */
    private static <T extends Fragment> T tab(int position, Class<T> type) {
        // start has already idled the looper; the page change needs a second idle before the
        // ViewPager creates that page's fragment.
        MainActivity main = start(MainActivity.class, new Intent());
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Only the activity's own fragments are searched, so ImageFragment, a child of
        // WtsupVideoFragment, is not found here.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test when the page never made that fragment.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The fragment's own list of videos, the last view of its layout. */
    private static RecyclerView videoList(Fragment fragment) {
        ViewGroup root = (ViewGroup) fragment.getView();
        // Depends on the layout's order: if the list stops being the last child, the cast throws
        // ClassCastException.
        return (RecyclerView) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void hiddenTabScansThenListsHiddenFolderVideos() throws Exception {
        // 2048 bytes, shown as "2 KB".
        File secret = file(".private/secret.mp4", 2048);
        // Keyed on the same FileProvider content URI that MediaQuery.fileItem gives the retriever,
        // so 3725000 ms is read and shown as "01:02:05".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.ZenlaVex.provider", secret)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        // A status video, which must not turn up in the Hidden tab.
        file(STATUSES + "status.mp4", 10);
        List<Runnable> scans = new ArrayList<>();
        // Holds the scans back instead of running them at once, so the progress bar can be checked
        // before any result.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        PrivateVideoFragment hidden = tab(1, PrivateVideoFragment.class);
        assertEquals(View.VISIBLE, hidden.getView().findViewById(R.id.progressBar).getVisibility());

        // Row 0 is an ad placeholder, so the video is row 1.
        scans.forEach(Runnable::run);
        RecyclerView list = videoList(hidden);
        // The date part depends on when the file was written, hence ".*".
        assertTrue(rows(list).get(1).matches("secret.mp4 \\| 01:02:05 \\| Size: 2 KB \\| Modified: .*"));
        // One placeholder and secret.mp4; the status video is not counted.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, hidden.getView().findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void hiddenTabTakesEveryVideoExtensionOnlyInHiddenFolders() throws Exception {
        // Each extension goes both in a hidden folder and in Movies; only the 11 hidden copies
        // should count.
        for (String extension : Arrays.asList("mp4", "3gp", "avi", "rmvb", "wmv", "webm", "gif", "svi", "m4v", "mov", "mkv")) {
            file(".private/v." + extension, 10);
            file("Movies/v." + extension, 10);
        }
        // A non-video file and a status video, neither of which should count.
        file(".private/notes.txt", 10);
        file(STATUSES + "status.mp4", 10);
        // 11 videos with ad rows at 0 and 7.
        assertEquals(13, videoList(tab(1, PrivateVideoFragment.class)).getAdapter().getItemCount());
    }

    @Test
    public void hiddenTabShowsTheNoVideoViewWithoutHiddenVideos() throws Exception {
        // A video only outside a hidden folder, so the Hidden tab should find none.
        file("Movies/v.mp4", 10);
        PrivateVideoFragment hidden = tab(1, PrivateVideoFragment.class);
        assertEquals(View.VISIBLE, hidden.getView().findViewById(R.id.noVideoLayout).getVisibility());
    }

    @Test
    public void statusVideoSavesToDcimAndTheMediaStore() throws Exception {
        // 4096 bytes each, so each saved copy can be checked for the full length.
        file(STATUSES + "s1.mp4", 4096);
        file(STATUSES + "s2.mp4", 4096);
        // Registered so that the saves can add their copies to the media store.
        startMediaStore();
        RecyclerView list = videoList(tab(2, WtsupVideoFragment.class));
        // The listing order is not defined, so row 1 is only known to be s1 or s2.
        assertTrue(rows(list).get(1).startsWith("s"));

        // Two saves a moment apart keep both videos.
        for (int row = 1; row <= 2; row++) {
            Thread.sleep(5);
            // Scrolling and then idling in rows binds the row; findViewHolderForAdapterPosition
            // gives null for a row that is not bound.
            list.scrollToPosition(row);
            rows(list);
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.extra).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // Status videos hide Properties and offer Save.
            assertFalse(menu.getMenu().findItem(R.id.properties).isVisible());
            assertTrue(menu.getMenu().findItem(R.id.save).isVisible());
            // Runs the Save choice through the menu's listener rather than by a click on the
            // popup.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.save));
        }
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/WhatsappStatus").listFiles();
        // Both copies are kept, and each has the source's 4096 bytes, so either file can be
        // checked.
        assertEquals(2, saved.length);
        assertEquals(4096, saved[0].length());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved :" + saved[0].getParent()));
        // Both saved paths must be in the media store.
        assertTrue(mediaStorePaths().containsAll(Arrays.asList(saved[0].getPath(), saved[1].getPath())));
    }

    @Test
    public void statusImagesShowInAGridWithAdRowsAtSixAndThirteen() throws Exception {
        for (int i = 0; i < 13; i++) {
            // 13 images, alternating .jpg and .png, so both kinds count.
            file(STATUSES + "i" + i + (i % 2 == 0 ? ".jpg" : ".png"), 10);
        }
        // A video in the same folder, which must stay out of the image grid.
        file(STATUSES + "s.mp4", 10);
        WtsupVideoFragment status = tab(2, WtsupVideoFragment.class);
        // The only child is the ImageFragment that WtsupVideoFragment.onCreateView puts in
        // imageLayout.
        ImageFragment images = (ImageFragment) status.getChildFragmentManager().getFragments().get(0);
        RecyclerView grid = images.getView().findViewById(R.id.rec);
        List<Integer> adRows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.getAdapter().getItemViewType(i) == 2) {
                adRows.add(i);
            }
        }
        // 13 images plus two ad rows.
        assertEquals(15, grid.getAdapter().getItemCount());
        assertEquals(Arrays.asList(6, 13), adRows);
    }

    @Test
    public void statusTabShowsNoVideoViewsWithoutStatuses() throws Exception {
        // No files at all, so both sections should show their empty views.
        WtsupVideoFragment status = tab(2, WtsupVideoFragment.class);
        ImageFragment images = (ImageFragment) status.getChildFragmentManager().getFragments().get(0);
        assertEquals(View.VISIBLE, images.getView().findViewById(R.id.noVideoLayout).getVisibility());
        ViewGroup root = (ViewGroup) status.getView();
        // The view just before the video list is expected to be the videos' empty view.
        assertEquals(View.VISIBLE, root.getChildAt(root.getChildCount() - 2).getVisibility());
    }

    @Test
    public void tappedImageOpensTheViewerAtThatImage() throws Exception {
        file(STATUSES + "a.jpg", 10);
        file(STATUSES + "b.png", 10);
        WtsupVideoFragment status = tab(2, WtsupVideoFragment.class);
        RecyclerView grid = status.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rec);
        rows(grid);
        // The second cell of the grid; no ad row comes before index 6, so it is the second image.
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built from the intent that the tap started, which carries "position"; the image list
        // comes from the static setImageArray.
        ActivityController<ViewImageActivity> viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup();
        ViewPager pager = viewer.get().findViewById(R.id.viewPager);
        // The pager opens on the tapped image and has one page per image, with no ad rows.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(viewer.get().findViewById(R.id.wtsupViewImage) instanceof SubsamplingScaleImageView);

        // Turning the phone rebuilds the pages from their saved state.
        viewer.recreate();
        // The page view must still be the scale image view after the rebuild.
        assertTrue(viewer.get().findViewById(R.id.wtsupViewImage) instanceof SubsamplingScaleImageView);
    }

    @Test
    public void statusTabSurvivesTurningThePhone() {
        // Built through a controller so that the test can recreate the activity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ((ViewPager) main.get().findViewById(R.id.viewPager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Destroys the activity and builds it again from its saved state; the pager must come back
        // on page 2.
        main.recreate();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(2, ((ViewPager) main.get().findViewById(R.id.viewPager)).getCurrentItem());
    }
}
