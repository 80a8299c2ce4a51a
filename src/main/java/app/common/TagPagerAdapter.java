package app.common;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.h0_2;

import java.util.List;

/**
 * Pages backed by the fragments list, which must be assigned before the pager asks for a count.
 */
public final class TagPagerAdapter extends h0_2 {
    public List<Fragment> fragments;

    public TagPagerAdapter(@NonNull FragmentManager paramFragmentManager) {
        super(paramFragmentManager);
    }

    @Override
    public final int c() {
        List<Fragment> list = this.fragments;
        return list.size();
    }
}
