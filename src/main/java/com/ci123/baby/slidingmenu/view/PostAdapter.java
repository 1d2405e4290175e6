/*
 * An ArrayAdapter over forum post maps. Each row shows the nickname, age string, reply count and
 * title, and loads the avatar URL through Picasso with a placeholder. Tapping a row starts
 * PostDetail for a result, passing the post's id. The ImageFetcher passed to the constructor is
 * not stored.
 */
package com.ci123.baby.slidingmenu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.R;
import com.ci123.baby.act.PostDetail;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class PostAdapter  extends ArrayAdapter<Map<String, Object>> {
	/**
	 * Reassigned to the parent on each getView call. The parent must be a ListView, or the cast
	 * throws.
	 */
	ListView listview;
	Context context;
    int resource;
    public PostAdapter(Context context, int resource, List<Map<String, Object>> objects, ImageFetcher mImageFetcher) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // toString is called on the "nickname", "age_str", "re_num", "title", "avatar" and "id"
        // values, so each must be present and non-null.
        final Map<String, Object> map = getItem(position);
        listview = (ListView) parent;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the layout resource id given to the constructor, with no parent attached.
            convertView = vi.inflate(resource, null);
            holder.bbspostlistnickname = (TextView) convertView.findViewById(R.id.bbspostlistnickname);
            holder.bbspostlisticon = (ImageView) convertView.findViewById(R.id.bbspostlisticon);
            holder.bbspostlistpregdate = (TextView) convertView.findViewById(R.id.bbspostlistpregdate);
            holder.bbspostlistcommentnum = (TextView) convertView.findViewById(R.id.bbspostlistcommentnum);
            holder.bbspostlisttitle = (TextView) convertView.findViewById(R.id.bbspostlisttitle);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
            
        holder.bbspostlistnickname.setText(map.get("nickname").toString());
        holder.bbspostlistpregdate.setText(map.get("age_str").toString());
        holder.bbspostlistcommentnum.setText(map.get("re_num").toString());
        holder.bbspostlisttitle.setText(map.get("title").toString());
        String url = map.get("avatar").toString();
        // Picasso shows the placeholder until the avatar arrives. Loading into a recycled
        // ImageView replaces any earlier request for that view, so an old avatar does not land on
        // a reused row.
        Picasso.with(context).load(url).placeholder(R.drawable.bbs_default_icon).into(holder.bbspostlisticon);
        // The id is parsed from its string form, so "id" may be stored as an Integer or as a
        // numeric String; for example, "42" gives 42.
        final int id = Integer.parseInt(map.get("id").toString());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The row's context must be an Activity for the cast below to work. The result
                // comes back to that Activity with request code 0.
                Intent intent = new Intent(arg0.getContext(), PostDetail.class);
                intent.putExtra("id", id);
                ((Activity) arg0.getContext()).startActivityForResult(intent, 0);
            }
        });
        return convertView;
    }
    
    /**
     * Holds one row's child views so that a recycled row can be rebound without calling
     * findViewById.
     */
    static class ViewHolder {
    	public TextView bbspostlistnickname;
    	public ImageView bbspostlisticon;
    	public TextView bbspostlistpregdate;
    	public TextView bbspostlistcommentnum;
    	public TextView bbspostlisttitle;
	}

}
