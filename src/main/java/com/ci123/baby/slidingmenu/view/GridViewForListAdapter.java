/*
 * Fills a fixed grid of 36 month cells from a list of string records keyed by MONTH. getView hands
 * every position to getitem, which searches data for the record whose MONTH equals position + 1. A
 * matched cell shows up to four score bars. Their heights come from the record's scores, and the
 * number of bars that follow a score grows with the month. Tapping a matched cell opens Testresult
 * with that record's values. An unmatched cell shows only its month label, and a tap shows a toast
 * chosen by comparing its month with Config.month; the count field is shared by all those cells,
 * so their taps add up across the grid.
 */
package com.ci123.baby.slidingmenu.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.act.Testresult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The grid's size does not depend on data: data is only searched when a cell is bound. Cells are
 * recycled, so each bind has to reset every visibility, background, height and listener that an
 * earlier bind of the same view may have changed.
 */
public class GridViewForListAdapter extends BaseAdapter {

	/**
	 * Records whose string values sit under MONTH, DONGZUO, GANJUE, RENZHI, YUYAN and TIME. The
	 * constructor replaces this initial list with the caller's list reference, so later changes
	 * the caller makes to that list show on the next bind.
	 */
	List<HashMap<String,String>> data = new ArrayList<HashMap<String, String>>();
	/**
	 * Used to inflate cells, read display metrics, load drawables, show toasts and start
	 * Testresult; getWindowManager is the reason it must be an Activity.
	 */
	public Activity context;
	/**
	 * Screen density, read again from the window's display metrics on every bind and used to turn
	 * the dp bar heights into pixels.
	 */
	private float density;

	/**
	 * Parsed scores of the record being bound. They are overwritten on each match and only read
	 * later in that same getitem call; the click listener uses the captured strings instead.
	 */
	double dongzuoscale;
	double ganjuescale;
	double renzhiscale;
	double yuyanscale;
	/**
	 * Tap counter shared by every unmatched current-month and past-month cell. Taps 1, 4 and 7
	 * show a message, and tap 7 resets it to 0. For example, one tap on the current month (count
	 * 1) followed by three taps on a past month brings it to 4, which shows the past-month second
	 * message.
	 */
	int count;

