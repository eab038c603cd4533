/*
 * Shows ListItems as rows with a header text and a bookmark icon whose tint follows each item's
 * bookmark flag. getView inflates and caches the row's views in a ViewHolder tag the first time,
 * applying text colour and typeface only then. Text and icon tint are set on every call, because
 * rows are recycled.
 */
package xplo.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasatix.jokesenglish.R;

import java.util.ArrayList;

import xplo.app.models.ListItem;
import xplo.app.utils.DbgUtils;

public class CustomListAdapter extends ArrayAdapter<ListItem> {
	private final String TAG = DbgUtils.getClassTag(CustomListAdapter.class
			.getSimpleName());

	private final Activity context;

	private int layoutId;

	private Typeface tf = null;

	/**
	 * White acts as "keep the layout's own colour": getView calls setTextColor only when a
	 * different colour was given.
	 */
	private int textColor = Color.WHITE;

	public CustomListAdapter(Activity context, ArrayList<ListItem> gridItems,
			Typeface customFont, int layoutId) {
		super(context, layoutId, gridItems);
		this.context = context;
		this.tf = customFont;
		this.layoutId = layoutId;

	}

	private class ViewHolder {
		TextView tvHeader;
		ImageView ivIcon;
	}

	public CustomListAdapter(Activity context, ArrayList<ListItem> gridItems,
			Typeface customFont, int layoutId, int textColor) {
		super(context, layoutId, gridItems);
		this.context = context;
		this.tf = customFont;
		// With this constructor the typeface always ends up null, so getView never applies
		// customFont to adapters built with an explicit text colour.
		this.tf = null;
		this.layoutId = layoutId;
		this.textColor = textColor;

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder holder = new ViewHolder();

		if (view == null) {
			view = inflater.inflate(this.layoutId, null, true);

			holder = new ViewHolder();
			holder.tvHeader = (TextView) view.findViewById(R.id.lvHeader);
			holder.ivIcon = (ImageView) view.findViewById(R.id.lvIcon);
			if (textColor != Color.WHITE) // default is white color
				holder.tvHeader.setTextColor(textColor);
			if (tf != null)
				holder.tvHeader.setTypeface(tf);

			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();

		ListItem item = getItem(position);
		String header = item.getData();

		// Each header is the item's data followed by three dots, so "Knock knock" is shown as
		// "Knock knock...".
		holder.tvHeader.setText(header + "...");
		int colorOn = context.getResources().getColor(R.color.primary_dark);
		int colorOff = context.getResources().getColor(R.color.gray);

		// A bookmark value of 1 tints the icon primary_dark, and any other value, 0 included,
		// tints it gray. Both branches set a filter so a recycled row never keeps the previous
		// item's tint.
		if (item.getBookmark() == 1)
			holder.ivIcon.setColorFilter(colorOn);
		else {
			holder.ivIcon.clearColorFilter();
			holder.ivIcon.setColorFilter(colorOff);
		}

		return view;
	};
}
