/*
 * Checks how folders and videos are found and shown: the videos tab's folder list, a folder's
 * screen, its sort orders, search, text formats and where ad rows fall. Most tests write files,
 * start the media store so it indexes them, and open the tab or a folder. The sort and format
 * tests instead insert rows with chosen dates, durations and sizes and call MediaQuery directly.
 */
package com.ZenlaVex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.ZenlaVex.activity.MainActivity;
import com.ZenlaVex.activity.VideoListActivity;
import com.ZenlaVex.model.MediaQuery;
import com.ZenlaVex.model.VideoItem;
import com.ZenlaVex.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The folders, one folder's videos, their order, search and the ad rows. */
public class VideoFolderTest extends AppTestBase {

    @Test
    public void videosTabListsEachFolderWithItsCountBelowAnAdRow() throws Exception {
        file("Camera/a.mp4", 10);
        file("Camera/b.mp4", 10);
        file("Movies/c.mkv", 10);
        // notes.txt has no video type, so it is not indexed; Movies shows the singular "1 Video".
        file("Movies/notes.txt", 10);
        startMediaStore();
        RecyclerView folders = videosTab();
        assertEquals(Arrays.asList("", "Camera | 2 Videos", "Movies | 1 Video"), rows(folders));
        // No ad comes, so the ad row's card is hidden.
        assertEquals(View.GONE, folders.getChildAt(0).findViewById(R.id.adsroot).getVisibility());
    }

