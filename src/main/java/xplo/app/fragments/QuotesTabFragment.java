/*
 * Builds a tabbed pager with one page per FragBundle from ResData.getFragBundleQuotes. Each page
 * is a GridMakerFragmentUT that receives its bundle under the key mFragBundle. onCreateView shows
 * the host's tab bar and installs the pager adapter on the child fragment manager. It then binds
 * the activity's TabLayout to the pager; the binding comes after the adapter so that tabs can be
 * built from it. Tab count and titles both come from the same list.
 */
package xplo.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drasatix.english.jokes.MainActivity;
import com.drasatix.jokesenglish.R;

import java.util.ArrayList;

import xplo.app.models.FragBundle;
import xplo.app.utils.DbgUtils;
import xplo.app.utils.ResData;

public class QuotesTabFragment extends Fragment {
	private static final String TAG = DbgUtils
			.getClassTag(QuotesTabFragment.class.getSimpleName());
	private TabLayout tabLayout;
	private MainActivity mainActivity;
	private ViewPager viewPager;
	/**
	 * Field initializers run in declaration order, so al is filled before TOTAL_TAB reads its
	 * size; the count is then fixed for the life of the instance.
	 */
	private ArrayList<FragBundle> al = ResData.getFragBundleQuotes();
	private final int TOTAL_TAB = al.size();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Turns the tab bar on, since ListMakerFragment hides it.
		mainActivity.setTabBarVisibility(true);
		View rootView = inflater.inflate(R.layout.fragment_tab, container,
				false);
		viewPager = (ViewPager) rootView.findViewById(R.id.tab_view_pager);
		setupViewPager();

		// The TabLayout is looked up in the activity's layout, not in rootView.
		tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
		// Fixed mode with fill gravity gives every tab an equal share of the width.
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		setupTab();// note that setupTab() must be invoked after Adapter set
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void setupToolbar() {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void setupTab() {
		tabLayout.setupWithViewPager(viewPager);
	}

	private void setupViewPager() {
		// The child fragment manager makes the page fragments children of this fragment, so they
		// are torn down with it.
		viewPager
				.setAdapter(new TabViewPagerAdapter2(getChildFragmentManager()));
	}

	private void pToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	private class TabViewPagerAdapter2 extends FragmentPagerAdapter {

		public TabViewPagerAdapter2(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter calls this only for pages the manager does not already hold, and i
		 * stays below getCount.
		 */
		@Override
		public Fragment getItem(int i) {
			FragBundle mFragBundle = al.get(i);
			Bundle mBundle = null;
			// A null entry leaves mBundle null, so that page gets null arguments.
			if (mFragBundle != null) {
				Log.d(TAG, mFragBundle.toString());
				try {
					mBundle = new Bundle();
					mBundle.putSerializable("mFragBundle", mFragBundle);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "bundle putting error");
				}
			}

			Fragment fragment = null;
			try {
				// Reflective creation needs a public no-argument constructor; any failure shows a
				// toast and returns null.
				fragment = (Fragment) GridMakerFragmentUT.class.newInstance();
				Log.d(TAG, GridMakerFragmentUT.class.getSimpleName()
						+ " Created");
				fragment.setArguments(mBundle);
			} catch (Exception e) {
				e.printStackTrace();
				pToast("Error in Creating Fragment");
			}
			return fragment;

		}

		@Override
		public int getCount() {
			return TOTAL_TAB;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab labels, read by setupWithViewPager, are each bundle's title.
			return al.get(position).getTitle();
		}
	}

}
