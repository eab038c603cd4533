/*
 * Shows a GridItem's title in each grid cell, using the layout id passed to the constructor.
 * getView inflates a cell only when no recycled view is passed in. It finds the title TextView
 * once and keeps it in a ViewHolder stored as the view's tag. Reused cells read that holder back
 * instead of searching the layout again. The optional typeface is set only at inflation, because a
 * recycled cell keeps it.
 */
package xplo.app.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drasatix.jokesenglish.R;

import java.util.ArrayList;

import xplo.app.models.GridItem;

public class CustomGridAdapter extends ArrayAdapter<GridItem> {
  private final Activity context;

  private int layoutId;

  private Typeface tf = null;

  public CustomGridAdapter(Activity context, ArrayList<GridItem> gridItems,
      Typeface customFont, int layoutId) {
    super(context, layoutId, gridItems);
    this.context = context;
    this.tf = customFont;
    this.layoutId = layoutId;
  }

  private class ViewHolder {
    TextView tvTitle;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    LayoutInflater inflater = context.getLayoutInflater();
    ViewHolder holder = new ViewHolder();

    if (view == null) {
      view = inflater.inflate(this.layoutId, null, true);

      holder = new ViewHolder();
      // The layout given to the constructor must contain tvGridTitle, or tvTitle is null and
      // setText below throws.
      holder.tvTitle = (TextView) view.findViewById(R.id.tvGridTitle);
      if (tf != null)
        holder.tvTitle.setTypeface(tf);

      view.setTag(holder);
    } else
      holder = (ViewHolder) view.getTag();

    GridItem item = getItem(position);
    String title = item.getTitle();
    holder.tvTitle.setText(title);

    return view;
  };
}
