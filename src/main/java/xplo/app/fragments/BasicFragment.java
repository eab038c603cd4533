package xplo.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasatix.english.jokes.MainActivity;
import com.drasatix.jokesenglish.R;

/**
 * The home page: a plain welcome text.
 */
public class BasicFragment extends Fragment {

	private MainActivity mainActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Like the other sections but Favourite, the home page has no tabs.
		mainActivity.setTabBarVisibility(false);
		return inflater.inflate(R.layout.fragment_basic, container, false);
	}
}
