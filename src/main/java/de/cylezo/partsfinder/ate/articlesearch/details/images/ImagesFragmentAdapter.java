/*
 * Pages through a list of already built image fragments for an article; the pager reads the count
 * and each fragment straight from the list given to the constructor.
 */
package de.cylezo.partsfinder.ate.articlesearch.details.images;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Blaettert durch die Bilder-Fragmente eines Artikels
 */
public class ImagesFragmentAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;

	public ImagesFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
