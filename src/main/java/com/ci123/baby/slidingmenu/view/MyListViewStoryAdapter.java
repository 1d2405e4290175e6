/*
 * Feeds a ListView with six consecutive story sections, where each row shows up to three cover
 * images taken from one of six lists of string maps. getCount adds up the row counts of all six
 * sections, and getView finds which section a position falls in by comparing it with running
 * totals of those counts. It then turns the position into an index inside that section's list and
 * binds the "big_pic_url" and "id" values of up to three entries. Rows are recycled, so each call
 * resets the visibility of the header and of all three image slots. Each image's click opens
 * StoryListinner with the id stored in that row.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.R;
import com.ci123.baby.act.StoryListinner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each row of the list holds one optional section header (linear2 with texttitle) plus three image
 * slots, each paired with a TextView that stores the id of the story shown in that slot.
 */
public class MyListViewStoryAdapter extends BaseAdapter {

	/**
	 * The six section lists, in display order. Each map is read for the keys "big_pic_url" and
	 * "id", and three consecutive entries fill one row.
	 */
	ArrayList<HashMap<String, String>> list1;
	ArrayList<HashMap<String, String>> list2;
	ArrayList<HashMap<String, String>> list3;
	ArrayList<HashMap<String, String>> list4;
	ArrayList<HashMap<String, String>> list5;
	ArrayList<HashMap<String, String>> list6;
	Context context;

	/**
	 * Shared view fields that are overwritten on every getView call. They only point at the row
	 * being bound during that call; the click listeners do not read them.
	 */
	ImageView img1;
	ImageView img2;
	ImageView img3;
	LinearLayout linear2;
	TextView texttitle;
	/**
	 * Scratch values for the current row's image URLs and ids, also overwritten on every call. The
	 * ids are copied into the row's TextViews, which are what the click handlers read later.
	 */
	String pic1,pic2,pic3;
	String id1,id2,id3;
	/**
	 * The extra row count for each section, added on top of size / 3. For example, a list of 7
	 * entries with an extra count of 1 gives 2 + 1 = 3 rows, and the last of those rows holds the
	 * single leftover entry.
	 */
	int liststorynumber1,liststorynumber2,liststorynumber3;
	int liststorynumber4,liststorynumber5,liststorynumber6; 
	/**
	 * Only stores the references it is given. Later changes to these lists therefore change what
	 * getCount and getView report the next time the list lays itself out.
	 */
	public MyListViewStoryAdapter(int liststorynumber1,int liststorynumber2,int liststorynumber3,
			int liststorynumber4,int liststorynumber5,int liststorynumber6,
			ArrayList<HashMap<String, String>> list1,ArrayList<HashMap<String, String>> list2,ArrayList<HashMap<String, String>> list3,
			ArrayList<HashMap<String, String>> list4,ArrayList<HashMap<String, String>> list5,ArrayList<HashMap<String, String>> list6,
			Context context,ImageFetcher mImageFetcher) {
		this.list1 = list1;
		this.list2 = list2;
		this.list3 = list3;
		this.list4 = list4;
		this.list5 = list5;
		this.list6 = list6;
		this.liststorynumber1 = liststorynumber1;
		this.liststorynumber2 = liststorynumber2;
		this.liststorynumber3 = liststorynumber3;
		this.liststorynumber4 = liststorynumber4;
		this.liststorynumber5 = liststorynumber5;
		this.liststorynumber6 = liststorynumber6;
		this.context = context;

	}

	@Override
	public int getCount() { 
		// Total rows are the sum, over all six sections, of size / 3 plus that section's extra
		// count. For example, lists of sizes 7, 6, 0, 0, 0, 3 with extra counts 1, 0, 0, 0, 0, 0
		// give 3 + 2 + 0 + 0 + 0 + 1 = 6 rows.
		return list1.size() / 3 + liststorynumber1 + list2.size() / 3 + liststorynumber2 + list3.size() / 3 + liststorynumber3 + list4.size() / 3 + liststorynumber4 + list5.size() / 3 + liststorynumber5 + list6.size() / 3 + liststorynumber6;
	}

