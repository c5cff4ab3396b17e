/*
 * Lists the videos of one folder, chosen by the "id" and "name" intent extras, in a RecyclerView
 * with ad placeholder rows mixed in. The sort order saved in PreferenceUtil sets both the first
 * list and which sort menu item starts checked. Choosing another sort item saves it and rebuilds
 * the list and the adapter. The toolbar search box passes each query to the adapter's filter. On
 * about one launch in four, the screen also asks AdManager to show an ad.
 */
package com.ZenlaVex.activity;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenlaVex.R;
import com.ZenlaVex.adapter.VideoAdapter;
import com.ZenlaVex.model.MediaQuery;
import com.ZenlaVex.model.VideoItem;
import com.ZenlaVex.utils.AdManager;
import com.ZenlaVex.utils.PreferenceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VideoListActivity extends AppCompatActivity {
    /**
     * The rows shown on screen, ad placeholders included; each showList call replaces it.
     */
    private MediaQuery mediaQuery;
    private List<VideoItem> list;
    /**
     * Folder key from the launching intent; every video query is limited to it.
     */
    private String id;
    private VideoAdapter adapter;
    private int widthPixels;
    private RecyclerView recyclerView;
    private PreferenceUtil util;
    private SearchView searchView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        // Real metrics include system decoration areas, so this width can be larger than the one
        // getMetrics reports; the adapter receives it.
        widthPixels = displayMetrics.widthPixels;
        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        setTitle(getIntent().getStringExtra("name"));
        // The toolbar title is a child TextView with no public accessor, so the loop finds the
        // child whose text equals the title set above and gives only that view the custom font.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);

            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                if (tv.getText().equals(toolbar.getTitle())) {
                    Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "Titillium-RegularUpright.otf");
                    tv.setTypeface(myCustomFont);
                    break;
                }
            }

        }
        util = PreferenceUtil.getInstance(getApplicationContext());
        SwipeRefreshLayout swipe = findViewById(R.id.swipeToRefresh);
        // Pull-to-refresh is disabled, so the list changes only through sorting or searching.
        swipe.setEnabled(false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        id = getIntent().getStringExtra("id");
        mediaQuery = new MediaQuery(getApplicationContext());
        recyclerView = findViewById(R.id.rec);
        recyclerView.setLayoutManager(new LinearLayoutManager(VideoListActivity.this));

        // nextInt(4) returns 0 to 3, so this branch runs on roughly one in four openings of the
        // screen.
        if (new Random().nextInt(4) == 1) {
            AdManager.getInstance().showad();
        }
        showList(util.getSortOrder());
    }

    /**
     * Loads the folder's videos in the given order and hands them to a new adapter.
     */
    private void showList(int sortOrder) {
        // The adapter receives this same list object, so the placeholders inserted below become
        // part of what is displayed.
        list = mediaQuery.getAllVideo(id, sortOrder);

        // The copy is taken before any placeholders are inserted, so it holds only real videos; it
        // is passed to the adapter as its second list.
        List<VideoItem> items = new ArrayList<>(list);
        // Insert an ad placeholder row every 7 positions
        int x = 0;
        // list.size() is read again on every pass and grows with each insert. With 10 videos, a
        // placeholder goes in at 0 (size 11) and at 7 (size 12), and then x becomes 14, which is
        // past the end. The rows are ad, v1 to v6, ad, v7 to v10. An empty folder gets no
        // placeholder.
        for (int i = 0; i < list.size(); i++) {
            if (i == x) {
                VideoItem w = new VideoItem();
                w.setViewType(2);
                list.add(i, w);
                x = x + 7;
            }
        }
        // A fresh adapter is built on each call, so after a sort change it starts from the full
        // lists instead of any earlier filtered result.
        adapter = new VideoAdapter(this, list, items, widthPixels, true, "video");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts as Back and returns to the screen that opened this list.
        onBackPressed();
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.folder_toolbar, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) item.getActionView();
        EditText editText = searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(Color.WHITE);
        editText.setHint("Search here");
        editText.setHintTextColor(getResources().getColor(R.color.colorLightGray));
        try {

            // The cursor drawable is set through a private TextView field by reflection. If the
            // field is missing or cannot be accessed, the stack trace is printed and the default
            // cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(editText, R.drawable.item_cursor);

        } catch (Exception e) {
            e.printStackTrace();
        }


        ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
        searchClose.setColorFilter(Color.WHITE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search view span the whole toolbar instead of its
        // default capped width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setImeOptions(EditorInfo.IME_ACTION_NONE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clearing the recycled view pool drops cached row views, so rows shown after
                // filtering are created fresh rather than reused.
                recyclerView.getRecycledViewPool().clear();

                adapter.getFilter().filter(query);

                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                recyclerView.getRecycledViewPool().clear();
                // Filtering runs on every text change, so results update while the user types;
                // submitting applies the same filter again.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        // Stored values 0 to 7 map to the same menu ids that onOptionsItemSelected maps back to
        // numbers, so the checked item matches the saved order.
        int sortOrder = util.getSortOrder();

        MenuItem menuItem = null;

        switch (sortOrder) {
            case 0:
                menuItem = menu.findItem(R.id.dnf);
                break;
            case 1:
                menuItem = menu.findItem(R.id.dof);
                break;
            case 2:
                menuItem = menu.findItem(R.id.dulf);
                break;
            case 3:
                menuItem = menu.findItem(R.id.dusf);
                break;
            case 4:
                menuItem = menu.findItem(R.id.faz);
                break;
            case 5:
                menuItem = menu.findItem(R.id.fza);
                break;
            case 6:
                menuItem = menu.findItem(R.id.slf);
                break;

            case 7:
                menuItem = menu.findItem(R.id.ssf);
                break;
        }

        menuItem.setChecked(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.dnf:
                // The isChecked test skips a reload when the active order is tapped again.
                // setChecked is called explicitly because a checkable menu item does not toggle
                // itself when selected.
                if (!item.isChecked()) {
                    item.setChecked(true);
                    sortOrder(0);
                }
                break;
            case R.id.dof:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    sortOrder(1);
                }
                break;
            case R.id.dulf:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    sortOrder(2);
                }
                break;
            case R.id.dusf:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    sortOrder(3);
                }
                break;
            case R.id.faz:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    sortOrder(4);
                }
                break;
            case R.id.fza:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    sortOrder(5);
                }
                break;
            case R.id.slf:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    sortOrder(6);
                }
                break;

            case R.id.ssf:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    sortOrder(7);
                }
                break;

            // The search item is consumed here; its action view expands on its own.
            case R.id.search:
                return true;
        }
        // Sort items reach the superclass call as well, after they are handled above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Saving before rebuilding keeps the choice for later launches, and onCreateOptionsMenu checks
     * the matching item the next time the menu is built.
     */
    private void sortOrder(int sortOrder) {
        util.saveSortOrder(sortOrder);
        showList(sortOrder);
    }
}
