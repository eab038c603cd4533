/*
 * Turns each item of an RSSFeed into a list row that shows its title and date. getView looks up
 * the item at the row position, reuses convertView when the list offers one and inflates the row
 * layout only when it does not. getItem and getItemId both return the position itself rather than
 * the RSS item.
 */
package xplo.section.rss;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasatix.jokesenglish.R;

public class FeedListAdapter extends BaseAdapter {

	// rss_feed with rss_item
	RSSFeed mRssFeed;
	/**
	 * Overwritten on every getView call, so it holds only the row bound most recently.
	 */
	RSSItem mRssItem;

	// Layout inflater
	private LayoutInflater layoutInflater;
	private Activity mActivity;

	public FeedListAdapter(Activity activity, RSSFeed rssFeed) {
		// storing the rssFeed
		mRssFeed = rssFeed;
		mActivity = activity;
		// setting inflater
		layoutInflater = (LayoutInflater) mActivity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// return item count
		return mRssFeed.getItemCount();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position boxed as an Integer, so callers must go through the feed to get the
		// item.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get feed item
		mRssItem = mRssFeed.getItem(position);
		
		// item variables
		String imageLink = mRssItem.getImage();
		String imageLink2 = mRssItem.getImage2();
		String feedTitle = mRssItem.getTitle();
		String feedDate = mRssItem.getDate();
		
		// inflate the layout
		if (convertView == null) {
			// With attachToRoot set to false, the ListView attaches the row itself. Recycled views
			// skip this step and are only rebound.
			convertView = layoutInflater.inflate(R.layout.cell_lv_feed_items,
					parent, false);
		}

		//Set text feed
		TextView tvItemTitle = (TextView) convertView
				.findViewById(android.support.v4.R.id.title);
		TextView tvItemDate = (TextView) convertView
				.findViewById(R.id.date);
		tvItemTitle.setText(feedTitle);
		tvItemDate.setText(feedDate);
		
		// thumbnail view; images are not loaded
		ImageView feed_thumb = (ImageView) convertView.findViewById(R.id.thumb);
		imageLink.isEmpty();

		return convertView;
	}

}
