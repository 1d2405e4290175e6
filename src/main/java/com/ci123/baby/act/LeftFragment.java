/*
 * Side-menu fragment that highlights one of five menu rows and, when a different row is tapped,
 * replaces the center_frame fragment with a ViewPageFragment built for that row's group number.
 * The group last shown is kept in both the instance field groupid and the static
 * Config.GROUPPOSITION, which Main also resets to 1. Comparing a tap against Config.GROUPPOSITION
 * decides whether to rebuild the page or only call Main.showLeft. Views are looked up in
 * onCreateView, then styled and wired in onActivityCreated, and must exist before onClick runs;
 * onResume copies a launch flag from SharedPreferences into ApplicationEx.
 */
package com.ci123.baby.act;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.ApplicationEx;
import com.ci123.baby.Config;
import com.ci123.baby.R;

public class LeftFragment extends Fragment implements View.OnClickListener {
    /**
     * Group number of the page this menu last put in the center frame: 1 home, 3 daily, 5
     * community, 6 set, 8 test. It is passed to ViewPageFragment.newInstance and mirrored in
     * Config.GROUPPOSITION.
     */
    public int groupid = 1;
    RelativeLayout home;
    RelativeLayout daily;
    RelativeLayout userhead;
    RelativeLayout test;
    RelativeLayout set;
    RelativeLayout community;
    TextView item_text1;
    TextView item_text3;
    TextView item_text5;
    TextView item_text8;
    RelativeLayout it;
    ViewPageFragment centerFragment;
    Bitmap bitmap = null;
    TextView username;
    TextView userdays;
    TextView userdays2;
    TextView username2;


