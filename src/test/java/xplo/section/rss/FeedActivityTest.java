/*
 * Tests the RSS section against an HTTP server the test starts on a free local port. /feed returns
 * a fixed two-item feed and any other path returns cut-off XML. FeedActivity loads the list in the
 * background and opens ArticleActivity for a tapped item. DOMParser is also called directly, to
 * check the fields it fills, the markers for missing content and images, and that a bad or
 * unreachable feed gives no items.
 */
package xplo.section.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.drasatix.english.jokes.MyBrowserActivity;
import com.drasatix.jokesenglish.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import xplo.TestSupport;

/**
 * The feed is served by a server on 127.0.0.1 that the test starts.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest {

	/**
	 * Item one has an image enclosure and no content:encoded; item two has HTML content:encoded
	 * and no enclosure.
	 */
	private static final String FEED = "<?xml version=\"1.0\"?>"
			+ "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel><title>t</title>"
			+ "<item><title>First</title><link>http://127.0.0.1/1</link><pubDate>Mon, 07 Dec 2026</pubDate>"
			+ "<description>Short one</description><enclosure url=\"http://127.0.0.1/1.png\" type=\"image/png\"/></item>"
			+ "<item><title>Second</title><link>http://127.0.0.1/2</link><pubDate>Tue, 08 Dec 2026</pubDate>"
			+ "<description>Short two</description><content:encoded><![CDATA[<p>Full <b>second</b> story</p>]]></content:encoded></item>"
			+ "</channel></rss>";

	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port; backlog 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Every path but /feed gets an unclosed document, for the broken-feed case.
			byte[] body = (exchange.getRequestURI().getPath().equals("/feed") ? FEED : "<rss><channel><item>").getBytes(StandardCharsets.UTF_8);
			// The exact length is sent first; closing the body ends the exchange.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// Built from the port actually bound.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void listsFeedAndShowsTappedArticle() throws Exception {
		ActivityController<FeedActivity> controller = Robolectric.buildActivity(FeedActivity.class);
		// Set before setup, so the activity's lifecycle loads the test server's feed.
		controller.get().feedURL = base + "/feed";
		FeedActivity activity = controller.setup().get();
		ListView lv = (ListView) activity.findViewById(R.id.listView1);
		// The feed loads on another thread; this polls up to 50 times, 100 ms apart, until the
		// list has an adapter.
		for (int i = 0; i < 50 && lv.getAdapter() == null; i++) {
			Thread.sleep(100);
			TestSupport.idle();
		}
		assertEquals(2, lv.getAdapter().getCount());

		// Position 1 is the second item.
		lv.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());

		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		TestSupport.idle();
		assertEquals("Second", ((TextView) article.findViewById(R.id.tvFeedTitle)).getText().toString());
		// The HTML in content:encoded is shown as plain text, without its tags.
		assertEquals("Full second story", ((TextView) article.findViewById(R.id.tvFeedArticle)).getText().toString());

		article.findViewById(R.id.ibReadMore).performClick();
		Intent web = shadowOf(article).getNextStartedActivity();
		assertEquals(MyBrowserActivity.class.getName(), web.getComponent().getClassName());
		// Read more opens the item's link in MyBrowserActivity through the "url" extra.
		assertEquals("http://127.0.0.1/2", web.getStringExtra("url"));

		// back returns to the feed list
		article.findViewById(R.id.ibBack).performClick();
		// The back button finishes the article without starting anything else.
		assertTrue(article.isFinishing());
		assertNull(shadowOf(article).getNextStartedActivity());
	}

	@Test
	public void parserMarksMissingContentAndImages() {
		// Parses on the test thread, with no activity involved.
		RSSFeed feed = new DOMParser().parseXml(base + "/feed");
		// An item without content:encoded gets "no desc"; missing images become empty strings.
		assertEquals("no desc", feed.getItem(0).getCompleteDescription());
		assertEquals("http://127.0.0.1/1.png", feed.getItem(0).getImage());
		assertEquals("", feed.getItem(0).getImage2());
		assertEquals("", feed.getItem(1).getImage());
		assertEquals("Tue, 08 Dec 2026", feed.getItem(1).getDate());
	}

	@Test
	public void brokenOrUnreachableFeedIsEmpty() {
		// Malformed XML yields an empty feed, and so does the stopped server, instead of an
		// exception.
		assertEquals(0, new DOMParser().parseXml(base + "/broken").getItemCount());
		server.stop(0);
		assertEquals(0, new DOMParser().parseXml(base + "/feed").getItemCount());
	}
}