	@Override
	public Object getItem(int position) {
		// Builds and returns a freshly inflated row view for the position instead of a data
		// object. Because convertView is null, every call here inflates a new layout.
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is used as the id, so ids are stable only while the lists keep their
		// sizes.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row still carries the header visibility, texts and image visibility from
		// whatever position it showed before. That is why every branch below sets those states
		// again.
		if (convertView == null)
			convertView = (LayoutInflater.from(context)).inflate(
					R.layout.liststorycontext, null);

		// The child views are looked up on every call; no holder is cached on the row.
		img1 = (ImageView) convertView.findViewById(R.id.img1);
		img2 = (ImageView) convertView.findViewById(R.id.img2);
		img3 = (ImageView) convertView.findViewById(R.id.img3);
		// These are final locals because the click listeners created at the end of this call
		// capture them. Each listener therefore reads the id from its own row, not from the shared
		// fields.
		final TextView textviewid1 = (TextView) convertView.findViewById(R.id.textviewid1);
		final TextView textviewid2 = (TextView) convertView.findViewById(R.id.textviewid2);
		final TextView textviewid3 = (TextView) convertView.findViewById(R.id.textviewid3);
		linear2 = (LinearLayout) convertView.findViewById(R.id.linear2);
		texttitle = (TextView) convertView.findViewById(R.id.texttitle);
		// Section 1 covers positions 0 through size / 3 + liststorynumber1 - 1. With a list of 7
		// entries and an extra count of 1, that is positions 0 to 2.
		if (position <= list1.size() / 3 + liststorynumber1 - 1 && position >= 0){  
			
			// Only the first row of a section shows the header carrying the section's title. Every
			// other row hides it, so recycled rows do not keep a stale header.
			if(position == 0){
				linear2.setVisibility(View.VISIBLE);
				texttitle.setText("1岁宝宝故事");  
			}
			else{
				linear2.setVisibility(View.GONE);
			}
			//最后一个元素
			// Only a partial last row is bound here; when the size is a multiple of three the last
			// row is full and takes the full-row branch below, as in every section.
			if (position == list1.size() / 3 + liststorynumber1 - 1 && list1.size() % 3 != 0) {
				//如果为1张
				if (list1.size() % 3 == 1) {
					// In the partial-row case the header is hidden again, even when this row is
					// also the first row of the section.
					linear2.setVisibility(View.GONE);  
					// The row's first entry is at index position * 3. For position 2 of a 7-entry
					// list this is index 6, the one leftover entry. If a map lacks the key, get
					// returns null and toString throws a NullPointerException.
					pic1 = list1.get(position * 3).get("big_pic_url")
							.toString();
					img1.setVisibility(View.VISIBLE);
					// The unused slots must be set to GONE explicitly, because a recycled row may
					// have shown three images before.
					img2.setVisibility(View.GONE);
					img3.setVisibility(View.GONE);
					id1 = list1.get(position * 3).get("id").toString(); 
					textviewid1.setText(id1);
					
					// Picasso loads the image into the view asynchronously. The images and ids are
					// bound in a different order across the branches, but the result is the same.
					Picasso.with(context).load(pic1).into(img1);

				} else// 如果最后为两张
				if (list1.size() % 3 == 2) { 
					// Two leftover entries sit at indices position * 3 and position * 3 + 1. For
					// example, with 8 entries and position 2, those are indices 6 and 7.
					linear2.setVisibility(View.GONE);
					pic1 = list1.get(position * 3).get("big_pic_url")
							.toString();
					pic2 = list1.get(position * 3 + 1).get("big_pic_url")
							.toString();
					
					Picasso.with(context).load(pic1).into(img1);
					Picasso.with(context).load(pic2).into(img2);
					
					 id1 = list1.get(position * 3).get("id").toString();
					 id2 = list1.get(position * 3 + 1).get("id").toString();
					textviewid1.setText(id1);
					textviewid2.setText(id2);
					img1.setVisibility(View.VISIBLE);
					img2.setVisibility(View.VISIBLE);
					img3.setVisibility(View.GONE);
				}
			} else // 不是最后一个元素
			{ 

				// A full row binds entries position * 3 through position * 3 + 2. For example,
				// position 1 binds indices 3, 4 and 5. The header visibility chosen above is left
				// as it is.
				pic1 = list1.get(position * 3).get("big_pic_url")
						.toString();
				pic2 = list1.get(position * 3 + 1).get("big_pic_url")
						.toString();
				pic3 = list1.get(position * 3 + 2).get("big_pic_url")
						.toString();
				
				id1 = list1.get(position * 3).get("id").toString();
				id2 = list1.get(position * 3+1).get("id").toString();
				id3 = list1.get(position * 3+2).get("id").toString();
				textviewid1.setText(id1);
				textviewid2.setText(id2);
				textviewid3.setText(id3);
				
				Picasso.with(context).load(pic1).into(img1);
				Picasso.with(context).load(pic2).into(img2);
				Picasso.with(context).load(pic3).into(img3);
				
				// All three slots are made visible again, since a recycled row may have had slots
				// hidden by a partial-row branch.
				img1.setVisibility(View.VISIBLE);
				img2.setVisibility(View.VISIBLE);
				img3.setVisibility(View.VISIBLE);

			}
		} else
			if (position > list1.size() / 3 + liststorynumber1 - 1 && position <= 
					list1.size() / 3 + liststorynumber1 + list2.size() / 3 + liststorynumber2 - 1) {
				
				// Section 2 starts at the row right after section 1's last row. With section 1 at
				// 3 rows, the header appears at position 3.
				if(position == list1.size() / 3 + liststorynumber1){
					linear2.setVisibility(View.VISIBLE);
					texttitle.setText("2岁宝宝故事");  
				}
				else{
					linear2.setVisibility(View.GONE);
				}
				
				// Section 2's last row is its start offset plus its row count minus 1, and it
				// takes the partial branch only when list2's size is not a multiple of three.
				if (position == list1.size() / 3 + liststorynumber1 + list2.size() / 3 + liststorynumber2 - 1 && list2.size() % 3 != 0) {
					//如果为1张
					if (list2.size()%3 == 1) {
						linear2.setVisibility(View.GONE);
						// The row inside section 2 is the position minus section 1's row count,
						// and that row is multiplied by 3 to get the entry index. For example,
						// with 3 rows in section 1, position 4 gives row 1 and index 3.
						pic1 = list2.get((position -(list1.size() / 3 + liststorynumber1)) * 3).get("big_pic_url")
								.toString();
						
						img1.setVisibility(View.VISIBLE);
						img2.setVisibility(View.GONE);
						img3.setVisibility(View.GONE);
						id1 = list2.get((position -(list1.size() / 3 + liststorynumber1)) * 3).get("id").toString();
						textviewid1.setText(id1);
						Picasso.with(context).load(pic1).into(img1);

					} else// 如果最后为两张
					if (list2.size()%3 == 2) {
						// The same two-leftover case as in section 1, using section 2's relative
						// row.
						linear2.setVisibility(View.GONE);
						pic1 = list2.get((position -(list1.size() / 3 + liststorynumber1)) * 3).get("big_pic_url")
								.toString();
						pic2 = list2.get((position -(list1.size() / 3 + liststorynumber1)) * 3 + 1).get("big_pic_url")
								.toString();
						Picasso.with(context).load(pic1).into(img1);
						Picasso.with(context).load(pic2).into(img2);
						
						id1 = list2.get((position -(list1.size() / 3 + liststorynumber1)) * 3).get("id").toString();
						id2 = list2.get((position -(list1.size() / 3 + liststorynumber1)) * 3 + 1).get("id").toString();
						textviewid1.setText(id1);
						textviewid2.setText(id2);
						img1.setVisibility(View.VISIBLE);
						img2.setVisibility(View.VISIBLE);
						img3.setVisibility(View.GONE);
					}
				} else // 不是最后一个元素
				{ 

					// A full row of section 2. With section 1 at 3 rows, position 4 binds list2
					// indices 3, 4 and 5.
					pic1 = list2.get((position -(list1.size() / 3 + liststorynumber1)) * 3).get("big_pic_url")
							.toString();
					pic2 = list2.get((position -(list1.size() / 3 + liststorynumber1)) * 3 + 1).get("big_pic_url")
							.toString();
					pic3 = list2.get((position -(list1.size() / 3 + liststorynumber1)) * 3 + 2).get("big_pic_url")
							.toString();

					Picasso.with(context).load(pic1).into(img1);
					Picasso.with(context).load(pic2).into(img2);
					Picasso.with(context).load(pic3).into(img3);
					
					id1 = list2.get((position -(list1.size() / 3 + liststorynumber1)) * 3).get("id").toString();
					id2 = list2.get((position -(list1.size() / 3 + liststorynumber1)) * 3 + 1).get("id").toString();
					id3 = list2.get((position -(list1.size() / 3 + liststorynumber1)) * 3 + 2).get("id").toString();

					textviewid1.setText(id1);
					textviewid2.setText(id2);
					textviewid3.setText(id3);
					
					// As in section 1, all three slots are restored for recycled rows.
					img1.setVisibility(View.VISIBLE);
					img2.setVisibility(View.VISIBLE);
					img3.setVisibility(View.VISIBLE);

				}
				
			}else
			if (position > list1.size() / 3 + liststorynumber1 + list2.size() / 3 + liststorynumber2 - 1 && position <= 
					list1.size() / 3 + liststorynumber1 + list2.size() / 3 + liststorynumber2 + 
					list3.size() / 3 + liststorynumber3 - 1) {
				
				// Section 3's header row sits at the combined row counts of sections 1 and 2.
				if(position == list1.size() / 3 + liststorynumber1 + list2.size() / 3 + liststorynumber2){
					linear2.setVisibility(View.VISIBLE);
					texttitle.setText("3岁宝宝故事");  
				}
				else{
					linear2.setVisibility(View.GONE);
				}
				
				// Section 3's last row is the sum of the first three sections' row counts minus 1.
				// Only a size that is not a multiple of three sends it into the partial branch.
				if (position == list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
						liststorynumber2 + list3.size() /3 + liststorynumber3 - 1 && list3.size() % 3 != 0) {
					//如果为1张
					if (list3.size()%3 == 1) {
						linear2.setVisibility(View.GONE);
						// The offset subtracted here is the row count of sections 1 and 2
						// together. The difference is then scaled by 3 to index into list3.
						pic1 = list3.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
						liststorynumber2)) * 3).get("big_pic_url")
								.toString();
						
						img1.setVisibility(View.VISIBLE);
						img2.setVisibility(View.GONE);
						img3.setVisibility(View.GONE);
						id1 = list3.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2)) * 3).get("id").toString();
						textviewid1.setText(id1);
						Picasso.with(context).load(pic1).into(img1);

					} else// 如果最后为两张
					if (list3.size()%3 == 2) {
						// The two-leftover case for section 3, which fills slots 1 and 2 and hides
						// slot 3.
						linear2.setVisibility(View.GONE);
						pic1 = list3.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2)) * 3).get("big_pic_url")
								.toString();
						pic2 = list3.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2)) * 3 + 1).get("big_pic_url")
								.toString();
						Picasso.with(context).load(pic1).into(img1);
						Picasso.with(context).load(pic2).into(img2);
						
						id1 = list3.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2)) * 3).get("id").toString();
						id2 = list3.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2)) * 3 + 1).get("id").toString();
						textviewid1.setText(id1);
						textviewid2.setText(id2);
						img1.setVisibility(View.VISIBLE);
						img2.setVisibility(View.VISIBLE);
						img3.setVisibility(View.GONE);
					}
				} else // 不是最后一个元素
				{ 

					// A full row of section 3, using the same offset to index three consecutive
					// list3 entries.
					pic1 = list3.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2)) * 3).get("big_pic_url")
							.toString();
					pic2 = list3.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2)) * 3 + 1).get("big_pic_url")
							.toString();
					pic3 = list3.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2)) * 3 + 2).get("big_pic_url")
							.toString();

					Picasso.with(context).load(pic1).into(img1);
					Picasso.with(context).load(pic2).into(img2);
					Picasso.with(context).load(pic3).into(img3); 
					
					id1 = list3.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2)) * 3).get("id").toString();
					id2 = list3.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2)) * 3 + 1).get("id").toString();
					id3 = list3.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2)) * 3 + 2).get("id").toString();

					textviewid1.setText(id1);
					textviewid2.setText(id2);
					textviewid3.setText(id3);
					
					img1.setVisibility(View.VISIBLE);
					img2.setVisibility(View.VISIBLE);
					img3.setVisibility(View.VISIBLE);

				}
			}
			else						
			if (position > list1.size() / 3 + liststorynumber1 + list2.size() / 3 + liststorynumber2+
					list3.size() / 3 + liststorynumber3 - 1 && position <= 
					list1.size() / 3 + liststorynumber1 + list2.size() / 3 + liststorynumber2 + 
					list3.size() / 3 + liststorynumber3 + list4.size() / 3 + liststorynumber4 - 1) {
				
				// Section 4's header row is at the combined row counts of sections 1 to 3.
				if(position == list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
						liststorynumber2 + list3.size() / 3 + liststorynumber3){
					linear2.setVisibility(View.VISIBLE);
					texttitle.setText("4岁宝宝故事");  
				}
				else{
					linear2.setVisibility(View.GONE);
				}
				
				// Section 4's last row, as the running total through section 4 minus 1, selects
				// the partial branch when list4's size leaves a remainder.
				if (position == list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
						liststorynumber2 + list3.size() /3 + liststorynumber3 +
						list4.size() / 3 + liststorynumber4 - 1 && list4.size() % 3 != 0) {
					//如果为1张
					if (list4.size()%3 == 1) {
						linear2.setVisibility(View.GONE);
						// Each list4 index is (position minus the rows of sections 1 to 3) * 3,
						// plus the slot's offset of 0, 1 or 2.
						pic1 = list4.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3)) * 3).get("big_pic_url")
								.toString();
						
						img1.setVisibility(View.VISIBLE);
						img2.setVisibility(View.GONE);
						img3.setVisibility(View.GONE);
						id1 = list4.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3)) * 3).get("id").toString();
						textviewid1.setText(id1);
						Picasso.with(context).load(pic1).into(img1);

					} else// 如果最后为两张
					if (list4.size()%3 == 2) {
						// The two-leftover case for section 4.
						linear2.setVisibility(View.GONE);
						pic1 = list4.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3)) * 3).get("big_pic_url")
								.toString();
						pic2 = list4.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3)) * 3 + 1).get("big_pic_url")
								.toString();
						Picasso.with(context).load(pic1).into(img1);
						Picasso.with(context).load(pic2).into(img2);
						
						id1 = list4.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3)) * 3).get("id").toString();
						id2 = list4.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3)) * 3 + 1).get("id").toString();
						textviewid1.setText(id1);
						textviewid2.setText(id2);
						img1.setVisibility(View.VISIBLE);
						img2.setVisibility(View.VISIBLE);
						img3.setVisibility(View.GONE);
					}
				} else // 不是最后一个元素
				{ 

					// A full row of section 4, binding three consecutive list4 entries.
					pic1 = list4.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2 + list3.size() /3 + liststorynumber3)) * 3).get("big_pic_url")
							.toString();
					pic2 = list4.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2 + list3.size() /3 + liststorynumber3)) * 3 + 1).get("big_pic_url")
							.toString();
					pic3 = list4.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2 + list3.size() /3 + liststorynumber3)) * 3 + 2).get("big_pic_url")
							.toString();

					Picasso.with(context).load(pic1).into(img1);
					Picasso.with(context).load(pic2).into(img2);
					Picasso.with(context).load(pic3).into(img3); 
					
					id1 = list4.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2 + list3.size() /3 + liststorynumber3)) * 3).get("id").toString();
					id2 = list4.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2 + list3.size() /3 + liststorynumber3)) * 3 + 1).get("id").toString();
					id3 = list4.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2 + list3.size() /3 + liststorynumber3)) * 3 + 2).get("id").toString();

					textviewid1.setText(id1);
					textviewid2.setText(id2);
					textviewid3.setText(id3);
					
					img1.setVisibility(View.VISIBLE);
					img2.setVisibility(View.VISIBLE);
					img3.setVisibility(View.VISIBLE);

				}
			}									
			else
			if (position > list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
					liststorynumber2 + list3.size() / 3 + liststorynumber3 +
					list4.size() / 3 + liststorynumber4- 1 && position <= 
					list1.size() / 3 + liststorynumber1 + list2.size() / 3 + liststorynumber2 + 
					list3.size() / 3 + liststorynumber3 + list4.size() / 3 + 
					liststorynumber4 + list5.size() / 3 + liststorynumber5- 1) {
				
				// Section 5's header row is at the combined row counts of sections 1 to 4.
				if(position == list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
						liststorynumber2 + list3.size() / 3 + liststorynumber3 +
						list4.size() / 3 + liststorynumber4){
					linear2.setVisibility(View.VISIBLE);
					texttitle.setText("5-6岁宝宝故事");  
				}
				else{
					linear2.setVisibility(View.GONE);
				}
				
				// Section 5's last row is the running total through section 5 minus 1. It is
				// partial only when list5's size is not a multiple of three.
				if (position == list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
						liststorynumber2 + list3.size() /3 + liststorynumber3 +
						list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
						liststorynumber5- 1 && list5.size() % 3 != 0) {
					//如果为1张
					if (list5.size()%3 == 1) {
						linear2.setVisibility(View.GONE);
						// The offset removed here is the rows of sections 1 to 4, and the rest is
						// scaled by 3 into list5.
						pic1 = list5.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3 +
								list4.size() / 3 + liststorynumber4)) * 3).get("big_pic_url")
								.toString();
						
						img1.setVisibility(View.VISIBLE);
						img2.setVisibility(View.GONE);
						img3.setVisibility(View.GONE);
						id1 = list5.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3 +
								list4.size() / 3 + liststorynumber4)) * 3).get("id").toString();
						textviewid1.setText(id1);
						Picasso.with(context).load(pic1).into(img1);

					} else// 如果最后为两张
					if (list5.size()%3 == 2) {
						// The two-leftover case for section 5.
						linear2.setVisibility(View.GONE);
						pic1 = list5.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3 +
								list4.size() / 3 + liststorynumber4)) * 3).get("big_pic_url")
								.toString();
						pic2 = list5.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3 +
								list4.size() / 3 + liststorynumber4)) * 3 + 1).get("big_pic_url")
								.toString();
						Picasso.with(context).load(pic1).into(img1);
						Picasso.with(context).load(pic2).into(img2);
						
						id1 = list5.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3 +
								list4.size() / 3 + liststorynumber4)) * 3).get("id").toString();
						id2 = list5.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3 +
								list4.size() / 3 + liststorynumber4)) * 3 + 1).get("id").toString();
						textviewid1.setText(id1);
						textviewid2.setText(id2);
						img1.setVisibility(View.VISIBLE);
						img2.setVisibility(View.VISIBLE);
						img3.setVisibility(View.GONE);
					}
				} else // 不是最后一个元素
				{ 

					// A full row of section 5.
					pic1 = list5.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2 + list3.size() /3 + liststorynumber3 +
							list4.size() / 3 + liststorynumber4)) * 3).get("big_pic_url")
							.toString();
					pic2 = list5.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2 + list3.size() /3 + liststorynumber3 +
							list4.size() / 3 + liststorynumber4)) * 3 + 1).get("big_pic_url")
							.toString();
					pic3 = list5.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2 + list3.size() /3 + liststorynumber3 +
							list4.size() / 3 + liststorynumber4)) * 3 + 2).get("big_pic_url")
							.toString();

					Picasso.with(context).load(pic1).into(img1);
					Picasso.with(context).load(pic2).into(img2);
					Picasso.with(context).load(pic3).into(img3); 
					
					id1 = list5.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2 + list3.size() /3 + liststorynumber3 +
							list4.size() / 3 + liststorynumber4)) * 3).get("id").toString();
					id2 = list5.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2 + list3.size() /3 + liststorynumber3 +
							list4.size() / 3 + liststorynumber4)) * 3 + 1).get("id").toString();
					id3 = list5.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2 + list3.size() /3 + liststorynumber3 +
							list4.size() / 3 + liststorynumber4)) * 3 + 2).get("id").toString();

					textviewid1.setText(id1);
					textviewid2.setText(id2);
					textviewid3.setText(id3);
					
					img1.setVisibility(View.VISIBLE);
					img2.setVisibility(View.VISIBLE);
					img3.setVisibility(View.VISIBLE);

				}
			}		
			else { 
				
				// This final branch takes every position past section 5, with no upper bound
				// check, and indexes list6 with it. Its header row sits at the combined row counts
				// of sections 1 to 5.
				if(position == list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
						liststorynumber2 + list3.size() / 3 + liststorynumber3 +
						list4.size() / 3 + liststorynumber4 + list5.size() / 3 + liststorynumber5){
					linear2.setVisibility(View.VISIBLE);
					texttitle.setText("1-6岁宝宝故事");  
				}
				else{
					linear2.setVisibility(View.GONE);
				}
				
					// Section 6's last row equals getCount() - 1, and it is partial when list6's
					// size leaves a remainder of 1 or 2.
					if (position == list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
							liststorynumber2 + list3.size() /3 + liststorynumber3 +
							list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
							liststorynumber5 +list6.size() / 3 + 
							liststorynumber6- 1 && list6.size() % 3 != 0) {
						//如果为1张
						if (list6.size()%3 == 1) {
							linear2.setVisibility(View.GONE);
							// The list6 index is (position minus the rows of sections 1 to 5) * 3.
							// For example, with 5 rows before it, position 5 maps to index 0.
							pic1 = list6.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
									liststorynumber2 + list3.size() /3 + liststorynumber3 +
									list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
									liststorynumber5)) * 3).get("big_pic_url")
									.toString();
							
							img1.setVisibility(View.VISIBLE);
							img2.setVisibility(View.GONE);
							img3.setVisibility(View.GONE);
							id1 = list6.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
									liststorynumber2 + list3.size() /3 + liststorynumber3 +
									list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
									liststorynumber5)) * 3).get("id").toString();
							textviewid1.setText(id1);
							Picasso.with(context).load(pic1).into(img1);

						} else// 如果最后为两张
						if (list6.size()%3 == 2) {
							// The two-leftover case for section 6, which hides slot 3.
							linear2.setVisibility(View.GONE);
							pic1 = list6.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
									liststorynumber2 + list3.size() /3 + liststorynumber3 +
									list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
									liststorynumber5)) * 3).get("big_pic_url")
									.toString();
							pic2 = list6.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
									liststorynumber2 + list3.size() /3 + liststorynumber3 +
									list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
									liststorynumber5)) * 3 + 1).get("big_pic_url")
									.toString();
							Picasso.with(context).load(pic1).into(img1);
							Picasso.with(context).load(pic2).into(img2);
							
							id1 = list6.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
									liststorynumber2 + list3.size() /3 + liststorynumber3 +
									list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
									liststorynumber5)) * 3).get("id").toString();
							id2 = list6.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
									liststorynumber2 + list3.size() /3 + liststorynumber3 +
									list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
									liststorynumber5)) * 3 + 1).get("id").toString();
							textviewid1.setText(id1);
							textviewid2.setText(id2);
							img1.setVisibility(View.VISIBLE);
							img2.setVisibility(View.VISIBLE);
							img3.setVisibility(View.GONE);
						}
					} else // 不是最后一个元素
					{ 

						// A full row of section 6, binding three consecutive list6 entries.
						pic1 = list6.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3 +
								list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
								liststorynumber5)) * 3).get("big_pic_url")
								.toString();
						pic2 = list6.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3 +
								list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
								liststorynumber5)) * 3 + 1).get("big_pic_url")
								.toString();
						pic3 = list6.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3 +
								list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
								liststorynumber5)) * 3 + 2).get("big_pic_url")
								.toString();

						Picasso.with(context).load(pic1).into(img1);
						Picasso.with(context).load(pic2).into(img2);
						Picasso.with(context).load(pic3).into(img3);
						
						id1 = list6.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3 +
								list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
								liststorynumber5)) * 3).get("id").toString();
						id2 = list6.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3 +
								list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
								liststorynumber5)) * 3 + 1).get("id").toString();
						id3 = list6.get((position -(list1.size() / 3 + liststorynumber1 + list2.size() / 3 + 
								liststorynumber2 + list3.size() /3 + liststorynumber3 +
								list4.size() / 3 + liststorynumber4+ list5.size() / 3 + 
								liststorynumber5)) * 3 + 2).get("id").toString();

						textviewid1.setText(id1);
						textviewid2.setText(id2);
						textviewid3.setText(id3);
						
						img1.setVisibility(View.VISIBLE);
						img2.setVisibility(View.VISIBLE);
						img3.setVisibility(View.VISIBLE);

					}
				}
			
		
       
		// New listeners are attached on every bind and replace any left from the row's previous
		// position. Each listener reads its id TextView at click time, so it uses the id bound
		// most recently to that row.
		img1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Opens StoryListinner with the tapped story's id passed as the "id" string extra.
				Intent i=new Intent(context,StoryListinner.class);
				i.putExtra("id",textviewid1.getText().toString());
				context.startActivity(i);
			}
		});
		
		// Slot 2 has the same behaviour and reads textviewid2. It can only be tapped while
		// visible, and the partial rows with one entry hide it.
		img2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent i=new Intent(context,StoryListinner.class);
				i.putExtra("id",textviewid2.getText().toString());
				context.startActivity(i);
			}
		});
		
		// Slot 3 reads textviewid3, which partial rows do not update. Those rows hide the slot, so
		// it cannot be tapped there.
		img3.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent i=new Intent(context,StoryListinner.class);
				i.putExtra("id",textviewid3.getText().toString());
				context.startActivity(i);
			}
		});

		// The same view that was passed in, or a newly inflated one, is returned so the ListView
		// can recycle it.
		return convertView;
	}

}
