/*
 * Shows one RSS item on its own screen. onCreate reads the serialized feed and a position from the
 * fragment arguments and copies that item's fields, and onCreateView then binds the title, the
 * date and a plain-text body to the layout. The body is the item's HTML reduced to text by Jsoup,
 * with several "read more" style phrases removed. One click handler serves all three buttons: read
 * more opens the item link in the in-app browser activity, share sends the link as plain text
 * through a chooser, and back hands control to the host activity. A long press on the image opens
 * its link through a chooser.
 */
package xplo.section.rss;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasatix.english.jokes.MyBrowserActivity;
import com.drasatix.jokesenglish.R;

import org.jsoup.Jsoup;

public class ArticleFragment extends Fragment  implements View.OnClickListener{

	RSSFeed mRssFeed;
	RSSItem mRssItem;

	String feedCompleteDescription;
	String feedDescription;
	String feedImage;
	String imageLink2;
	String feedLink;
	String feedTitle;
	String feedDate;
	String datDescription;

	boolean isImageEnabled = true;
	ImageButton ibReadMore;
	ImageButton ibShare;
	ImageButton ibBack;

	TextView tvFeedTitle;
	TextView tvFeedSubtitle;
	TextView tvFeedArticle;
	ImageView ivFeedImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get data
		Bundle bundle = getArguments();
		// The arguments must carry the feed under "mRssFeed" and the item index under "pos". The
		// fields are copied once here, before onCreateView needs them.
		mRssFeed = (RSSFeed) bundle.getSerializable("mRssFeed");
		int feedPosition = bundle.getInt("pos");
		mRssItem = mRssFeed.getItem(feedPosition);

		feedCompleteDescription = mRssItem.getCompleteDescription();
		feedDescription = mRssItem.getDescription();
		feedImage = mRssItem.getImage();
		imageLink2 = mRssItem.getImage2();
		feedLink = mRssItem.getLink();
		feedTitle = mRssItem.getTitle();
		feedDate = mRssItem.getDate();
		// This value is only a starting point; onCreateView always replaces it with the cleaned
		// text.
		datDescription = mRssItem.getDescription();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);

		LinearLayout lla = (LinearLayout) view.findViewById(R.id.article_linearlayout);
		tvFeedTitle = (TextView) view.findViewById(R.id.tvFeedTitle);
		tvFeedSubtitle = (TextView) view.findViewById(R.id.tvFeedSubtitle);
		ivFeedImage = (ImageView) view.findViewById(R.id.ivFeedImage);
		tvFeedArticle = (TextView) view.findViewById(R.id.tvFeedArticle);
		ibReadMore = (ImageButton) view.findViewById(R.id.ibReadMore);
		ibShare = (ImageButton) view.findViewById(R.id.ibShare);
		ibBack = (ImageButton) view.findViewById(R.id.ibBack);
		ibReadMore.setOnClickListener(this);
		ibShare.setOnClickListener(this);
		ibBack.setOnClickListener(this);

		// set data
		tvFeedTitle.setText(feedTitle);
		tvFeedSubtitle.setText(feedDate);

		//gestione immagini
		if (isImageEnabled) {
			// images are not loaded
			feedImage.isEmpty();
		} else {
			// With images disabled, the view is removed from its LinearLayout so it takes no
			// space. The long-click listener below is still set on the detached view.
			lla.removeView(ivFeedImage);
		}

		ivFeedImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				clickFeedImage();
				return true;
			}
		});
		
		// The "no desc" marker in the full description makes the short description the source
		// instead. In both branches Jsoup's text() drops the tags, so "<p>Hi <b>there</b></p>"
		// becomes "Hi there".
		if (feedCompleteDescription.contains("no desc")) {
			datDescription = Jsoup.parse(feedDescription).text();
			datDescription = datDescription.replace("Continua a leggere...", "");
		} else {
			datDescription = Jsoup.parse(feedCompleteDescription).text();
			datDescription = datDescription.replace("Continua a leggere...", "");
		}

		// These are literal replacements, so a phrase is removed wherever it occurs, not only at
		// the end. The spaces around a removed phrase stay.
		datDescription = datDescription.replace("Continue reading...", "");
		datDescription = datDescription.replace("Visit on site http://www.noobslab.com", "");
		datDescription = datDescription.replace("Read More", "");
		datDescription = datDescription.replace("(read more)", "");
		
		// set description in TextView
		tvFeedArticle.setText(datDescription);

		return view;
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id, and any other id is ignored.
		switch (v.getId()){
			case R.id.ibReadMore:
				openUrlInWebview(feedLink);
				break;
			case R.id.ibShare:
				share();
				break;
			case R.id.ibBack:
				goBack();
				break;
			default:
				break;
		}
    }

	/**
	 * The feed's first image link is preferred, and the second is used only when the first is
	 * exactly empty.
	 */
	private void clickFeedImage() {

		// decide which link to use
		// 1st link from rss feed in default
		String imageLinkToUse = feedImage;
		// use 2nd link if 1st link is empty
		if (feedImage.isEmpty())
			imageLinkToUse = imageLink2;

		// open link in browser
		Intent img_link = new Intent(Intent.ACTION_VIEW, Uri.parse(imageLinkToUse));
		openImageLink(img_link);

	}

	private void share() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// Only the link is shared; the title appears only in the chooser's heading.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, feedLink);
		startActivity(Intent.createChooser(sharingIntent, "Share '" + feedTitle + "'"));
	}

	/**
	 * The cast requires the fragment to be attached to an AppCompatActivity.
	 */
	private void goBack(){
		((AppCompatActivity) getActivity()).onBackPressed();
	}
	
	private void openUrlInWebview(String url) {
		Intent intent = new Intent(getActivity(), MyBrowserActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
		// Passing zero for both animations suppresses the transition. It has to follow
		// startActivity to take effect.
		getActivity().overridePendingTransition(0, 0);
	}

	private void openUrlInBrowser(String url) {
		Intent myWebLink = new Intent(Intent.ACTION_VIEW);
		myWebLink.setData(Uri.parse(url));
		// The chooser makes the user pick an app each time instead of using a default handler.
		startActivity(Intent.createChooser(myWebLink, "Choose Your Browser..."));
	}
	
	private void openImageLink(Intent img_link) {
		startActivity(Intent.createChooser(img_link, "Choose Your Browser..."));
	}

}
