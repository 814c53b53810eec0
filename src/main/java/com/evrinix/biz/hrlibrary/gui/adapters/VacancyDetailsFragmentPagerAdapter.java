package com.evrinix.biz.hrlibrary.gui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.gui.MyApplication;
import com.evrinix.biz.hrlibrary.gui.VacancyDetailsFragment;
import com.evrinix.biz.hrlibrary.model.Constants;

/**
 * One VacancyDetailsFragment a vacancy, in the saved language. The fragments the pager holds
 * alive are kept by position so the activity can reach the one on screen.
 */
public class VacancyDetailsFragmentPagerAdapter extends FragmentStatePagerAdapter {

	//region Parameters
	private final int count;
	private final SparseArray<VacancyDetailsFragment> liveFragments = new SparseArray<VacancyDetailsFragment>();
	//endregion

	public VacancyDetailsFragmentPagerAdapter(FragmentManager fm, int count) {
		super(fm);
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Fragment getItem(int position) {
		VacancyDetailsFragment fragment = new VacancyDetailsFragment();
		Bundle args = new Bundle();
		args.putInt(Constants.VACANCY_POSITION_INTENT_KEY, position);
		args.putString(Constants.LANGUAGE_INTENT_KEY, MyApplication.settings.getString("lang",
				MyApplication.getInstance().getString(R.string.second_lang)));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		liveFragments.put(position, (VacancyDetailsFragment) item);
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		liveFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	/**
	 * The fragment the pager holds at this position, or null when it holds none there.
	 */
	public VacancyDetailsFragment getCurrentFragment(int position) {
		return liveFragments.get(position);
	}
}