	/**
	 * Keeps the given list itself rather than a copy; a null list would fail at the first bind, in
	 * data.size().
	 */
	public GridViewForListAdapter(List<HashMap<String,String>> data,Activity context) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// Always 36 cells, for months 1 to 36, whatever the size of data. Records with a MONTH
		// outside 1 to 36 never appear.
		return 36;
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are exposed; cells are bound by position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when one is given, so every property getitem touches may still
		// hold another month's state until it is overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridviewlistitem, null);
		}
		// Positions 0 through 35, which are all the positions getCount allows, take the same
		// getitem call. A position outside that range would come back unbound.
		if (position == 0) {
			getitem(convertView,position);
		}else if (position == 1) {
			getitem(convertView,position);
		}else if (position == 2) {
			getitem(convertView,position);
		}else if (position == 3) {
			getitem(convertView,position);
		}else if (position == 4) {
			getitem(convertView,position);
		}else if (position == 5) {
			getitem(convertView,position);
		}else if (position == 6) {
			getitem(convertView,position);
		}else if (position == 7) {
			getitem(convertView,position);
		}else if (position == 8) {
			getitem(convertView,position);
		}else if (position == 9) {
			getitem(convertView,position);
		}else if (position == 10) {
			getitem(convertView,position);
		}else if (position == 11) {
			getitem(convertView,position);
		}else if (position == 12) {
			getitem(convertView,position);
		}else if (position == 13) {
			getitem(convertView,position);
		}else if (position == 14) {
			getitem(convertView,position);
		}else if (position == 15) {
			getitem(convertView,position);
		}else if (position == 16) {
			getitem(convertView,position);
		}else if (position == 17) {
			getitem(convertView,position);
		}else if (position == 18) {
			getitem(convertView,position);
		}else if (position == 19) {
			getitem(convertView,position);
		}else if (position == 20) {
			getitem(convertView,position);
		}else if (position == 21) {
			getitem(convertView,position);
		}else if (position == 22) {
			getitem(convertView,position);
		}else if (position == 23) {
			getitem(convertView,position);
		}else if (position == 24) {
			getitem(convertView,position);
		}else if (position == 25) {
			getitem(convertView,position);
		}else if (position == 26) {
			getitem(convertView,position);
		}else if (position == 27) {
			getitem(convertView,position);
		}else if (position == 28) {
			getitem(convertView,position);
		}else if (position == 29) {
			getitem(convertView,position);
		}else if (position == 30) {
			getitem(convertView,position);
		}else if (position == 31) {
			getitem(convertView,position);
		}else if (position == 32) {
			getitem(convertView,position);
		}else if (position == 33) {
			getitem(convertView,position);
		}else if (position == 34) {
			getitem(convertView,position);
		}else if (position == 35) {
			getitem(convertView,position);
		}

		return convertView;
	}
	/**
	 * Binds one cell. It scans data for a record whose MONTH equals position + 1 and stops at the
	 * first match. An empty data list still takes one pass, through the no-record branch, so the
	 * cell gets its label and listener.
	 */
	void getitem(View convertView,final int position){
		TextView textmonth = (TextView) convertView.findViewById(R.id.textmonth);
		TextView textmonthhas = (TextView) convertView.findViewById(R.id.textmonthhas);
		RelativeLayout rela = (RelativeLayout) convertView.findViewById(R.id.rela);
		final RelativeLayout relativedongzuo = (RelativeLayout) convertView.findViewById(R.id.relativedongzuo);
		final RelativeLayout relativeganjue = (RelativeLayout) convertView.findViewById(R.id.relativeganjue);
		final RelativeLayout relativerenzhi = (RelativeLayout) convertView.findViewById(R.id.relativerenzhi);
		final RelativeLayout relativeyuyan = (RelativeLayout) convertView.findViewById(R.id.relativeyuyan);
		// The dongzuo and ganjue bars have no plain background drawable of their own, so the one a
		// new view is inflated with is kept in its tag, to undo a full-score background on reuse.
		if (relativedongzuo.getTag() == null) {
			relativedongzuo.setTag(relativedongzuo.getBackground());
			relativeganjue.setTag(relativeganjue.getBackground());
		}

		// The bar heights below follow the current display. For example, at density 1.5, 10 dp
		// becomes (int)(10*1.5) = 15 px, and 25 dp becomes (int)37.5 = 37 px, because the cast
		// truncates.
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		this.density  = metric.density;

		// Seven bar heights in dp: 10, 20, 25, 35, 40, 45, 50. Each bar sits on the bottom of its
		// parent.
		final RelativeLayout.LayoutParams paramsImageBottom1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int) (10*density));
		paramsImageBottom1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		final RelativeLayout.LayoutParams paramsImageBottom2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int) (20*density));
		paramsImageBottom2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		final RelativeLayout.LayoutParams paramsImageBottom3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int) (25*density));
		paramsImageBottom3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		final RelativeLayout.LayoutParams paramsImageBottom4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int) (35*density));
		paramsImageBottom4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		final RelativeLayout.LayoutParams paramsImageBottom5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int) (40*density));
		paramsImageBottom5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		final RelativeLayout.LayoutParams paramsImageBottom6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int) (45*density));
		paramsImageBottom6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		final RelativeLayout.LayoutParams paramsImageBottom7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,(int) (50*density));
		paramsImageBottom7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		// Each record checked before the match runs the else branch. That does no harm, because a
		// later match overwrites the listener and the visibility. If nothing matches, the last
		// pass leaves the cell in its no-record state. A MONTH that is missing or not an integer
		// makes parseInt throw here.
		for (int i = 0; i < Math.max(data.size(), 1); i++) {
			if (!data.isEmpty() && Integer.parseInt(data.get(i).get("MONTH")) == position + 1) {
				final int month = Integer.parseInt(data.get(i).get("MONTH"));
				final String dongzuo = data.get(i).get("DONGZUO");
				final String ganjue  = data.get(i).get("GANJUE");
				final String renzhi  = data.get(i).get("RENZHI");
				final String yuyan = data.get(i).get("YUYAN");
				final String time = data.get(i).get("TIME");

				// Swaps the plain month label for the bar area and its own month caption.
				textmonth.setVisibility(View.GONE);
				rela.setVisibility(View.VISIBLE);
				textmonthhas.setText((Integer.parseInt(data.get(i).get("MONTH"))) + "个月");

				// An empty score counts as 0 and so gets the shortest bar. Any other text must
				// parse as a number or this throws.
				if (!dongzuo.equals("")) {
					dongzuoscale = Double.parseDouble(dongzuo);
				}else {
					dongzuoscale = 0;
				}
				if (!ganjue.equals("")) {
					ganjuescale = Double.parseDouble(ganjue);
				}else {
					ganjuescale = 0;
				}
				if (!renzhi.equals("")) {
					renzhiscale = Double.parseDouble(renzhi);
				}else {
					renzhiscale = 0;
				}
				if (!yuyan.equals("")) {
					yuyanscale = Double.parseDouble(yuyan);
				}else {
					yuyanscale = 0;
				}

				// Restores the inflated backgrounds of the dongzuo and ganjue bars before any
				// score is checked. A full-score drawable left by a recycled cell is undone this
				// way; only a score of exactly 1 sets it again below.
				relativedongzuo.setBackgroundDrawable((Drawable) relativedongzuo.getTag());
				relativeganjue.setBackgroundDrawable((Drawable) relativeganjue.getTag());
				// Months 1 to 3 score only dongzuo and ganjue. Renzhi and yuyan get the
				// none_report background at a fixed 35 dp, which also clears any full-score
				// drawable left on a recycled view.
				if (Integer.parseInt(data.get(i).get("MONTH")) <= 3) {

					relativerenzhi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.none_report));
					relativeyuyan.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.none_report));
					relativerenzhi.setLayoutParams(paramsImageBottom4);
					relativeyuyan.setLayoutParams(paramsImageBottom4);

					// The score buckets are: 0 to 0.1 gives 10 dp; above 0.1 up to 0.2 gives 20;
					// above 0.2 and below 0.4 gives 25; 0.4 to below 0.6 gives 35; 0.6 to below
					// 0.8 gives 40; 0.8 to below 1 gives 45; exactly 1 gives 50 dp and a
					// full-score background. For example, 0.5 gives 35 dp. A score below 0 or
					// above 1 matches no branch, so the bar keeps whatever layout it had.
					if (dongzuoscale>=0&&dongzuoscale<=0.1) {
						relativedongzuo.setLayoutParams(paramsImageBottom1);
					}else if (dongzuoscale>0.1&&dongzuoscale<=0.2) {
						relativedongzuo.setLayoutParams(paramsImageBottom2);
					}else if (dongzuoscale>0.2&&dongzuoscale<0.4) {
						relativedongzuo.setLayoutParams(paramsImageBottom3);
					}else if (dongzuoscale>=0.4&&dongzuoscale<0.6) {
						relativedongzuo.setLayoutParams(paramsImageBottom4);
					}else if (dongzuoscale>=0.6&&dongzuoscale<0.8) {
						relativedongzuo.setLayoutParams(paramsImageBottom5);
					}else if (dongzuoscale>=0.8&&dongzuoscale<1) {
						relativedongzuo.setLayoutParams(paramsImageBottom6);
					}else if (dongzuoscale==1) {
						relativedongzuo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_dongzuo_item));
						relativedongzuo.setLayoutParams(paramsImageBottom7);
					}

					// The ganjue bar uses the same buckets as dongzuo, with its own full-score
					// drawable at exactly 1.
					if (ganjuescale>=0&&ganjuescale<=0.1) {
						relativeganjue.setLayoutParams(paramsImageBottom1);
					}else if (ganjuescale>0.1&&ganjuescale<=0.2) {
						relativeganjue.setLayoutParams(paramsImageBottom2);
					}else if (ganjuescale>0.2&&ganjuescale<0.4) {
						relativeganjue.setLayoutParams(paramsImageBottom3);
					}else if (ganjuescale>=0.4&&ganjuescale<0.6) {
						relativeganjue.setLayoutParams(paramsImageBottom4);
					}else if (ganjuescale>=0.6&&ganjuescale<0.8) {
						relativeganjue.setLayoutParams(paramsImageBottom5);
					}else if (ganjuescale>=0.8&&ganjuescale<1) {
						relativeganjue.setLayoutParams(paramsImageBottom6);
					}else if (ganjuescale==1) {
						relativeganjue.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_ganjue_item));
						relativeganjue.setLayoutParams(paramsImageBottom7);
					}

				}else if (Integer.parseInt(data.get(i).get("MONTH")) <= 18&&Integer.parseInt(data.get(i).get("MONTH")) > 3) {

					relativerenzhi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.report_list_item_renzhi));
					relativeyuyan.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.none_report));

					relativeyuyan.setLayoutParams(paramsImageBottom4);

					if (dongzuoscale>=0&&dongzuoscale<=0.1) {
						relativedongzuo.setLayoutParams(paramsImageBottom1);
					}else if (dongzuoscale>0.1&&dongzuoscale<=0.2) {
						relativedongzuo.setLayoutParams(paramsImageBottom2);
					}else if (dongzuoscale>0.2&&dongzuoscale<0.4) {
						relativedongzuo.setLayoutParams(paramsImageBottom3);
					}else if (dongzuoscale>=0.4&&dongzuoscale<0.6) {
						relativedongzuo.setLayoutParams(paramsImageBottom4);
					}else if (dongzuoscale>=0.6&&dongzuoscale<0.8) {
						relativedongzuo.setLayoutParams(paramsImageBottom5);
					}else if (dongzuoscale>=0.8&&dongzuoscale<1) {
						relativedongzuo.setLayoutParams(paramsImageBottom6);
					}else if (dongzuoscale==1) {
						relativedongzuo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_dongzuo_item));
						relativedongzuo.setLayoutParams(paramsImageBottom7);
					}

					if (ganjuescale>=0&&ganjuescale<=0.1) {
						relativeganjue.setLayoutParams(paramsImageBottom1);
					}else if (ganjuescale>0.1&&ganjuescale<=0.2) {
						relativeganjue.setLayoutParams(paramsImageBottom2);
					}else if (ganjuescale>0.2&&ganjuescale<0.4) {
						relativeganjue.setLayoutParams(paramsImageBottom3);
					}else if (ganjuescale>=0.4&&ganjuescale<0.6) {
						relativeganjue.setLayoutParams(paramsImageBottom4);
					}else if (ganjuescale>=0.6&&ganjuescale<0.8) {
						relativeganjue.setLayoutParams(paramsImageBottom5);
					}else if (ganjuescale>=0.8&&ganjuescale<1) {
						relativeganjue.setLayoutParams(paramsImageBottom6);
					}else if (ganjuescale==1) {
						relativeganjue.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_ganjue_item));
						relativeganjue.setLayoutParams(paramsImageBottom7);
					}

					// The renzhi bar uses the same buckets; a score of exactly 1 swaps in
					// img_item_renzhi over the background set above.
					if (renzhiscale>=0&&renzhiscale<=0.1) {
						relativerenzhi.setLayoutParams(paramsImageBottom1);
					}else if (renzhiscale>0.1&&renzhiscale<=0.2) {
						relativerenzhi.setLayoutParams(paramsImageBottom2);
					}else if (renzhiscale>0.2&&renzhiscale<0.4) {
						relativerenzhi.setLayoutParams(paramsImageBottom3);
					}else if (renzhiscale>=0.4&&renzhiscale<0.6) {
						relativerenzhi.setLayoutParams(paramsImageBottom4);
					}else if (renzhiscale>=0.6&&renzhiscale<0.8) {
						relativerenzhi.setLayoutParams(paramsImageBottom5);
					}else if (renzhiscale>=0.8&&renzhiscale<1) {
						relativerenzhi.setLayoutParams(paramsImageBottom6);
					}else if (renzhiscale==1) {
						relativerenzhi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_item_renzhi));
						relativerenzhi.setLayoutParams(paramsImageBottom7);
					}

				}else if (Integer.parseInt(data.get(i).get("MONTH")) > 18) {

					relativerenzhi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.report_list_item_renzhi));
					relativeyuyan.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.report_list_item_yuyan));

					if (dongzuoscale>=0&&dongzuoscale<=0.1) {
						relativedongzuo.setLayoutParams(paramsImageBottom1);
					}else if (dongzuoscale>0.1&&dongzuoscale<=0.2) {
						relativedongzuo.setLayoutParams(paramsImageBottom2);
					}else if (dongzuoscale>0.2&&dongzuoscale<0.4) {
						relativedongzuo.setLayoutParams(paramsImageBottom3);
					}else if (dongzuoscale>=0.4&&dongzuoscale<0.6) {
						relativedongzuo.setLayoutParams(paramsImageBottom4);
					}else if (dongzuoscale>=0.6&&dongzuoscale<0.8) {
						relativedongzuo.setLayoutParams(paramsImageBottom5);
					}else if (dongzuoscale>=0.8&&dongzuoscale<1) {
						relativedongzuo.setLayoutParams(paramsImageBottom6);
					}else if (dongzuoscale==1) {
						relativedongzuo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_dongzuo_item));
						relativedongzuo.setLayoutParams(paramsImageBottom7);
					}

					if (ganjuescale>=0&&ganjuescale<=0.1) {
						relativeganjue.setLayoutParams(paramsImageBottom1);
					}else if (ganjuescale>0.1&&ganjuescale<=0.2) {
						relativeganjue.setLayoutParams(paramsImageBottom2);
					}else if (ganjuescale>0.2&&ganjuescale<0.4) {
						relativeganjue.setLayoutParams(paramsImageBottom3);
					}else if (ganjuescale>=0.4&&ganjuescale<0.6) {
						relativeganjue.setLayoutParams(paramsImageBottom4);
					}else if (ganjuescale>=0.6&&ganjuescale<0.8) {
						relativeganjue.setLayoutParams(paramsImageBottom5);
					}else if (ganjuescale>=0.8&&ganjuescale<1) {
						relativeganjue.setLayoutParams(paramsImageBottom6);
					}else if (ganjuescale==1) {
						relativeganjue.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_ganjue_item));
						relativeganjue.setLayoutParams(paramsImageBottom7);
					}

					if (renzhiscale>=0&&renzhiscale<=0.1) {
						relativerenzhi.setLayoutParams(paramsImageBottom1);
					}else if (renzhiscale>0.1&&renzhiscale<=0.2) {
						relativerenzhi.setLayoutParams(paramsImageBottom2);
					}else if (renzhiscale>0.2&&renzhiscale<0.4) {
						relativerenzhi.setLayoutParams(paramsImageBottom3);
					}else if (renzhiscale>=0.4&&renzhiscale<0.6) {
						relativerenzhi.setLayoutParams(paramsImageBottom4);
					}else if (renzhiscale>=0.6&&renzhiscale<0.8) {
						relativerenzhi.setLayoutParams(paramsImageBottom5);
					}else if (renzhiscale>=0.8&&renzhiscale<1) {
						relativerenzhi.setLayoutParams(paramsImageBottom6);
					}else if (renzhiscale==1) {
						relativerenzhi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_item_renzhi));
						relativerenzhi.setLayoutParams(paramsImageBottom7);
					}

					// The yuyan bar is sized by its score only in this branch; in the two earlier
					// month ranges its height stays fixed.
					if (yuyanscale>=0&&yuyanscale<=0.1) {
						relativeyuyan.setLayoutParams(paramsImageBottom1);
					}else if (yuyanscale>0.1&&yuyanscale<=0.2) {
						relativeyuyan.setLayoutParams(paramsImageBottom2);
					}else if (yuyanscale>0.2&&yuyanscale<0.4) {
						relativeyuyan.setLayoutParams(paramsImageBottom3);
					}else if (yuyanscale>=0.4&&yuyanscale<0.6) {
						relativeyuyan.setLayoutParams(paramsImageBottom4);
					}else if (yuyanscale>=0.6&&yuyanscale<0.8) {
						relativeyuyan.setLayoutParams(paramsImageBottom5);
					}else if (yuyanscale>=0.8&&yuyanscale<1) {
						relativeyuyan.setLayoutParams(paramsImageBottom6);
					}else if (yuyanscale==1) {
						relativeyuyan.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_yuyan_item));
						relativeyuyan.setLayoutParams(paramsImageBottom7); 
					} 
				}
				// The listener reads the matched record's values from the final locals captured
				// above, not from the scale fields, because the next bind overwrites those fields.
				convertView.setClickable(true); 
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,Testresult.class);
						intent.putExtra("from", "adapter");
						// month is passed as an int, while time and the four scores are passed as
						// the record's strings.
						intent.putExtra("month", month);
						intent.putExtra("time", time);

						// Each score reaches Testresult as the record's text, unparsed; empty text
						// is passed as empty text.
						if (dongzuo.equals("")) {
							intent.putExtra("dongzuoscale", "");
						}else {
							intent.putExtra("dongzuoscale", dongzuo);
						}
						if (ganjue.equals("")) {
							intent.putExtra("ganjuescale", "");
						}else {
							intent.putExtra("ganjuescale", ganjue);
						}
						if (renzhi.equals("")) {
							intent.putExtra("renzhiscale", "");
						}else {
							intent.putExtra("renzhiscale", renzhi);
						}
						if (yuyan.equals("")) {
							intent.putExtra("yuyanscale", "");
						}else {
							intent.putExtra("yuyanscale", yuyan);
						}
						context.startActivity(intent);

					}
				});
				// Stops at the first matching record, so a later record with the same MONTH is
				// never shown.
				break;
			}else {
				// The branch is chosen by comparing the cell's month, position + 1, with
				// Config.month, which is read at bind time. For example, with Config.month 6:
				// position 7 (month 8) gets the future-month toast, position 5 is the current
				// month, and position 2 counts as past.
				if (position > Config.month-1) {
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Toast toast = Toast.makeText(context, "还没到哦~", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					});
				}else if (position == Config.month - 1) {
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Increments the shared count, so taps on other unmatched cells move
							// this cell through the same 1, 4, 7 cycle; taps in between show
							// nothing.
							count++;
							if (count == 1) {
								Toast toast = Toast.makeText(context, "快去测评吧~", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}else if (count == 4) {
								Toast toast = Toast.makeText(context, "等不及啦~", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}else if (count == 7) {
								Toast toast = Toast.makeText(context, "好无聊哦。。", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								count = 0;
							}
						}
					});
				}else {
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							count++;
							if (count == 1) {
								// Config.month is read when the cell is tapped, not when it is
								// bound.
								Toast toast = Toast.makeText(context, "宝宝已经"+Config.month+"个月啦~", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}else if (count == 4) {
								Toast toast = Toast.makeText(context, "去看训练吧~", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}else if (count == 7) {
								Toast toast = Toast.makeText(context, "好无聊哦。。", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								count = 0;
							}
						}
					});
				}
				// Runs on every unmatched pass, so a recycled cell that showed bars hides them
				// again and gets this position's label.
				textmonth.setVisibility(View.VISIBLE);
				rela.setVisibility(View.GONE);
				textmonth.setText((position + 1) + "个月");
			}
		}
	}
}
