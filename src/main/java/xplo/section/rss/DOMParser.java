/*
 * Opens the URL and parses the whole stream into a DOM document. For each item element, in
 * document order, it then copies into an RSSItem the first title, link, pubDate, description and
 * content:encoded text, plus the url attribute of enclosure and of media:thumbnail.
 */
package xplo.section.rss;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches an RSS 2.0 feed and parses its items with the DOM parser.
 */
public class DOMParser {

	private static final String TAG = "DOMParser";

	/**
	 * A feed that cannot be fetched or parsed gives an empty RSSFeed.
	 */
	public RSSFeed parseXml(String url) {
		RSSFeed feed = new RSSFeed();
		try {
			InputStream in = new URL(url).openStream();
			Document doc;
			// The stream is closed whether or not parsing succeeds; an exception here reaches the
			// outer catch before any item is added, so the feed comes back empty.
			try {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}

			NodeList nl = doc.getElementsByTagName("item");
			for (int i = 0; i < nl.getLength(); i++) {
				Element item = (Element) nl.item(i);
				RSSItem rssItem = new RSSItem();
				rssItem.setTitle(getText(item, "title", ""));
				rssItem.setLink(getText(item, "link", ""));
				rssItem.setDate(getText(item, "pubDate", ""));
				rssItem.setDescription(getText(item, "description", ""));
				rssItem.setCompleteDescription(getText(item, "content:encoded", "no desc"));
				rssItem.setImage(getUrl(item, "enclosure"));
				rssItem.setImage2(getUrl(item, "media:thumbnail"));
				feed.addItem(rssItem);
			}
		} catch (Exception e) {
			Log.e(TAG, "feed not loaded: " + url, e);
		}
		return feed;
	}

	private String getText(Element item, String tag, String absent) {
		Node node = item.getElementsByTagName(tag).item(0);
		// Only the first matching element is read, and its text is trimmed; a missing tag yields
		// the caller's fallback.
		return node == null ? absent : node.getTextContent().trim();
	}

	private String getUrl(Element item, String tag) {
		Node node = item.getElementsByTagName(tag).item(0);
		return node == null ? "" : ((Element) node).getAttribute("url");
	}
}
