/*
 * Feeds a list of ShareAppInfo entries to an AdapterView and shows each one as an icon and a label
 * from the appinfo_item layout. Row views are reused through a ViewHolder stored in each view's
 * tag.
 */
package com.xu.news.video.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xu.news.video.R;

import java.util.List;

public class AppInfoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is kept by reference, so the count and the rows always follow whatever list the
	 * owner passed in.
	 */
	private List<ShareAppInfo> mAppinfoList;
	private AdapterView.OnItemClickListener mOnItemClickLitener;

	public AppInfoAdapter(Context context,List<ShareAppInfo> appinfoList) {
		super();
		this.context = context;
		this.mAppinfoList = appinfoList;
	}

	@Override
	public int getCount() {
		return mAppinfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so click handlers must index the list by
		// position, as the item click listener in SharePopupWindow does.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShareAppInfo appinfo = mAppinfoList.get(position);
		ViewHolder holder;
		// A row is inflated only when there is no view to reuse; a reused view already carries its
		// holder in the tag, so findViewById runs once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.appinfo_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageDrawable(appinfo.getIcon());
		holder.name.setText(appinfo.getLabel());
		return convertView;
	}

	class ViewHolder {
        public ViewHolder(View parent) {
        	icon = (ImageView) parent.findViewById(R.id.appinfo_item_icon);
        	name = (TextView) parent.findViewById(R.id.appinfo_item_name);
        }
        ImageView icon;
        TextView name;
	}

}
