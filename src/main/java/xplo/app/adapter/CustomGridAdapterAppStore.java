/*
 * Fills grid cells with an AppItem's title, promo text and logo, following the same recycle
 * pattern as the plain grid adapter. The ViewHolder caches all three child views at inflation, so
 * reused cells skip the findViewById lookups.
 */
package xplo.app.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasatix.jokesenglish.R;

import java.util.ArrayList;

import xplo.app.models.AppItem;

public class CustomGridAdapterAppStore extends ArrayAdapter<AppItem> {
	private final Activity context;

	private int layoutId;

	private Typeface tf = null;

	public CustomGridAdapterAppStore(Activity context,
			ArrayList<AppItem> gridItems, Typeface customFont, int layoutId) {
		super(context, layoutId, gridItems);
		this.context = context;
		this.tf = customFont;
		this.layoutId = layoutId;
		
	}

	private class ViewHolder {
		TextView tvAppTitle;
		TextView tvAppPromoText;
		ImageView ivAppLogo;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		ViewHolder holder = new ViewHolder();

		if (view == null) {
			view = inflater.inflate(this.layoutId, null, true);

			holder = new ViewHolder();
			holder.tvAppTitle = (TextView) view.findViewById(R.id.tvAppTitle);
			holder.tvAppPromoText = (TextView) view.findViewById(R.id.tvAppPromoText);
			holder.ivAppLogo = (ImageView) view.findViewById(R.id.ivAppLogo);
			// The custom font goes on both text views but not on the logo, and only once per
			// inflated cell, since a recycled view keeps its typeface.
			if (tf != null) {
				holder.tvAppTitle.setTypeface(tf);
				holder.tvAppPromoText.setTypeface(tf);
			}

			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();

		AppItem item = getItem(position);
		String title = item.getTitle();
		// All three fields are rewritten on every call, so a recycled cell never shows the
		// previous app's title, promo text or logo.
		holder.tvAppTitle.setText(title);
		holder.tvAppPromoText.setText(item.getPromoText());
		// getLogo must return a drawable resource id, because setImageResource resolves it from
		// the app's resources.
		holder.ivAppLogo.setImageResource(item.getLogo());

		return view;
	};
}
