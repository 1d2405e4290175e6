/*
 * Binds each comment, held as a map of strings, to a list row. It shows the nickname, date,
 * pregnancy stage and text, loads the avatar through the ImageFetcher and any content or quoted
 * image through Picasso, and hides the image and quote views when the comment has none. Row views
 * are looked up once and kept in a ViewHolder stored as the row's tag. Tapping a row casts the
 * context to PostDetail and passes the comment id and nickname to setReplyQuote, so the adapter
 * must be built with a PostDetail context.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.R;
import com.ci123.baby.act.PostDetail;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

// 自定义ArrayAdapter
public class CommentAdapter extends ArrayAdapter<Map<String, Object>> {

	Context context;
	int resource;
	/**
	 * This is the same list handed to the ArrayAdapter constructor, so changes to it change what
	 * getItem returns.
	 */
	List<Map<String, Object>> list;
	ListView listview;
	public ImageFetcher mImageFetcher;

	public CommentAdapter(Context context, int resource,
			List<Map<String, Object>> objects,ImageFetcher mImageFetcher) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		this.list = objects;
		this.mImageFetcher = mImageFetcher;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Refreshed on every bind; this cast fails if the adapter is attached to anything other
		// than a ListView.
		listview = (ListView) parent;
		final Map<String, Object> map = this.getItem(position);

		ViewHolder viewHolder;
		// A view is inflated only when the list has no recycled row to reuse. Otherwise the cached
		// holder is reused, so every field below must be set again for the new item.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(resource, null);
			viewHolder.postdetailcommentnickname = (TextView) convertView
					.findViewById(R.id.postdetailcommentnickname);
			viewHolder.postdetailcommenticon = (ImageView) convertView
					.findViewById(R.id.postdetailcommenticon);
			viewHolder.postdetailcommentcontent = (TextView) convertView
					.findViewById(R.id.postdetailcommentcontent);
			viewHolder.postdetailcommentcontentimage = (ImageView) convertView
					.findViewById(R.id.postdetailcommentcontentimage);
			viewHolder.postdetailcommentpregdate = (TextView) convertView
					.findViewById(R.id.postdetailcommentpregdate);
			viewHolder.postdetailcommenttime = (TextView) convertView
					.findViewById(R.id.postdetailcommenttime);
			viewHolder.postdetailcommentquoteview = (LinearLayout) convertView
					.findViewById(R.id.postdetailcommentquoteview);
			viewHolder.postdetailcommentquote = (TextView) convertView
					.findViewById(R.id.postdetailcommentquote);
			viewHolder.postdetailcommentquoteimage = (ImageView) convertView
					.findViewById(R.id.postdetailcommentquoteimage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every key is read with toString, so a missing key throws NullPointerException, and a
		// non-numeric id, host or quote_user_id throws NumberFormatException.
		final int to_reply_id = Integer.parseInt(map.get("id").toString());
		map.get("user_id").toString();
		final String nickname = map.get("nickname").toString();
		// 名字
		if(Integer.parseInt(map.get("host").toString()) == 1 )
		{
			viewHolder.postdetailcommentnickname.setText(Html.fromHtml("<font color='red'>(楼主)</<font>"+nickname));
		} else {
			viewHolder.postdetailcommentnickname.setText(nickname);
		}
		String avatar = map.get("avatar").toString();
		// 头像
		mImageFetcher.loadImage(avatar, viewHolder.postdetailcommenticon);
		// 时间
		viewHolder.postdetailcommenttime.setText(map.get("show_date").toString());
		// 怀孕时期
		viewHolder.postdetailcommentpregdate.setText(map.get("view_date").toString());
		// 内容
		viewHolder.postdetailcommentcontent.setText(map.get("content").toString());
		// 内容图片
		if (!map.get("pic").toString().equals("")) {
			viewHolder.postdetailcommentcontentimage.setVisibility(View.VISIBLE);
			Picasso.with(context).load(map.get("pic").toString())
					.placeholder(R.drawable.bbs_default_icon)
					.into(viewHolder.postdetailcommentcontentimage);
		} else {
			viewHolder.postdetailcommentcontentimage.setVisibility(View.GONE);
		}

		// 引用
		
		if(Integer.parseInt(map.get("quote_user_id").toString())>0)
		{
			viewHolder.postdetailcommentquoteview.setVisibility(View.VISIBLE);
			viewHolder.postdetailcommentquote.setVisibility(View.VISIBLE);
			// The quote text is parsed as HTML, while the main content above is shown as plain
			// text.
			viewHolder.postdetailcommentquote.setText(Html.fromHtml(map.get("quote_content").toString()));
			if (!map.get("quote_pic").toString().equals("")) {
				
				viewHolder.postdetailcommentquoteimage.setVisibility(View.VISIBLE);
				Picasso.with(context).load(map.get("quote_pic").toString())
						.placeholder(R.drawable.bbs_default_icon)
						.into(viewHolder.postdetailcommentquoteimage);
			} else {
				viewHolder.postdetailcommentquoteimage.setVisibility(View.GONE);
			}
		} else {
			viewHolder.postdetailcommentquoteview.setVisibility(View.GONE);
			viewHolder.postdetailcommentquote.setVisibility(View.GONE);
			viewHolder.postdetailcommentquoteimage.setVisibility(View.GONE);
		}

		// A new listener is set on each bind so it captures this item's id and nickname, not those
		// of whichever comment the recycled row showed before.
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				((PostDetail) context).setReplyQuote(to_reply_id,nickname);
			}});
		return convertView;
	}

	/**
	 * Holds the child views found once when a row is inflated, so later binds can skip
	 * findViewById.
	 */
	static class ViewHolder {
		public TextView postdetailcommentcontent;
		public ImageView postdetailcommentcontentimage;
		public TextView postdetailcommentdelete;
		public ImageView postdetailcommenticon;
		public TextView postdetailcommentnickname;
		public TextView postdetailcommentpregdate;
		public TextView postdetailcommenttime;
		public LinearLayout postdetailcommentquoteview;
		public TextView postdetailcommentquote;
		public ImageView postdetailcommentquoteimage;
	}
}
