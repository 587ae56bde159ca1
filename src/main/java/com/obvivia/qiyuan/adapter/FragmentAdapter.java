/*
 * Supplies the main screen's ViewPager with pages; the page count comes from MainActivity's last
 * tab constant.
 */
package com.obvivia.qiyuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvivia.qiyuan.act_fra.MainActivity;

/**
 * 主界面的四个页面：发货、接单、账单记录、我自己
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public int getCount() {
        // The highest tab index plus one: if TAB_PERSONAL were 3, pages 0 to 3 would exist.
        return MainActivity.TAB_PERSONAL + 1;
    }
}
