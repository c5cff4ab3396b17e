/*
 * Covers what can be done to the videos of one folder: playing by tap, long-press selection with
 * its contextual bar, and the row menu's share, rename, delete and properties. Before each test a
 * Camera folder holding a.mp4 and b.mp4 is indexed and opened from the videos tab, so the two
 * videos sit at adapter positions 1 and 2. itemMenu, rename, confirm and startedPlayer act on the
 * newest popup, dialog or started intent, so each must come right after the click that produced
 * it.
 */
package com.ZenlaVex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.PopupMenu;

import com.ZenlaVex.activity.VideoListActivity;
import com.ZenlaVex.activity.VideoPlayerActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Play, multi-select, and the item menu's share, rename, delete and properties. */
public class VideoActionsTest extends AppTestBase {

    /**
     * Replaced for every test by openCameraFolder; rec is the folder's video list.
     */
    private VideoListActivity list;
    private RecyclerView rec;

    @Before
    public void openCameraFolder() throws Exception {
        // a.mp4 is 2048 bytes, modified 2,000 s after the epoch; b.mp4 is 10 bytes at 1,000 s.
        // Newest first therefore puts a.mp4 at position 1 and b.mp4 at 2.
        file("Camera/a.mp4", 2048).setLastModified(2_000_000);
        file("Camera/b.mp4", 10).setLastModified(1_000_000);
        // Must follow the file writes, since the store indexes storage when it starts.
        startMediaStore();
        list = openFolder(videosTab(), 1);
        rec = list.findViewById(R.id.rec);
        // Called for its effect on the list, not its texts, as row does before each holder lookup.
        rows(rec);
    }

    /**
     * findViewHolderForAdapterPosition finds holders only for laid-out positions, so the list is
     * brought up to date first.
     */
    private View row(int position) {
        rows(rec);
        return rec.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Launches the player with the intent most recently started through the application.
     * Robolectric removes that intent from its queue as it is read.
     */
    private static VideoPlayerActivity startedPlayer() {
        return start(VideoPlayerActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The player is a private field, read by reflection to check its items and current index.
     */
    private static SimpleExoPlayer player(VideoPlayerActivity activity) throws Exception {
        Field field = VideoPlayerActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        return (SimpleExoPlayer) field.get(activity);
    }

    @Test
    public void tapPlaysTheWholeFolderFromTheTappedVideo() throws Exception {
        // Position 2 is b.mp4, the folder's second video. The whole folder is queued with index 1
        // current, which is the adapter position minus the leading row.
        row(2).performClick();
        VideoPlayerActivity playerScreen = startedPlayer();
        SimpleExoPlayer player = player(playerScreen);
        assertEquals(2, player.getMediaItemCount());
        assertEquals(1, player.getCurrentMediaItemIndex());
        assertTrue(player.getPlayWhenReady());
        RecyclerView playlist = playerScreen.findViewById(R.id.playlist);
        // Indexed files have duration 0, shown as 00:00.
        assertEquals(Arrays.asList("a.mp4 | 00:00", "b.mp4 | 00:00"), rows(playlist));

        // Tapping a playlist row moves the same player to that item.
        playlist.getChildAt(0).performClick();
        assertEquals(0, player.getCurrentMediaItemIndex());
    }

    /**
     * Returns null once the contextual bar is hidden, which is how the end of selection mode is
     * detected.
     */
    private String selectionTitle() {
        rows(rec);
        ActionBarContextView bar = list.findViewById(R.id.action_mode_bar);
        return bar.getVisibility() == View.VISIBLE ? bar.getTitle().toString() : null;
    }

    /**
     * Walks the window's views depth first and clicks every action button whose menu item has the
     * id. The contextual bar sits in the decor view, which is why callers pass the decor view.
     */
    private void clickAction(View view, int id) {
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == id) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickAction(((ViewGroup) view).getChildAt(i), id);
            }
        }
    }

