/*
 * Lists the entries of one fixed RSS feed URL. onCreate sets the layout and starts an AsyncTask
 * that fetches and parses the feed off the main thread into mRssFeed. onPostExecute then runs on
 * the UI thread, shows a toast and gives the feed to a new list adapter. Tapping a row opens
 * ArticleActivity with the whole serialized feed and the tapped position.
 */
package xplo.section.rss;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.drasatix.jokesenglish.R;

public class FeedActivity extends AppCompatActivity {

	FeedListAdapter adapter;
	ListView lv;
	// change me for another feed Address
	String feedURL = "http://feeds.feedburner.com/xdadevs";
	
	RSSFeed mRssFeed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_list_maker);
        
        lv = (ListView) findViewById(R.id.listView1);

        // async task
        new AsyncLoadXMLFeed().execute();

        
        // on item click listener
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Rows exist only after onPostExecute has set the adapter, so mRssFeed is already
				// filled by the time a click arrives.
				Bundle bundle = new Bundle();
				bundle.putSerializable("mRssFeed", mRssFeed);

				Intent intent = new Intent(FeedActivity.this,
						ArticleActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("pos", position);
				startActivity(intent);
			}
		});

    }

    private void setFeedList() {
    	// creating the list view
    	adapter = new FeedListAdapter(this, mRssFeed);
    	lv.setAdapter(adapter);
	}

    /**
     * AsyncTask to retrieve and parse RSS XML file.
     */
    private class AsyncLoadXMLFeed extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Creating RSS Parser object
            DOMParser myParser = new DOMParser();
            // get RSS data from parser object
            mRssFeed = myParser.parseXml(feedURL);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pToast("onPostExecute");

            // pass RSS feed to adapter
            setFeedList();
        }
    }

    public void pToast(String myString) {
        Toast.makeText(this.getApplicationContext(), myString,
                Toast.LENGTH_SHORT).show();
    }
}
