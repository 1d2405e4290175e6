/*
 * Shows a user's posts as rows (nickname, showdated, re_num, title, avatar, id from each map),
 * with the avatar loaded by the supplied ImageFetcher. Tapping a row opens PostDetail for the
 * post's numeric id. A long press offers a delete or cancel dialog, but only while
 * CiBabyinfoCom.count is 0. Delete sends a GET through the application's Volley queue, and when
 * the JSON reply has ret 1 the item is removed from the list backing the adapter and the list is
 * redrawn.
 */
package com.ci123.baby.slidingmenu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.R;
import com.ci123.baby.act.CiBabyinfoCom;
import com.ci123.baby.act.PostDetail;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserinfoReplyAdapter extends ArrayAdapter<Map<String, Object>> {
	Context context;
	int resource;
	List<Map<String, Object>> list;
	ListView listview;
	/**
	 * getView calls loadImage on this for every row, so the constructor must receive a non-null
	 * fetcher.
	 */
	public ImageFetcher mImageFetcher;

	public UserinfoReplyAdapter(Context context, int resource,
			List<Map<String, Object>> objects, ImageFetcher mImageFetcher) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		this.mImageFetcher = mImageFetcher;
		// This is the same list given to the superclass, so removing from it changes the adapter's
		// own data.
		this.list = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		listview = (ListView) parent;
		final Map<String, Object> map = getItem(position);
		// 便于ListView优化，为每一项文本加上tag
		ViewHolder holder;
		// 判断convertView是否为空，决定是从layout还是从旧视图中取出视图
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(resource, null);
			holder.bbspostlistnickname = (TextView) convertView.findViewById(R.id.bbspostlistnickname);
			holder.bbspostlisticon = (ImageView)convertView.findViewById(R.id.bbspostlisticon);
			holder.bbspostlisttime = (TextView) convertView.findViewById(R.id.bbspostlisttime);
			holder.bbspostlistcommentnum = (TextView) convertView.findViewById(R.id.bbspostlistcommentnum);
			holder.bbspostlisttitle = (TextView) convertView
					.findViewById(R.id.bbspostlisttitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each key must be present, since toString on a missing value throws while binding.
		holder.bbspostlistnickname.setText(map.get("nickname").toString());
		holder.bbspostlisttime.setText(map.get("showdated").toString());
		holder.bbspostlistcommentnum.setText(map.get("re_num").toString());
		holder.bbspostlisttitle.setText(map.get("title").toString());
		String avatar = map.get("avatar").toString();
		mImageFetcher.loadImage(avatar, holder.bbspostlisticon);
		// A non-numeric id throws NumberFormatException here, during binding.
		final int id= Integer.parseInt(map.get("id").toString());
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(),PostDetail.class);
				intent.putExtra("id", id);
				intent.putExtra("isRunning", true);
				v.getContext().startActivity(intent);
			}
		});
		
		
		//设置长按监听
		convertView.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
					// When count is not 0 no dialog appears, yet the press is still consumed, so
					// no click follows it.
					if(CiBabyinfoCom.count == 0){
						String[] testStr = { "删除","取消"};
						AlertDialog dlg = new AlertDialog.Builder(v.getContext())
						.setTitle("选取操作")
						.setItems(testStr, new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int item) {
									//点击了“删除”
									if(item == 0){
										StringRequest requestPost = new StringRequest(Request.Method.GET,"http://www.app.example/ios/api/yun_delete_one.php?id="+id,
												new Response.Listener<String>() {
													@Override
													public void onResponse(String arg0) {
								
														try {
															// A body that is not JSON or has no ret lands in the
															// catch, and the list stays unchanged.
															JSONObject jsObj = new JSONObject(arg0);
															int ret =  jsObj.getInt("ret");
															// Any ret other than 1 leaves the row in place.
															if (ret==1) {
																// The row's own map is removed, not the position
																// captured when it was bound, so a list that shifted
																// before the response arrives loses the right item.
																list.remove(map);
																// Volley delivers responses on the main thread, so
																// the adapter can be notified directly here.
																notifyDataSetChanged();
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												}, new Response.ErrorListener() {
													@Override
													public void onErrorResponse(VolleyError arg0) {
														
													}
												});
										ApplicationEx.getInstance().addToRequestQueue(requestPost);
									}
								}
						}).create();
						dlg.show();
					}
				// Returning true consumes the long press, so the row's click listener does not
				// fire as well.
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Holds the five views looked up once per inflated row.
	 */
	static class ViewHolder {
		public ImageView bbspostlisticon;
		public TextView bbspostlisttitle;
		public TextView bbspostlistnickname;
		public TextView bbspostlisttime;
		public TextView bbspostlistcommentnum;
	}
}
