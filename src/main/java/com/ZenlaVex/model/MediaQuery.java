/*
 * Reads video details from the media store through the content resolver, in three ways. It groups
 * all video rows into folders by bucket id, with a count for each. It lists one bucket's videos in
 * one of eight orders. It builds an item for a plain file the media store does not list. Both item
 * paths use the static duration and size formatters, so every list shows the same text, and every
 * item they make gets viewType 1.
 */
package com.ZenlaVex.model;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Reads the videos of the phone's media store, and the details of a video file.
 */
public class MediaQuery {

    /** The video list's orders, by the index that PreferenceUtil saves. */
    private static final String[] SORT_ORDERS = {
            MediaStore.Video.Media.DATE_MODIFIED + " DESC",
            MediaStore.Video.Media.DATE_MODIFIED + " ASC",
            MediaStore.Video.Media.DURATION + " DESC",
            MediaStore.Video.Media.DURATION + " ASC",
            MediaStore.Video.Media.DISPLAY_NAME + " ASC",
            MediaStore.Video.Media.DISPLAY_NAME + " DESC",
            MediaStore.Video.Media.SIZE + " DESC",
            MediaStore.Video.Media.SIZE + " ASC"};

    /**
     * Needed for the content resolver in the instance methods; fileItem takes its own context.
     */
    private final Context context;

    public MediaQuery(Context context) {
        this.context = context;
    }

    /**
     * One folder a bucket that holds videos, by name, with its number of videos.
     */
    public List<FolderModel> getfolderList() {
        // Keyed by bucket id, so two buckets with the same display name stay apart. Insertion
        // order follows the cursor's sort, so folders come out by name.
        Map<String, FolderModel> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is BUCKET_ID and column 1 BUCKET_DISPLAY_NAME, by the projection's
                // order.
                FolderModel folderModel = folders.get(cursor.getString(0));
                if (folderModel == null) {
                    folderModel = new FolderModel();
                    folderModel.bid = cursor.getString(0);
                    folderModel.bucket = cursor.getString(1);
                    folderModel.size = "0";
                    folderModel.setViewType(1);
                    folders.put(folderModel.bid, folderModel);
                }
                // The count is kept as text and parsed on every row: three rows of one bucket take
                // it from "0" to "1", "2" and then "3".
                folderModel.size = String.valueOf(Integer.parseInt(folderModel.size) + 1);
            }
            // A null cursor skips the loop and gives an empty list.
            cursor.close();
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * The videos of one bucket, in one of the orders of SORT_ORDERS.
     */
    public List<VideoItem> getAllVideo(String bucketId, int sortOrder) {
        List<VideoItem> list = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED};
        // The bucket id goes in as a selection argument rather than into the query text. A
        // sortOrder outside 0 to 7 throws ArrayIndexOutOfBoundsException.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.BUCKET_ID + "=?", new String[]{bucketId}, SORT_ORDERS[sortOrder]);
        if (cursor != null) {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            while (cursor.moveToNext()) {
                VideoItem videoItem = new VideoItem();
                videoItem.set_ID(cursor.getString(0));
                videoItem.setDATA(cursor.getString(1));
                videoItem.setDISPLAY_NAME(cursor.getString(2));
                // DURATION holds milliseconds.
                videoItem.setDURATION(duration(cursor.getLong(3)));
                videoItem.setSIZE(size(cursor.getString(4)));
                // DATE_MODIFIED holds seconds, and the times-1000 product is boxed to a Long,
                // which DateFormat.format reads as milliseconds.
                videoItem.setDATE(sdf.format(cursor.getLong(5) * 1000));
                videoItem.setViewType(1);
                list.add(videoItem);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * A video file that the media store does not list, with its length read through the app's
     * FileProvider; the length is empty when it cannot be read.
     */
    public static VideoItem fileItem(Context context, File file) {
        VideoItem videoItem = new VideoItem();
        // Empty, as the file has no media-store row.
        videoItem.set_ID("");
        videoItem.setSIZE(size(String.valueOf(file.length())));
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String date = sdf.format(file.lastModified());
        videoItem.setDATE(date);
        videoItem.setDATA(file.getAbsolutePath());
        videoItem.setViewType(1);
        videoItem.setDISPLAY_NAME(file.getName());
        String duration = "";
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            // The file must lie under a root that the "com.ZenlaVex.provider" FileProvider
            // declares; otherwise getUriForFile throws, and the catch leaves the duration empty.
            Uri imageUri = FileProvider.getUriForFile(context, "com.ZenlaVex.provider", file);
            retriever.setDataSource(context, imageUri);
            // extractMetadata gives milliseconds as text, or null when there is none, and
            // parseLong then throws into the catch.
            long report = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            duration = duration(report);
            retriever.release();
        } catch (Exception e) {
            duration = "";
        }
        videoItem.setDURATION(duration);
        return videoItem;
    }

    /**
     * "mm:ss", or "hh:mm:ss" from an hour on.
     */
    public static String duration(long rep) {
        // Each unit drops the whole larger units: 3725000 ms gives 1 h, 62 − 60 = 2 min and 3725 −
        // 3720 = 5 s, so "01:02:05"; 65000 ms gives "01:05".
        long hours = TimeUnit.MILLISECONDS.toHours(rep);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(rep) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(rep));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(rep) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(rep));

        if (hours >= 1) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    /**
     * A size in bytes as KB, MB or GB, with at most two decimals, rounded down.
     */
    public static String size(String size) {
        // FLOOR with "#.##" cuts to two decimals and drops trailing zeros. 2048 bytes gives "2
        // KB", 1536 gives "1.5 KB", and 10 bytes gives 0.0097, cut to "0 KB". 1048576 bytes has k
        // = 1024, which is not below 1024, so it gives "1 MB". The decimal separator follows the
        // default locale.
        String hrSize = "";
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.FLOOR);
        // Text that is not a number throws NumberFormatException.
        double b = Double.parseDouble(size);
        double k = b / 1024.0;
        double m = (b / (1024 * 1024));
        double g = ((b / 1024.0) / (1024 * 1024));

        if (k < 1024) {
            hrSize = df.format(k) + " " + "KB";
        } else if (m < 1024) {
            hrSize = df.format(m) + " " + "MB";
        } else {
            hrSize = df.format(g) + " " + "GB";
        }
        return hrSize;
    }
}
