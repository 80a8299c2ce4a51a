/*
 * Supplies ViewPager pages from the public fragments list, which must be assigned before the pager
 * asks for the count or an item. With this behavior flag, only the visible page is resumed.
 */
package app.common;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class TagPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public TagPagerAdapter(@NonNull FragmentManager paramFragmentManager) {
        super(paramFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
