/*
 * Displays one card page with a title and body taken from fragment arguments, in a font chosen by
 * a language code. The create factories fill the arguments, and onCreate copies them into fields.
 * onCreateView then picks the typeface, converts the text through MyBanglaSupport when required,
 * and sets both TextViews.
 */
package xplo.app.fragments;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasatix.jokesenglish.R;

import xplo.library.ekush.MyBanglaSupport;

public class PageFragment extends Fragment {
	public static final String ARG_PAGE_NUMBER = "pageNumber";
	private int fragPageNumber;
	private String title, body, lang;

	/**
	 * Factory method for this fragment class. Constructs a new fragment for the
	 * given page number.
	 */
	public static PageFragment create(int pageNumber, String title, String body) {
		// No lang key is stored, so lang stays null in onCreate and the font_en typeface is used.
		PageFragment fragment = new PageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE_NUMBER, pageNumber);
		args.putString("title", title);
		args.putString("body", body);
		fragment.setArguments(args);
		return fragment;
	}

	public static PageFragment create(int pageNumber, String title,
			String body, String lang) {
		PageFragment fragment = new PageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE_NUMBER, pageNumber);
		args.putString("title", title);
		args.putString("body", body);
		args.putString("lang", lang);
		fragment.setArguments(args);
		return fragment;
	}

	public PageFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInt yields 0 when the key is absent.
		fragPageNumber = getArguments().getInt(ARG_PAGE_NUMBER);
		try {
			title = getArguments().getString("title");
			body = getArguments().getString("body");
			lang = getArguments().getString("lang");
		} catch (Exception e) {
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.page_fragment_card_poem, container, false);

		TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
		TextView tvBody = (TextView) rootView.findViewById(R.id.tvBody);

		Typeface tf = null;
		// Only the exact value bn selects font_bn; null or any other code falls to font_en.
		if ("bn".equals(lang)) {
			tf = Typeface.createFromAsset(getActivity().getAssets(),
					getString(R.string.font_bn));
		} else {
			tf = Typeface.createFromAsset(getActivity().getAssets(),
					getString(R.string.font_en));
		}

		if (tf != null) {
			tvTitle.setTypeface(tf);
			tvBody.setTypeface(tf);
		}

		// Added Bangla Support
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// Conversion and non-selectable text apply only below API 16, on devices
			// MyBanglaSupport reports as lacking support. The converted strings overwrite the
			// fields, so a rebuilt view starts from the converted text.
			if (!MyBanglaSupport.isDeviceSupportBangla()) {
				tvTitle.setTextIsSelectable(false);
				tvBody.setTextIsSelectable(false);
				title = MyBanglaSupport.getBanglaString(title);
				body = MyBanglaSupport.getBanglaString(body);
			}
		}

		tvTitle.setText(title);
		tvBody.setText(body);

		return rootView;
	}

	/**
	 * Returns 0 until onCreate has read the arguments.
	 */
	public int getPageNumber() {
		return fragPageNumber;
	}
}
