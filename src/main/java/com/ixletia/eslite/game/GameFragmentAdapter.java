/*
 * Feeds game pages to a view pager, building a new GameFragment for each position from the
 * matching GameInfo entry.
 */
package com.ixletia.eslite.game;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixletia.eslite.model.GameInfo;

import java.util.ArrayList;
import java.util.List;

public class GameFragmentAdapter extends FragmentStatePagerAdapter {

    List<GameInfo> mGameInfos = new ArrayList<GameInfo>();

    public GameFragmentAdapter(FragmentManager fm, List<GameInfo> gameInfos) {
        super(fm);
        // Keeps the caller's list itself, replacing the empty initial one, so the page count
        // follows whatever that list holds.
        this.mGameInfos = gameInfos;
    }

    @Override
    public Fragment getItem(int i) {
        int id = mGameInfos.get(i).getId();
        String title = mGameInfos.get(i).getTitle();
        String summary = mGameInfos.get(i).getSummary();
        String photo = mGameInfos.get(i).getImage();
        return GameFragment.newInstance(id, title, summary, photo);
    }

    @Override
    public int getCount() {
        return mGameInfos.size();
    }
}