    @Test
    public void selectionModeCountsTapsAndEndsWithTheLastOne() {
        // A long press starts selection with that row, and plain taps then toggle rows. Clearing
        // both ends the mode, and the row shows its menu button again instead of the delete mark.
        row(1).performLongClick();
        assertEquals("1 selected", selectionTitle());
        row(2).performClick();
        assertEquals("2 selected", selectionTitle());
        row(1).performClick();
        row(2).performClick();
        assertEquals(null, selectionTitle());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.extra).getVisibility());
    }

    @Test
    public void selectionPlaysOnlyTheSelected() throws Exception {
        row(2).performLongClick();
        // Only b.mp4 is selected, so the player gets one item, not the folder.
        clickAction(list.getWindow().getDecorView(), R.id.play);
        assertEquals(Arrays.asList("b.mp4 | 00:00"), rows(startedPlayer().findViewById(R.id.playlist)));
    }

    @Test
    public void selectionDeleteRemovesFilesFromStoreAndList() throws Exception {
        row(1).performLongClick();
        row(2).performClick();
        clickAction(list.getWindow().getDecorView(), R.id.delete);
        // Delete asks first; confirm presses the dialog's positive button.
        confirm();
        // With both videos gone only the textless first row remains, the store is empty and a.mp4
        // is gone from disk.
        assertEquals(Arrays.asList(""), rows(rec));
        assertEquals(0, mediaStorePaths().size());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Camera/a.mp4").exists());
        // An empty search shows the whole folder again, without the deleted videos.
        ((Filterable) rec.getAdapter()).getFilter().filter("");
        // A Filter publishes results asynchronously, so waitFor keeps checking until no row is
        // left.
        waitFor(() -> rows(rec).isEmpty());
    }

    /**
     * Opens the row's popup from its extra button, checks the item is visible, then calls the
     * menu's click listener with that item.
     */
    private void itemMenu(int position, int itemId) {
        row(position).findViewById(R.id.extra).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(itemId).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void shareOffersTheVideoToOtherApps() {
        itemMenu(1, R.id.share);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        // The send intent travels inside a chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI ending in the file's path and carries a read grant, so the
        // receiving app can open it.
        assertEquals("content", stream.getScheme());
        assertTrue(stream.toString().endsWith("Camera/a.mp4"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("a.mp4", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void rename(int position, String name) {
        itemMenu(position, R.id.rename);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.newName)).setText(name);
        sheet.findViewById(R.id.ok).performClick();
    }

    @Test
    public void renameKeepsTheExtensionAndRecordsTheNewName() {
        // An empty name only raises a toast; nothing is renamed.
        rename(1, "");
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());

        // The typed name has no extension. The file becomes holiday.mp4, the store records the new
        // path, and row 1 shows the name without extension.
        rename(1, "holiday");
        File renamed = new File(Environment.getExternalStorageDirectory(), "Camera/holiday.mp4");
        assertTrue(renamed.exists());
        assertTrue(mediaStorePaths().contains(renamed.getPath()));
        assertEquals("holiday", rows(rec).get(1).split(" \\| ")[0]);

        // Deleting b.mp4 on disk while the store still lists it makes the next rename fail, which
        // a toast reports.
        new File(Environment.getExternalStorageDirectory(), "Camera/b.mp4").delete();
        rename(2, "gone");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Rename Fail"));
    }

    @Test
    public void deleteRemovesTheVideoFromStoreFileAndList() throws Exception {
        itemMenu(1, R.id.delete);
        confirm();
        // Row 0 stays textless and b.mp4 moves up to row 1.
        assertEquals(Arrays.asList("", "b.mp4"), Arrays.asList(rows(rec).get(0), rows(rec).get(1).split(" \\| ")[0]));
        assertEquals(1, mediaStorePaths().size());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Camera/a.mp4").exists());
        // The player then gets a one-video folder, so a.mp4 is no longer queued.
        row(1).performClick();
        assertEquals(1, player(startedPlayer()).getMediaItemCount());
    }

    @Test
    public void propertiesShowNameDurationSizeLocationAndDate() {
        itemMenu(1, R.id.properties);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.fsize).getRootView();
        String location = new File(Environment.getExternalStorageDirectory(), "Camera/a.mp4").getPath();
        // 2048 bytes reads as 2 KB, and 2,000 s after the epoch falls on 01-01-1970; the location
        // is the full path.
        assertTrue(texts(dialog).containsAll(Arrays.asList("a.mp4", "00:00", "2 KB", location, "01-01-1970")));
    }
}
