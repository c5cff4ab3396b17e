/*
 * Shows a list of videos in a RecyclerView, mixing video rows (item view type 1) with ad rows (any
 * other type, built as type 2), and lets the user play, share, save, rename, delete or inspect a
 * video from each row's popup menu. Two lists are kept: filteredvideoList is what is displayed and
 * is replaced by the name filter, while dupitems is the list the filter searches and the one the
 * player receives. A long press starts a contextual action mode whose selection is held in a
 * SparseBooleanArray keyed by display position. While that mode is active, taps toggle selection
 * instead of playing, and the action bar plays or deletes every selected item. Single and bulk
 * deletes remove each item from both lists.
 */
package com.ZenlaVex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenlaVex.R;
import com.ZenlaVex.activity.VideoPlayerActivity;
import com.ZenlaVex.model.VideoItem;
import com.ZenlaVex.utils.AdManager;
import com.ZenlaVex.utils.BannerAd;
import com.ZenlaVex.utils.constant;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Rows currently shown; it starts as the caller's list object itself and is swapped for the
     * filter result in publishResults, so every position-based lookup in this class indexes this
     * list.
     */
    private List<VideoItem> filteredvideoList = new ArrayList<>();
    private final Activity ctx;
    /**
     * When true, rows bind the size and modified-date views; the holder only looks those views up
     * in that case, so they stay null otherwise.
     */
    private final Boolean showDetails;
    /**
     * Searched by the filter and handed to the player on a tap, with the tapped row translated
     * into an index in this list via indexOf.
     */
    private List<VideoItem> dupitems;
    private final List<VideoItem> list;
    private final int width;
    /**
     * Non-null only while the contextual selection bar is shown; set on the first long press and
     * cleared in onDestroyActionMode.
     */
    private ActionMode mActionMode;
    /**
     * True in multi-select mode: rows show the checkbox instead of the menu button and taps toggle
     * selection.
     */
    private boolean action = false;
    /**
     * Selected rows keyed by position in filteredvideoList; deselecting deletes the key rather
     * than storing false, so size() is the selection count.
     */
    private final SparseBooleanArray mSparseBoolMultiSelect = new SparseBooleanArray();
    /**
     * Compared with "wtsupVideo" when building the popup menu to offer Save instead of Properties.
     */
    String videoType = "";

    /**
     * videoList becomes both the displayed list and the list field, while videoListWithoutAds is
     * kept separately for filtering and playback.
     */
    public VideoAdapter(Activity context, List<VideoItem> videoList, List<VideoItem> videoListWithoutAds, int width, boolean mode, String videoType) {
        ctx = context;
        dupitems = videoListWithoutAds;
        this.width = width;
        filteredvideoList = videoList;
        showDetails = mode;
        this.videoType = videoType;
        list = videoList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only items whose own view type is 1 get a video row; any other value maps to the ad row
        // type 2.
        if (filteredvideoList.get(position).getViewType() == 1)
            return 1;
        else
            return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_video_list, parent, false);
            return new holder(view);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.item_adlayout, parent, false);
            return new ViewHolderADS(view);
        }
        // Not reached through getItemViewType, which returns only 1 or 2.
        throw new RuntimeException("The type has to be ONE or TWO");
    }

    /**
     * Drives the contextual action bar started by a long press; its menu offers play and delete
     * for the current selection.
     */
    private final ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.context_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.play:
                    playall();
                    return true;
                case R.id.delete:
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("Delete videos from device?");
                    // The count shown is the number of selected keys.
                    builder.setMessage(mSparseBoolMultiSelect.size() + " videos will be deleted permanently from device.");
                    // Deletion runs only on confirm; cancelling leaves the selection and the
                    // action mode in place.
                    builder.setPositiveButton("DELETE", (dialog, which) -> deleteall());
                    builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
                    builder.show();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Called both after finish() and when the user closes the bar, so it resets all
            // selection state and rebinds every row to hide checkboxes and show menu buttons
            // again.
            action = false;
            mActionMode = null;
            mSparseBoolMultiSelect.clear();
            notifyDataSetChanged();
        }
    };

    /**
     * Ad rows need no binding here because their content is requested when their holder is
     * created.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder_1, int position) {
        // The position stored on the holder is what its click listeners read; it is refreshed on
        // every bind, which is why removals also notify a range change.
        if (holder_1.getItemViewType() == 1) {
            ((holder) holder_1).position = position;
            ((holder) holder_1).nameView.setText(filteredvideoList.get(position).getDISPLAY_NAME());
            ((holder) holder_1).durationView.setText(filteredvideoList.get(position).getDURATION());
            // sizeView and dateView exist only when showDetails was true at holder creation, and
            // the final field keeps this check consistent with that.
            if (showDetails) {
                ((holder) holder_1).sizeView.setText(String.format("Size: %s", filteredvideoList.get(position).getSIZE()));
                ((holder) holder_1).dateView.setText(String.format("Modified: %s", filteredvideoList.get(position).getDATE()));
            }
            // Glide loads the thumbnail image from the file path returned by getDATA.
            Glide.with(ctx).load(filteredvideoList.get(position).getDATA()).into(((holder) holder_1).thumbnail);
            // Both visibilities are set on every bind because a recycled holder keeps whatever
            // state its previous row left.
            if (action) {
                ((holder) holder_1).menuButton.setVisibility(View.INVISIBLE);
                ((holder) holder_1).selectBox.setVisibility(View.VISIBLE);
            } else {
                ((holder) holder_1).menuButton.setVisibility(View.VISIBLE);
                ((holder) holder_1).selectBox.setVisibility(View.INVISIBLE);
            }
            // Checked state comes from the selection map rather than the view, for the same
            // recycling reason; the lookup defaults to false for unselected positions.
            if (mSparseBoolMultiSelect.get(position)) {
                ((holder) holder_1).itemView.setSelected(true);
                ((holder) holder_1).selectBox.setChecked(true);
            } else {
                ((holder) holder_1).itemView.setSelected(false);
                ((holder) holder_1).selectBox.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return filteredvideoList.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter; android.widget.Filter runs performFiltering off the UI
        // thread and publishResults on it.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                FilterResults filterResults = new FilterResults();
                // An empty query publishes dupitems itself rather than a copy, so afterwards
                // filteredvideoList and dupitems are the same list object.
                if (charString.isEmpty()) {
                    filterResults.values = dupitems;
                } else {
                    List<VideoItem> filteredList = new ArrayList<>();
                    for (VideoItem row : dupitems) {
                        // Case-insensitive substring match on the display name: query "CAT" keeps
                        // "my_cat.mp4" but not "dog.mp4".
                        if (row.getDISPLAY_NAME().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A new list invalidates every position, so the whole data set is rebound; the
                // selection map is not cleared here.
                filteredvideoList = (List<VideoItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holder for ad rows; the ad is requested once when the holder is created, not on each bind,
     * so a recycled ad holder keeps what it already shows.
     */
    private class ViewHolderADS extends RecyclerView.ViewHolder {
        RelativeLayout adsLayout;
        CardView adsroot;

        ViewHolderADS(View itemView) {
            super(itemView);
            adsLayout = itemView.findViewById(R.id.adLayout);
            adsroot = itemView.findViewById(R.id.adsroot);
            // Branches on the shared constant.loaded flag: when false it calls
            // LoadAdmobNativeAdvanced with the layout and card, otherwise preloadedadmid with the
            // layout only.
            if (!constant.loaded) {
                BannerAd.LoadAdmobNativeAdvanced(ctx, adsLayout, adsroot);
            } else {
                BannerAd.preloadedadmid(ctx, adsLayout);
            }
        }
    }

    /**
     * Holder for video rows; all listeners are attached once here and find their row through the
     * position field that onBindViewHolder updates.
     */
    class holder extends RecyclerView.ViewHolder {
        final CheckBox selectBox;
        final TextView durationView;
        final TextView nameView;
        final ImageView thumbnail;
        final ImageView menuButton;
        TextView sizeView, dateView;
        /**
         * Position as of the last bind, used by every listener as an index into filteredvideoList
         * and the selection map.
         */
        int position;

        @SuppressLint("DefaultLocale")
        holder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumb);
            menuButton = itemView.findViewById(R.id.extra);
            nameView = itemView.findViewById(R.id.name);
            durationView = itemView.findViewById(R.id.duration);
            selectBox = itemView.findViewById(R.id.delete);
            if (showDetails) {
                sizeView = itemView.findViewById(R.id.size);
                dateView = itemView.findViewById(R.id.date);
            }
            // Outside selection mode a tap opens the player; inside it a tap toggles this row's
            // selection.
            itemView.setOnClickListener(v -> {
                if (!action) {
                    // The player gets dupitems and the tapped item's index in it, found with
                    // indexOf, which returns -1 if the item is not in that list.
                    VideoPlayerActivity.setarray(dupitems);
                    Intent intent = new Intent(ctx, VideoPlayerActivity.class);
                    intent.putExtra("position", dupitems.indexOf(filteredvideoList.get(position)));
                    ctx.startActivity(intent);
                } else {
                    if (mSparseBoolMultiSelect.get(position)) {
                        v.setSelected(false);
                        selectBox.setChecked(false);
                        mSparseBoolMultiSelect.delete(position);

                        // Deselecting the last item ends the action mode, whose
                        // onDestroyActionMode clears state; returning skips setting a title on the
                        // finished mode.
                        if (mSparseBoolMultiSelect.size() == 0) {
                            mActionMode.finish();
                            notifyDataSetChanged();
                            return;
                        }
                    } else {
                        v.setSelected(true);
                        selectBox.setChecked(true);
                        mSparseBoolMultiSelect.put(position, true);
                    }
                    // Title reflects the count, for example "3 selected" after three different
                    // rows are tapped.
                    mActionMode.setTitle(String.format("%d selected", mSparseBoolMultiSelect.size()));
                }
            });
            menuButton.setOnClickListener(v -> {
                final PopupMenu menu = new PopupMenu(ctx, menuButton);
                menu.getMenuInflater().inflate(R.menu.popup, menu.getMenu());
                // Save is offered only for the "wtsupVideo" list, and Properties is hidden there;
                // every other type gets the reverse.
                if (videoType.equals("wtsupVideo")) {
                    menu.getMenu().findItem(R.id.save).setVisible(true);
                    menu.getMenu().findItem(R.id.properties).setVisible(false);
                } else {
                    menu.getMenu().findItem(R.id.save).setVisible(false);
                    menu.getMenu().findItem(R.id.properties).setVisible(true);
                }
                menu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.save:
                            try {
                                // Copies into DCIM/WhatsappStatus under external storage, creating
                                // the folder on the first save.
                                File savedImagefolder = new File(Environment.getExternalStorageDirectory() + "/DCIM/WhatsappStatus");
                                if (!savedImagefolder.exists()) {
                                    savedImagefolder.mkdirs();
                                }
                                // Name is a timestamp plus the source extension from the last dot,
                                // e.g. "/x/a.mp4" at 1234 ms becomes "WhatsappVideo_1234.mp4"; a
                                // path with no dot makes substring throw, which the outer catch
                                // reports as a failed save.
                                File destFile = new File(savedImagefolder, "WhatsappVideo_" + System.currentTimeMillis() + filteredvideoList.get(position).getDATA().substring(filteredvideoList.get(position).getDATA().lastIndexOf(".")));
                                // try-with-resources closes both streams even when the copy
                                // throws; the 1 KB loop writes each chunk until read returns -1 at
                                // end of file.
                                try (InputStream in = new FileInputStream(filteredvideoList.get(position).getDATA());
                                     OutputStream out = new FileOutputStream(destFile)) {
                                    byte[] buf = new byte[1024];
                                    int len;
                                    while ((len = in.read(buf)) > 0) {
                                        out.write(buf, 0, len);
                                    }
                                }
                                // A MediaStore row is inserted for the copy so media queries can
                                // find it, with path, date, name and size taken from the new file.
                                if (destFile.exists()) {
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Images.Media.DATA, destFile.getPath());
                                    values.put(MediaStore.Video.Media.DATE_TAKEN, destFile.lastModified());
                                    values.put(MediaStore.Images.Media.DISPLAY_NAME, destFile.getName());
                                    values.put(MediaStore.Images.Media.SIZE, destFile.length());
                                    try {
                                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                        Uri uri = FileProvider.getUriForFile(ctx, "com.ZenlaVex.provider", destFile);
                                        retriever.setDataSource(ctx, uri);
                                        // extractMetadata returns the duration in milliseconds as
                                        // a string; a null or unparsable value throws into the
                                        // catch below, which stores 0 instead.
                                        long time = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                        retriever.release();
                                        values.put(MediaStore.Video.Media.DURATION, time);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        values.put(MediaStore.Video.Media.DURATION, 0);
                                    }
                                    ctx.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                    Toast.makeText(ctx, "Saved :" + destFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ctx, "Save Failed,Please try again !", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ctx, "Save Failed,Please try again !", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        case R.id.share:
                            // Shares a FileProvider content URI with a read grant rather than a
                            // file URI; the authority string must match the provider this app
                            // declares.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ctx, "com.ZenlaVex.provider", new File(filteredvideoList.get(position).getDATA())));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, filteredvideoList.get(position).getDISPLAY_NAME());
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, filteredvideoList.get(position).getDISPLAY_NAME());
                            ctx.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                            return true;
                        case R.id.rename:
                            final BottomSheetDialog dialog_rename = new BottomSheetDialog(ctx);
                            dialog_rename.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_rename.setContentView(R.layout.dialog_rename);
                            final EditText newname = dialog_rename.findViewById(R.id.newName);
                            TextView cancel = dialog_rename.findViewById(R.id.cancel);
                            TextView rename = dialog_rename.findViewById(R.id.ok);
                            cancel.setOnClickListener(v1 -> dialog_rename.dismiss());
                            // The original extension is kept: entering "clip" for "/dir/a.mp4"
                            // targets "/dir/clip.mp4".
                            rename.setOnClickListener(v12 -> {
                                // An empty name is rejected with a toast and the dialog stays
                                // open.
                                if (newname == null || newname.getText().toString().isEmpty()) {
                                    Toast.makeText(ctx, "Please enter name", Toast.LENGTH_SHORT).show();
                                } else {
                                    File oldfile = new File(filteredvideoList.get(position).getDATA());
                                    File newfile = new File((new File(filteredvideoList.get(position).getDATA())).getParent(), newname.getText() + filteredvideoList.get(position).getDATA().substring(filteredvideoList.get(position).getDATA().lastIndexOf(".")));
                                    // On success the new path gets a MediaStore row and the old
                                    // path's row is deleted, then the list item is updated in
                                    // place and only this row is rebound.
                                    if (rename(oldfile, newfile)) {
                                        ContentValues values = new ContentValues();
                                        values.put(MediaStore.Images.Media.DATA, newfile.getPath());
                                        values.put(MediaStore.Video.Media.DATE_TAKEN, newfile.lastModified());
                                        ctx.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                        ctx.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", new String[]{oldfile.getAbsolutePath()});
                                        filteredvideoList.get(position).setDISPLAY_NAME(newname.getText().toString());
                                        filteredvideoList.get(position).setDATA(newfile.getPath());
                                        notifyItemChanged(position);
                                        dialog_rename.dismiss();
                                    } else {
                                        dialog_rename.dismiss();
                                        Toast.makeText(ctx, "Rename Fail, Please try again" + filteredvideoList.get(position).getDATA().substring(filteredvideoList.get(position).getDATA().lastIndexOf(".")), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            dialog_rename.show();
                            return true;
                        case R.id.delete:
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setTitle("Delete video from device?");
                            builder.setMessage("Video will be deleted permanently from device.");
                            // Deletes the MediaStore entry whose DATA equals this file's path,
                            // repeating the delete if the file still exists afterwards, then drops
                            // the item from both lists.
                            builder.setPositiveButton("DELETE", (dialog, which) -> {
                                File file = new File(filteredvideoList.get(position).getDATA());
                                String where = MediaStore.MediaColumns.DATA + "=?";
                                String[] selectionArgs = new String[]{file.getAbsolutePath()};
                                final ContentResolver contentResolver = ctx.getContentResolver();
                                Uri filesUri = MediaStore.Files.getContentUri("external");
                                contentResolver.delete(filesUri, where, selectionArgs);
                                if (file.exists()) {
                                    contentResolver.delete(filesUri, where, selectionArgs);
                                }
                                // remove(int) returns the removed item, which is then removed from
                                // dupitems by equality; the range change rebinds later rows so
                                // their stored positions shift down by one.
                                dupitems.remove(filteredvideoList.remove(position));
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, filteredvideoList.size());
                            });
                            builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
                            builder.show();
                            return true;
                        case R.id.properties:
                            final AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                            LayoutInflater inflater = LayoutInflater.from(ctx);
                            dialog.setTitle("Properties");
                            // A null parent is passed because the dialog supplies the container
                            // when the view is set.
                            @SuppressLint("InflateParams") final View windowLayout = inflater.inflate(R.layout.dialog_properties, null);
                            ((TextView) windowLayout.findViewById(R.id.name)).setText(filteredvideoList.get(position).getDISPLAY_NAME());
                            ((TextView) windowLayout.findViewById(R.id.duration)).setText(filteredvideoList.get(position).getDURATION());
                            ((TextView) windowLayout.findViewById(R.id.fsize)).setText(filteredvideoList.get(position).getSIZE());
                            ((TextView) windowLayout.findViewById(R.id.location)).setText(filteredvideoList.get(position).getDATA());
                            ((TextView) windowLayout.findViewById(R.id.date)).setText(filteredvideoList.get(position).getDATE());
                            dialog.setView(windowLayout).setPositiveButton("OK", (dialog1, which) -> {
                            });
                            dialog.show();
                            return true;
                    }

                    // Ids not matched above are still reported as handled.
                    return true;
                });
                menu.show();
            });
            // The first long press starts the action mode and rebinds all rows so checkboxes
            // appear; later long presses toggle selection just as taps do.
            itemView.setOnLongClickListener(v -> {
                if (mActionMode == null) {
                    mActionMode = ((AppCompatActivity) ctx).startSupportActionMode(mActionModeCallback);
                    notifyDataSetChanged();
                }
                action = true;
                if (mSparseBoolMultiSelect.get(position)) {
                    selectBox.setChecked(false);
                    v.setSelected(false);
                    mSparseBoolMultiSelect.delete(position);
                    // Finishing on an empty selection triggers onDestroyActionMode, which resets
                    // the mode and rebinds all rows.
                    if (mSparseBoolMultiSelect.size() == 0) {
                        mActionMode.finish();
                        return true;
                    }
                } else {
                    selectBox.setChecked(true);
                    v.setSelected(true);
                    mSparseBoolMultiSelect.put(position, true);
                }
                mActionMode.setTitle(String.format("%d selected", mSparseBoolMultiSelect.size()));
                return true;
            });
        }
    }

    /**
     * Two passes: first the MediaStore row for each selected path is deleted, then items are
     * removed from the lists; finishing the mode afterwards clears the selection only once both
     * passes have read it, and an ad is then requested through AdManager.
     */
    private void deleteall() {
        for (int i = 0; i < mSparseBoolMultiSelect.size(); i++) {
            int id = mSparseBoolMultiSelect.keyAt(i);
            File file = new File(filteredvideoList.get(id).getDATA());
            String where = MediaStore.MediaColumns.DATA + "=?", selectionArgs[] = new String[]{file.getAbsolutePath()};
            final ContentResolver contentResolver = ctx.getContentResolver();
            Uri filesUri = MediaStore.Files.getContentUri("external");
            contentResolver.delete(filesUri, where, selectionArgs);
            if (file.exists()) {
                contentResolver.delete(filesUri, where, selectionArgs);
            }
        }
        // Removal runs from the highest index down so earlier removals do not shift later ones:
        // with {1,3} selected among five rows, removing 1 first would make index 3 point at the
        // old row 4.
        for (int j = filteredvideoList.size() - 1; j > -1; j--) {
            if (mSparseBoolMultiSelect.get(j)) {
                dupitems.remove(filteredvideoList.remove(j));
            }
        }
        notifyDataSetChanged();
        mActionMode.finish();
        AdManager.getInstance().showad();
    }

    /**
     * Plays only the selected items, in ascending position order because SparseBooleanArray keys
     * are kept sorted, starting from the first of them.
     */
    private void playall() {
        List<VideoItem> videoFiles = new ArrayList<>();
        for (int i = 0; i < mSparseBoolMultiSelect.size(); i++) {
            int index = mSparseBoolMultiSelect.keyAt(i);
            videoFiles.add(filteredvideoList.get(index));
        }
        VideoPlayerActivity.setarray(videoFiles);
        Intent intent = new Intent(ctx, VideoPlayerActivity.class);
        intent.putExtra("position", 0);
        ctx.startActivity(intent);
        // Ends selection mode once the player has been launched.
        mActionMode.finish();
    }

    /**
     * Renames only if the parent folder and the source exist; File.renameTo reports failure by
     * returning false, and the && chain stops at the first false.
     */
    private boolean rename(File from, File to) {
        return from.getParentFile().exists() && from.exists() && from.renameTo(to);
    }
}
