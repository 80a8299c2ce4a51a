/*
 * Lets the user review, add and save note tags for three measurement types, each on its own tab
 * and backed by a list stored in PrefsStore under "NOTE_HR", "NOTE_BS" or "NOTE_BP". onCreate
 * seeds any empty stored list with default entries, builds the tabs and fragments in the same
 * order, and opens the tab named by the "title" extra. The fragments hold the working lists. This
 * activity edits those lists directly when a tag is added and writes all three back on Save, or on
 * back after the user confirms. Tab positions 0, 1 and 2 must stay aligned with the hr, bs and bp
 * fragments.
 */
package com.zalvonex.ratatrack.daykeep;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.common.BloodPressureNoteFragment;
import app.common.BloodSugarNoteFragment;
import app.common.CommonNoteTagsPageListener;
import app.common.NoteTagFragment;
import app.common.PrefsStore;
import app.common.TagPagerAdapter;

import app.dialog.ConfirmCallback;
import app.dialog.NoteTagDialog;
import app.dialog.SaveChangesDialog;
import app.dialog.DialogResultCallback;

public class CommonNoteTagsActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView addNewButton;
    public TextView saveButton;
    /**
     * Value of the "title" extra; it picks the first tab shown and whether leaving goes through
     * onBackPressed or finish().
     */
    public String title;
    public NoteTagFragment hrNoteFragment;
    public BloodSugarNoteFragment bsNoteFragment;
    public BloodPressureNoteFragment bpNoteFragment;
    /**
     * Raw list handed to TagPagerAdapter; its order hr, bs, bp sets the page order and must match
     * the tabs.
     */
    public ArrayList fragments = new ArrayList();

    @Override
    public void onClick(View v) {
        // Back compares each fragment's working list with the stored one. If all three match there
        // is nothing to save and the screen is left at once; otherwise a save-changes dialog
        // opens.
        if (v.getId() == com.heartrate.monitorhealth.tracker.R.id.iv_back) {
            if (isSameNoteList(hrNoteFragment.notes, PrefsStore.getList("NOTE_HR", CommonNoteBean.class))
                    && isSameNoteList(bsNoteFragment.noteList, PrefsStore.getList("NOTE_BS", CommonNoteBean.class))
                    && isSameNoteList(bpNoteFragment.noteList, PrefsStore.getList("NOTE_BP", CommonNoteBean.class))) {
                // Titles other than "note_title_hr" leave via onBackPressed, so BaseActivity's ad
                // and dialog handling runs; the heart-rate title calls finish() and skips it. The
                // same rule repeats after confirm and after Save.
                if (!TextUtils.equals(title, "note_title_hr")) {
                    onBackPressed();
                } else {
                    finish();
                }
            } else {
                SaveChangesDialog saveChangesDialog = new SaveChangesDialog(this);
                saveChangesDialog.callback = new ConfirmCallback() {
                    // Confirm writes all three lists, not just the changed one, then leaves.
                    // Cancel only closes the dialog and stays on the screen with the edits kept in
                    // memory.
                    @Override
                    public final void onConfirm() {
                        //保存
                        PrefsStore.putList("NOTE_HR", hrNoteFragment.notes);
                        PrefsStore.putList("NOTE_BS", bsNoteFragment.noteList);
                        PrefsStore.putList("NOTE_BP", bpNoteFragment.noteList);
                        saveChangesDialog.dismiss();
                        if (!TextUtils.equals(title, "note_title_hr")) {
                            onBackPressed();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public final void onCancel() {
                        saveChangesDialog.dismiss();
                    }
                };
                saveChangesDialog.show();
            }
        } else if (v.getId() == com.heartrate.monitorhealth.tracker.R.id.tv_add_new) {
            //添加自定义标签
            NoteTagDialog addDialog = new NoteTagDialog(this);
            addDialog.listener = new DialogResultCallback() {
                @Override
                public final void onSave(String s) {
                    // A new tag starts unselected and is inserted at index 0 of the selected tab's
                    // list, so it shows first. For example, position 1 adds to
                    // bsNoteFragment.noteList. Any other position adds nothing, but the dialog
                    // still closes.
                    CommonNoteBean item = new CommonNoteBean(s);
                    int position = tabLayout.getSelectedTabPosition();
                    if (position == 0) {
                        hrNoteFragment.notes.add(0, item);
                        // notifyDataSetChanged is needed because the list was changed directly
                        // rather than through the adapter.
                        hrNoteFragment.adapter.notifyDataSetChanged();
                    } else if (position == 1) {
                        bsNoteFragment.noteList.add(0, item);
                        bsNoteFragment.noteAdapter.notifyDataSetChanged();
                    } else if (position == 2) {
                        bpNoteFragment.noteList.add(0, item);
                        bpNoteFragment.noteAdapter.notifyDataSetChanged();
                    }
                    addDialog.clearInput();
                    addDialog.dismiss();
                }

                @Override
                public final void onCancel() {
                    addDialog.dismiss();
                }
            };
            addDialog.show();
        } else if (v.getId() == com.heartrate.monitorhealth.tracker.R.id.tv_save) {
            //保存
            PrefsStore.putList("NOTE_HR", hrNoteFragment.notes);
            PrefsStore.putList("NOTE_BS", bsNoteFragment.noteList);
            PrefsStore.putList("NOTE_BP", bpNoteFragment.noteList);
            // Save writes without the comparison that back uses, then leaves by the same title
            // rule.
            if (!TextUtils.equals(title, "note_title_hr")) {
                onBackPressed();
            } else {
                finish();
            }
        }

    }

    /**
     * Compares two tag lists by text only, position by position, ignoring selected flags. The same
     * reference, including two nulls, is equal, and different sizes are unequal. For example,
     * ["a","b"] vs ["a","c"] fails at the second item, while two ["a"] lists with different
     * selected values are equal. TextUtils.equals also treats two null texts as equal.
     */
    public static boolean isSameNoteList(List<CommonNoteBean> source,
                                         List<CommonNoteBean> target) {
        if (source == target) {
            return true;
        } else if (source.size() != target.size()) {
            return false;
        } else {
            // The sizes are equal at this point, so iterator.next() never runs past the end of
            // target.
            Iterator<CommonNoteBean> iterator = target.iterator();
            for (CommonNoteBean o1 : source) {
                CommonNoteBean o2 = iterator.next();
                if (!TextUtils.equals(o1.text, o2.text)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.heartrate.monitorhealth.tracker.R.layout.activity_common_note_tags);
        // Read first because both the initial tab and every exit path in onClick depend on it.
        title = getIntent().getStringExtra("title");
        backButton = this.findViewById(com.heartrate.monitorhealth.tracker.R.id.iv_back);
        tabLayout = findViewById(com.heartrate.monitorhealth.tracker.R.id.tab_layout);
        viewPager = findViewById(com.heartrate.monitorhealth.tracker.R.id.view_pager_tag);
        addNewButton = this.findViewById(com.heartrate.monitorhealth.tracker.R.id.tv_add_new);
        saveButton = this.findViewById(com.heartrate.monitorhealth.tracker.R.id.tv_save);
        // Passing null removes the drawable that marks the selected tab.
        tabLayout.setSelectedTabIndicator(null);
        // Each stored list is read in turn; an empty one is replaced by default entries and
        // written back, so later opens find it filled and leave it as is.
        List<CommonNoteBean> noteBeanList = PrefsStore.getList("NOTE_HR", CommonNoteBean.class);

        //基本标签
        if (noteBeanList.size() == 0) {
            noteBeanList = new ArrayList<>();
            noteBeanList.add(new CommonNoteBean("hr_note_before_sleep"));
            noteBeanList.add(new CommonNoteBean("hr_note_wake_up"));
            noteBeanList.add(new CommonNoteBean("hr_note_sitting"));
            noteBeanList.add(new CommonNoteBean("hr_note_lying"));
            noteBeanList.add(new CommonNoteBean("hr_note_walking"));
            noteBeanList.add(new CommonNoteBean("hr_note_after_deep_breath"));
            noteBeanList.add(new CommonNoteBean("hr_note_before_exercise"));
            noteBeanList.add(new CommonNoteBean("hr_note_after_exercise"));
            PrefsStore.putList("NOTE_HR", noteBeanList);
        }
        // The variable is reused; the heart-rate list above is only stored, not kept here.
        noteBeanList = PrefsStore.getList("NOTE_BS", CommonNoteBean.class);
        if (noteBeanList.size() == 0) {
            noteBeanList = new ArrayList<>();
            noteBeanList.add(new CommonNoteBean("bs_note_feel_well"));
            noteBeanList.add(new CommonNoteBean("bs_note_feel_uncomfortable"));
            noteBeanList.add(new CommonNoteBean("bs_note_after_oral_medication"));
            noteBeanList.add(new CommonNoteBean("bs_note_after_insulin"));
            noteBeanList.add(new CommonNoteBean("bs_note_pregnancy"));
            noteBeanList.add(new CommonNoteBean("bs_note_healthy_diet"));
            noteBeanList.add(new CommonNoteBean("bs_note_morning"));
            noteBeanList.add(new CommonNoteBean("bs_note_daytime"));
            noteBeanList.add(new CommonNoteBean("bs_note_evening"));
            PrefsStore.putList("NOTE_BS", noteBeanList);
        }
        noteBeanList = PrefsStore.getList("NOTE_BP", CommonNoteBean.class);
        if (noteBeanList.size() == 0) {
            noteBeanList = new ArrayList<>();
            noteBeanList.add(new CommonNoteBean("bp_note_after_meal"));
            noteBeanList.add(new CommonNoteBean("bp_note_before_meal"));
            noteBeanList.add(new CommonNoteBean("bp_note_after_exercise"));
            noteBeanList.add(new CommonNoteBean("bp_note_before_exercise"));
            noteBeanList.add(new CommonNoteBean("bp_note_morning"));
            noteBeanList.add(new CommonNoteBean("bp_note_evening"));
            noteBeanList.add(new CommonNoteBean("bp_note_afternoon"));
            noteBeanList.add(new CommonNoteBean("bp_note_at_noon"));
            noteBeanList.add(new CommonNoteBean("bp_note_at_night"));
            PrefsStore.putList("NOTE_BP", noteBeanList);
        }
        // Tab titles come from string resources and are added in the same order as the fragments
        // below.
        List<String> tabs = new ArrayList<>();
        tabs.add(this.getString(com.heartrate.monitorhealth.tracker.R.string.heart_rate));
        tabs.add(this.getString(com.heartrate.monitorhealth.tracker.R.string.blood_sugar));
        tabs.add(this.getString(com.heartrate.monitorhealth.tracker.R.string.blood_pressure));
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = this.tabLayout.newTab();
            tab.setText(tabs.get(i));
            this.tabLayout.addTab(tab);
        }
        this.hrNoteFragment = new NoteTagFragment();
        this.bsNoteFragment = new BloodSugarNoteFragment();
        this.bpNoteFragment = new BloodPressureNoteFragment();
        this.fragments.add(this.hrNoteFragment);
        this.fragments.add(this.bsNoteFragment);
        this.fragments.add(this.bpNoteFragment);
        // The adapter gets the fragment list by field assignment, before setAdapter is called.
        TagPagerAdapter pagerAdapter = new TagPagerAdapter(this.getSupportFragmentManager());
        pagerAdapter.fragments = this.fragments;
        // All three pages are kept alive, so each list is loaded before Save writes it.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setAdapter(pagerAdapter);
        // A missing or unknown title leaves the pager on its first page.
        if (TextUtils.equals(title, "note_title_hr")) {
            this.viewPager.setCurrentItem(0);
            // Tab and pager are not linked until the listeners below are attached, so both are set
            // explicitly.
            this.tabLayout.getTabAt(0).select();
        } else if (TextUtils.equals(title, "note_title_bs")) {
            this.viewPager.setCurrentItem(1);
            this.tabLayout.getTabAt(1).select();
        } else if (TextUtils.equals(title, "note_title_bp")) {
            this.viewPager.setCurrentItem(2);
            this.tabLayout.getTabAt(2).select();
        }
        // From here on, selecting a tab moves the pager, and page changes go to
        // CommonNoteTagsPageListener, which is given this activity.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.viewPager));
        this.viewPager.addOnPageChangeListener(new CommonNoteTagsPageListener(this));
        this.backButton.setOnClickListener(this);
        this.addNewButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
    }
}
