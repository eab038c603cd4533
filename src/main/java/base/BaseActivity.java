package base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.drasatix.jokesenglish.R;

/**
 * Base of the settings and web page screens: sets the layout's toolbar as the action bar, with Up
 * closing the screen.
 */
public class BaseActivity extends AppCompatActivity {

	public void setupToolbar() {
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
