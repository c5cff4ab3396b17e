/*
 * Launches the app under Robolectric and prints what each screen shows. The storage copy and the
 * MediaProvider registration come first because the provider indexes external storage when it is
 * created. The permission grant also comes before any activity starts. SplashActivity is then
 * built and the main looper idled, and the intent it started is handed to MainActivity, whose
 * toolbar, tabs and list rows are printed through AppTestBase.texts.
 */
package com.ZenlaVex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.ZenlaVex.activity.MainActivity;
import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, doing the phone's part and no more: it copies the files of
 * the folder given as -Dmedia onto external storage, registers the media-store stand-in, grants
 * the storage permission, starts SplashActivity, follows it to MainActivity and prints what the
 * screen shows. It asserts nothing: run it with mvn -q test -Dtest=Start -Dmedia=DIR.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws IOException {
        // The property is optional: when it is absent or empty nothing is copied and the store
        // indexes only what external storage already holds.
        String media = System.getProperty("media");
        if (media != null && !media.isEmpty()) {
            Path from = Paths.get(media);
            Path to = Environment.getExternalStorageDirectory().toPath();
            // Files.walk gives the root first and each directory before its contents, so a file's
            // parent exists by the time Files.copy writes it; the try closes the walk's directory
            // handles.
            try (Stream<Path> paths = Files.walk(from)) {
                for (Path path : (Iterable<Path>) paths::iterator) {
                    // Maps, for example, DIR/Camera/a.mp4 to Camera/a.mp4 under the external
                    // storage directory, keeping the folder layout.
                    Path target = to.resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(path, target);
                    }
                }
            }
        }
        // Must follow the copy: the provider scans storage once when created, and later files
        // reach it only through inserts.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // setup() takes the activity through create, start and resume, so its views exist before
        // their texts are read.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Splash shows: " + AppTestBase.texts(splash.getWindow().getDecorView()));
        // Runs the tasks queued on the main looper, so work the splash screen posted instead of
        // running at once has happened before its started intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());

        // Starting MainActivity with the splash screen's own intent keeps whatever extras it set.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = main.findViewById(R.id.tabs);
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + titles);
        RecyclerView videos = main.findViewById(R.id.rec);
        System.out.println("Videos tab:");
        // Only attached children are read, so rows the RecyclerView has not laid out are not
        // printed, and rows without text are skipped.
        for (int i = 0; i < videos.getChildCount(); i++) {
            List<String> row = AppTestBase.texts(videos.getChildAt(i));
            if (!row.isEmpty()) {
                System.out.println("  " + String.join(" | ", row));
            }
        }
    }
}
