package x7;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.drasatix.jokesenglish.R;

/**
 * The settings list. It stores into the default SharedPreferences, which PrefUtils reads.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.preferences, rootKey);
	}
}