    SharedPreferences settings;
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the tree is returned unattached and the fragment manager
        // adds it to its container. Layout parameters on the XML root are not resolved against a
        // parent here.
        View view = inflater.inflate(R.layout.left, null);
        // The same "childbirth" file is read again in onResume.
        settings = getActivity().getSharedPreferences("childbirth", Context.MODE_PRIVATE);
        editor = settings.edit();
        // Each row and label is looked up once here, and onActivityCreated and onClick use these
        // fields directly, so an id missing from R.layout.left makes them throw a
        // NullPointerException.
        home = (RelativeLayout) view.findViewById(R.id.home);
        daily = (RelativeLayout) view.findViewById(R.id.daily);
        test = (RelativeLayout) view.findViewById(R.id.test);
        set = (RelativeLayout) view.findViewById(R.id.set);
        it = (RelativeLayout) view.findViewById(R.id.it);
        community = (RelativeLayout) view.findViewById(R.id.community);
        // Only four labels are tracked, and the set row has none, so selecting it highlights no
        // text.
        item_text1 = (TextView)view.findViewById(R.id.item_text1);
        item_text3 = (TextView)view.findViewById(R.id.item_text3);
        item_text5 = (TextView)view.findViewById(R.id.item_text5);
        item_text8 = (TextView)view.findViewById(R.id.item_text8);
        username = (TextView) view.findViewById(R.id.username);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts every new menu at home by resetting both the field and the shared static, so a
        // first tap on home only calls showLeft instead of rebuilding the page.
        groupid = 1;
        Config.GROUPPOSITION = 1;
        // A pressed background and white text mark the selected row, while the others get the
        // unpressed background and grey #8b8488; each onClick case repeats this pattern for its
        // own row.
        home.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_pressed));
        daily.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
        community.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
        test.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
        set.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
        item_text1.setTextColor(Color.parseColor("#ffffff"));
        item_text3.setTextColor(Color.parseColor("#8b8488"));
        item_text5.setTextColor(Color.parseColor("#8b8488"));
        item_text8.setTextColor(Color.parseColor("#8b8488"));
        // Listeners are attached only after the views exist; the row in the field it is found but
        // gets no listener, so its taps never reach onClick.
        home.setOnClickListener(this);
        daily.setOnClickListener(this);
        set.setOnClickListener(this);
        test.setOnClickListener(this);
        community.setOnClickListener(this);
    }

    public void onClick(View v) {
        // A transaction is begun on every tap but committed only when the tapped group differs
        // from Config.GROUPPOSITION; otherwise it is dropped uncommitted.
        FragmentTransaction t = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            // Each case restyles all rows first. If its group is already showing, it only calls
            // showLeft on the host; otherwise it records the new group and swaps the center page.
            // For example, tapping daily while GROUPPOSITION is 1 sets both values to 3 and
            // replaces center_frame with newInstance(3).
            case R.id.home:
                home.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_pressed));
                daily.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                set.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                test.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                community.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                item_text1.setTextColor(Color.parseColor("#ffffff"));
                item_text3.setTextColor(Color.parseColor("#8b8488"));
                item_text5.setTextColor(Color.parseColor("#8b8488"));
                item_text8.setTextColor(Color.parseColor("#8b8488"));
               // The cast requires the host activity to be Main; any other host throws
               // ClassCastException.
               if(Config.GROUPPOSITION == 1){
                   ((Main) getActivity()).showLeft();
               }else{
                   ((Main) getActivity()).showLeft();
                   // Field and static are updated before newInstance, so the new page gets the
                   // tapped group and a repeated tap takes the no-rebuild branch.
                   groupid = 1;
                   Config.GROUPPOSITION = 1;
                   centerFragment = (ViewPageFragment) getFragmentManager().findFragmentById(R.id.center_frame);
                   // Only the home case sets a fade transition; the other cases replace the page
                   // without animation.
                   t.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                   centerFragment = ViewPageFragment.newInstance(groupid);
                   t.replace(R.id.center_frame, centerFragment);
                   t.commit();
                   // Runs the committed replace at once instead of on a later main-loop pass, so
                   // the new page is in place when onClick returns.
                   getFragmentManager().executePendingTransactions() ;
               }
                break;
            // Same flow with group 3, highlighting item_text3.
            case R.id.daily:
                home.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                daily.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_pressed));
                community.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                set.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                test.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                item_text1.setTextColor(Color.parseColor("#8b8488"));
                item_text3.setTextColor(Color.parseColor("#ffffff"));
                item_text5.setTextColor(Color.parseColor("#8b8488"));
                item_text8.setTextColor(Color.parseColor("#8b8488"));
                if(Config.GROUPPOSITION == 3){
                    ((Main) getActivity()).showLeft();
                }else{
                    ((Main) getActivity()).showLeft();
                    groupid = 3;
                    Config.GROUPPOSITION = 3;
                    centerFragment = (ViewPageFragment) getFragmentManager().findFragmentById(R.id.center_frame);
                    centerFragment = ViewPageFragment.newInstance(groupid);
                    t.replace(R.id.center_frame, centerFragment);
                    t.commit();
                    getFragmentManager().executePendingTransactions() ;
                }

                break;
            // Same flow with group 8, highlighting item_text8.
            case R.id.test:
                home.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                daily.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                test.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_pressed));
                community.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                set.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                item_text1.setTextColor(Color.parseColor("#8b8488"));
                item_text3.setTextColor(Color.parseColor("#8b8488"));
                item_text5.setTextColor(Color.parseColor("#8b8488"));
                item_text8.setTextColor(Color.parseColor("#ffffff"));
               if(Config.GROUPPOSITION == 8){
                   ((Main) getActivity()).showLeft();
               }else {
                   ((Main) getActivity()).showLeft();
                   groupid = 8;
                   Config.GROUPPOSITION = 8;
                   centerFragment = (ViewPageFragment) getFragmentManager().findFragmentById(R.id.center_frame);
                   centerFragment = ViewPageFragment.newInstance(groupid);
                   t.replace(R.id.center_frame, centerFragment);
                   t.commit();
                   getFragmentManager().executePendingTransactions() ;
               }
                break;
            // Same flow with group 6; with no label of its own, all four tracked texts turn grey.
            case R.id.set:
                home.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                daily.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                community.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                set.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_pressed));
                test.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                item_text1.setTextColor(Color.parseColor("#8b8488"));
                item_text3.setTextColor(Color.parseColor("#8b8488"));
                item_text5.setTextColor(Color.parseColor("#8b8488"));
                item_text8.setTextColor(Color.parseColor("#8b8488"));
                if(Config.GROUPPOSITION == 6){
                    ((Main) getActivity()).showLeft();
                }else{
                    ((Main) getActivity()).showLeft();
                    groupid = 6;
                    Config.GROUPPOSITION = 6;
                    centerFragment = (ViewPageFragment) getFragmentManager().findFragmentById(R.id.center_frame);
                    centerFragment = ViewPageFragment.newInstance(groupid);
                    t.replace(R.id.center_frame, centerFragment);
                    t.commit();
                    getFragmentManager().executePendingTransactions() ;
                }

                break;
            // Same flow with group 5, highlighting item_text5.
            case R.id.community:
                home.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                daily.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                community.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_pressed));
                set.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                test.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_item_unpressed));
                item_text1.setTextColor(Color.parseColor("#8b8488"));
                item_text3.setTextColor(Color.parseColor("#8b8488"));
                item_text5.setTextColor(Color.parseColor("#ffffff"));
                item_text8.setTextColor(Color.parseColor("#8b8488"));
                if(Config.GROUPPOSITION == 5){
                    ((Main) getActivity()).showLeft();
                }else{
                    ((Main) getActivity()).showLeft();
                    groupid = 5;
                    Config.GROUPPOSITION = 5;
                    centerFragment = (ViewPageFragment) getFragmentManager().findFragmentById(R.id.center_frame);
                    centerFragment = ViewPageFragment.newInstance(groupid);
                    t.replace(R.id.center_frame, centerFragment);
                    t.commit();
                    getFragmentManager().executePendingTransactions() ;
                }

                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a value written to "firstLaunch3" elsewhere reaches
        // ApplicationEx.flag2 the next time this fragment comes back; an absent key yields true.
        ApplicationEx.flag2 = settings.getBoolean("firstLaunch3", true);

    }

}
