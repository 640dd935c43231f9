/*
 * Builds a three-page pager in which every page is a MuteVideoFragment. getItem chooses one of the
 * three VideoInfo lists given to the constructor by page index. It packs that list into a Bundle
 * under "FragmentList", together with the index, and attaches the Bundle as the fragment's
 * arguments. getCount fixes the page count at 3, whatever totalTabs holds.
 */
package com.tellezo.video.editor.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tellezo.video.editor.activities.MuteVideoFragment;
import com.tellezo.video.editor.models.VideoInfo;

import java.util.ArrayList;

public class ListAdapter extends FragmentPagerAdapter {

    int totalTabs;
    /**
     * The three lists are kept by reference and handed out only when getItem builds a page, so
     * their contents at that moment are what each page receives.
     */
    ArrayList<VideoInfo> muteVideoInfoList;
    ArrayList<VideoInfo> addVideoInfoList;
    ArrayList<VideoInfo> mixVideoInfoList;
    private Context myContext;

    // Constructor to the class
    public ListAdapter(Context context, FragmentManager fm, int totalTabs, ArrayList<VideoInfo> mList, ArrayList<VideoInfo> aList, ArrayList<VideoInfo> mixList) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
        this.muteVideoInfoList = mList;
        this.addVideoInfoList = aList;
        this.mixVideoInfoList = mixList;
    }

    // this determines the fragment for each tab


    @Override
    public Fragment getItem(int position) {

        MuteVideoFragment muteVideoFragment = new MuteVideoFragment();
        Bundle bundle = new Bundle();
        // Page 0 gets the mute list, page 1 the add list and page 2 the mix list. Any other index
        // returns null, and the count of 3 keeps the pager from asking for one.
        switch (position) {
            case 0:
                bundle.putParcelableArrayList("FragmentList", muteVideoInfoList);
                bundle.putInt("", 0);
                break;
            case 1:
                bundle.putParcelableArrayList("FragmentList", addVideoInfoList);
                bundle.putInt("", 1);
                break;
            case 2:
                bundle.putParcelableArrayList("FragmentList", mixVideoInfoList);
                bundle.putInt("", 2);
                break;
            default:
                return null;

        }
        // The arguments are attached before the fragment is returned, so the fragment can read its
        // list once it is created.
        muteVideoFragment.setArguments(bundle);
        return muteVideoFragment;

    }

    // this counts total number of tabs
    @Override
    public int getCount() {
        return 3;
    }
}