    @Test
    public void videosTabShowsTheNoVideoViewWithoutVideos() {
        startMediaStore();
        // An empty store and an empty intent make MainActivity show its no-video layout.
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noVideoLayout).getVisibility());
    }

    @Test
    public void folderOpensWithItsNameAndVideosAndGoesBack() throws Exception {
        // 3 × 1024 bytes is shown as 3 KB.
        file("Camera/clip.mp4", 3 * 1024);
        startMediaStore();
        VideoListActivity list = openFolder(videosTab(), 1);
        Toolbar toolbar = list.findViewById(R.id.toolbar2);
        assertEquals("Camera", toolbar.getTitle());
        // Every TextView in the toolbar, the title among them, must use the app's font file.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                ShadowLegacyTypeface font = Shadow.extract(((TextView) toolbar.getChildAt(i)).getTypeface());
                assertEquals("Titillium-RegularUpright.otf", font.getFontDescription().getFamilyName());
            }
        }
        String row = rows(list.findViewById(R.id.rec)).get(1);
        // The date has two digits, two digits and a four-digit year.
        assertTrue(row, row.matches("clip.mp4 \\| 00:00 \\| Size: 3 KB \\| Modified: \\d\\d-\\d\\d-\\d{4}"));

        // The home button finishes the folder screen.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    @Test
    public void sortChoiceIsCheckedSavedAndShownAtOnce() throws Exception {
        file("Camera/b.mp4", 10);
        // b.mp4 keeps the current time and a.mp4 is set 1 s after the epoch, so newest first gives
        // b then a.
        file("Camera/a.mp4", 10).setLastModified(1000);
        startMediaStore();
        VideoListActivity list = openFolder(videosTab(), 1);
        RecyclerView rec = list.findViewById(R.id.rec);
        assertEquals(Arrays.asList("", "b.mp4", "a.mp4"), names(rec));
        assertTrue(menu(list).findItem(R.id.dnf).isChecked());

        // faz is sort order 4, name ascending. It is saved in preferences, and a screen started
        // again from the same intent reads it back and checks the item.
        menu(list).performIdentifierAction(R.id.faz, 0);
        assertEquals(Arrays.asList("", "a.mp4", "b.mp4"), names(rec));
        assertTrue(menu(list).findItem(R.id.faz).isChecked());
        assertEquals(4, PreferenceUtil.getInstance(list).getSortOrder());
        VideoListActivity reopened = start(VideoListActivity.class, list.getIntent());
        assertTrue(menu(reopened).findItem(R.id.faz).isChecked());
        assertEquals(Arrays.asList("", "a.mp4", "b.mp4"), names(reopened.findViewById(R.id.rec)));
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndClearingShowsAll() throws Exception {
        file("Camera/Beach.mp4", 10);
        file("Camera/party.mp4", 10);
        startMediaStore();
        VideoListActivity list = openFolder(videosTab(), 1);
        RecyclerView rec = list.findViewById(R.id.rec);
        SearchView search = (SearchView) menu(list).findItem(R.id.search).getActionView();

        search.setQuery("bEA", false);
        // Filtering is asynchronous, so waitFor polls. "bEA" matches Beach.mp4 regardless of case.
        waitFor(() -> names(rec).equals(Arrays.asList("Beach.mp4")));
        search.setQuery("", false);
        waitFor(() -> names(rec).size() == 2);
    }

    @Test
    public void eachSortOrderOrdersTheFolder() {
        startMediaStore();
        // date b<d<a<c, duration d<b<c<a, size c<d<b<a: each order gives its own sequence.
        insertVideo("Movies/a.mp4", 3000, 4000, 4);
        insertVideo("Movies/b.mp4", 1000, 2000, 3);
        insertVideo("Movies/c.mp4", 4000, 3000, 1);
        insertVideo("Movies/d.mp4", 2000, 1000, 2);
        MediaQuery query = new MediaQuery(RuntimeEnvironment.getApplication());
        // All four rows share the Movies folder, so the only folder's bucket id selects them.
        String bucket = query.getfolderList().get(0).bid;
        // Orders 0–7 are date newest and oldest first, duration longest and shortest, name up and
        // down, and size largest and smallest. Order 0 gives c(4000) a(3000) d(2000) b(1000), and
        // order 6 gives a(4) b(3) d(2) c(1).
        String[] expected = {"cadb", "bdac", "acbd", "dbca", "abcd", "dcba", "abdc", "cdba"};
        for (int order = 0; order < expected.length; order++) {
            StringBuilder names = new StringBuilder();
            for (VideoItem item : query.getAllVideo(bucket, order)) {
                names.append(item.getDISPLAY_NAME().charAt(0));
            }
            assertEquals("order " + order, expected[order], names.toString());
        }
    }

    @Test
    public void videoTextsShowSizeUnitsAndHoursOnlyFromAnHour() {
        startMediaStore();
        insertVideo("Movies/a.mp4", 1, 65_000, 2560);
        insertVideo("Movies/b.mp4", 2, 3_725_000, 5 * 1024 * 1024);
        insertVideo("Movies/c.mp4", 3, 0, 3L * 1024 * 1024 * 1024);
        MediaQuery query = new MediaQuery(RuntimeEnvironment.getApplication());
        List<String> texts = new ArrayList<>();
        for (VideoItem item : query.getAllVideo(query.getfolderList().get(0).bid, 4)) {
            texts.add(item.getDURATION() + " " + item.getSIZE());
        }
        // Units step by 1024: 2560 bytes is 2.5 KB, 5 MiB is 5 MB and 3 GiB is 3 GB. 65 s is
        // 01:05, 0 is 00:00, and only 3,725 s reaches an hour, shown as 01:02:05.
        assertEquals(Arrays.asList("01:05 2.5 KB", "01:02:05 5 MB", "00:00 3 GB"), texts);
    }

    @Test
    public void adRowsStandAtZeroSevenAndFourteen() throws Exception {
        for (int i = 0; i < 13; i++) {
            file("Camera/v" + i + ".mp4", 10);
        }
        startMediaStore();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) openFolder(videosTab(), 1).findViewById(R.id.rec)).getAdapter();
        List<Integer> adRows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 2) {
                adRows.add(i);
            }
        }
        // Ads stand at multiples of 7 with view type 2, so 13 videos fill 1–6, 8–13 and 15.
        assertEquals(Arrays.asList(0, 7, 14), adRows);
    }

    private static Menu menu(VideoListActivity list) {
        // The folder screen's options menu belongs to its own toolbar, so items are looked up
        // there.
        return ((Toolbar) list.findViewById(R.id.toolbar2)).getMenu();
    }

    /** The names of the video rows shown, in order. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (String row : rows(list)) {
            // Keeps the first " | " field; a row without text gives an empty entry.
            names.add(row.split(" \\| ")[0]);
        }
        return names;
    }
}
