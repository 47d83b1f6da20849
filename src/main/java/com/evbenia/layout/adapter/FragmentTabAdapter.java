/*
 * Keeps a mutable list of fragments and matching tab titles for a state-saving fragment pager, so
 * callers can add, remove or replace pages at runtime. getItemPosition always returns
 * POSITION_NONE, so every notifyDataSetChanged makes the pager rebuild its pages. destroyItem
 * passes through to the base class only for the fragment most recently given to removeFragment. As
 * a result, pages that scroll out of view are not torn down.
 */
package com.evbenia.layout.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragments;
    List<String> titles;
    /**
     * Set by removeFragment and cleared once destroyItem has destroyed that fragment.
     */
    private Fragment removedFragment = null;
    private FragmentManager mFragmentManager;

    public FragmentTabAdapter(FragmentManager manager){
        super(manager);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mFragmentManager = manager;
        this.fragments = new ArrayList<Fragment>();
        this.titles = new ArrayList<String>();
    }
    /**
     * Example: with fragments [A, B, C], removeFragment(B) finds index 1 and drops B and its
     * title, leaving [A, C]. The loop has no break, so the last equal match is the one removed. A
     * fragment that is not found leaves everything unchanged.
     */
    public void removeFragment(Fragment fragment) {
        int index = -1;
        for(int i=0; i<this.fragments.size(); i++){
            if(this.fragments.get(i).equals(fragment)) {
                index = i;
            }
        }
        if(index<0) return;
        this.removedFragment = fragment;
        if(this.titles.size()>index)
            this.titles.remove(index);
        if(this.fragments.size()>index)
            this.fragments.remove(index);

        this.notifyDataSetChanged();
    }

    public void addFragment(Fragment fm,String title){
        this.fragments.add(fm);
        this.titles.add(title);
        this.notifyDataSetChanged();
    }
    /**
     * Stores the given lists by reference, so later edits the caller makes to them show up here.
     */
    public void setFragmentsAndTitles(List<Fragment> fm,ArrayList<String> titles){
        this.fragments = fm;
        this.titles = titles;
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any other object is skipped, so its fragment stays attached.
        if (removedFragment != null && removedFragment.equals(object)) {
            super.destroyItem(container, position, object);
            removedFragment = null;
        }
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int index) {
        return this.fragments.get(index);
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
