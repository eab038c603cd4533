/*
 * Hosts a ViewPager with one tab per FragBundle returned by ResData.getFragBundle, and wires the
 * host activity's TabLayout to it. al and TOTAL_TAB are fixed when the fragment is constructed, so
 * the page count does not change afterwards. onCreateView shows the host's tab bar, installs the
 * pager adapter, picks scrollable or fixed tabs, and only then links the tabs to the pager. Each
 * page is a ListMakerFragmentUT that receives its FragBundle in its arguments.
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

public class FavTabFragment extends Fragment{

    private static final String TAG = DbgUtils.getClassTag(FavTabFragment.class.getSimpleName());

    private MainActivity mainActivity;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Field initializers run at construction, so TOTAL_TAB is the list size at that moment;
     * getItem and getPageTitle index into this same list.
     */
    private ArrayList<FragBundle> al = ResData.getFragBundle();
    private final int TOTAL_TAB = al.size();

    public FavTabFragment(){
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity.setTabBarVisibility(true);
        View v = inflater.inflate(R.layout.fragment_favorite, container, false);

        // tab scroller
        viewPager = (ViewPager) v.findViewById(R.id.tab_view_pager);
        setupViewPager();

        // show tab bar
        tabLayout = (TabLayout )getActivity().findViewById(R.id.tab_layout);
        // check if have more than 3 tab than tab scroller otherwise fixed tab
        if (ResData.getFragBundle().size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        // set tab bar
        setupTab();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * initialize tab bar
     */
    private void setupTab() {
        // setupWithViewPager builds the tabs from the adapter's page titles, so setupViewPager
        // must already have run.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * initialize tab viewPager with adapter
     */
    private void setupViewPager(){
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        viewPager.setAdapter(new TabViewPagerAdapter2(getChildFragmentManager()));
    }

    /**
     * initialize tab fragment
     */
    private class TabViewPagerAdapter2 extends FragmentPagerAdapter {

        public TabViewPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // args stays null when the list holds null at this position, and the page is then
            // created with null arguments.
            Bundle args = null;
            FragBundle frag = al.get(position);
            if (frag!=null){
                Log.d(TAG, frag.toString());
                try {
                    args = new Bundle();
                    args.putSerializable("mFragBundle", frag);
                } catch (Exception ex){
                    ex.printStackTrace(); Log.e(TAG, "bundle putting error");
                }
            }

            Fragment fragment = null;
            try {
                // FragmentPagerAdapter calls getItem only for positions that have no page fragment
                // yet. newInstance needs a public no-argument constructor; if it fails, a toast is
                // shown and null is returned.
                fragment = ListMakerFragmentUT.class.newInstance();
                Log.d(TAG, ListMakerFragmentUT.class.getSimpleName() + " Created");
                fragment.setArguments(args);
            } catch (Exception ex){
                ex.printStackTrace();
                pToast("Error in Creating Fragment");
            }
            return fragment;
        }

        @Override
        public int getCount() { return TOTAL_TAB; }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab text is the FragBundle title at the same index the page was built from.
            return al.get(position).getTitle();
        }
    }

    private void pToast(String msg){
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private void setupToolbar(){

    }
}
