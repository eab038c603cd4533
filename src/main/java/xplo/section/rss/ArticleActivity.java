package xplo.section.rss;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the ArticleFragment of the feed item at "pos"; the intent's extras hold the feed and the
 * position.
 */
public class ArticleActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ArticleFragment fragment = new ArticleFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
