/*
 * Fills a fixed ten-row list of recommended apps. Each row's icon, title, rating image and
 * description are hard-coded by position, with no data list behind them. For each row it also
 * passes a package name to Utility.isAvilible and shows one of two link images: app_link2 when the
 * call returns true, app_link otherwise. Because the rows are constant, notifyDataSetChanged(list)
 * only asks the list to redraw, which re-runs those checks.
 */
package com.ci123.baby.slidingmenu.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.tool.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class ListRecommendedappAdapter extends BaseAdapter{
	public Activity context;
	public ListRecommendedappAdapter(Activity context) {
		this.context = context;
	}
	/**
	 * The list argument is not stored or read. The call only makes getView run again, so each
	 * row's Utility.isAvilible check is re-evaluated.
	 */
	public void notifyDataSetChanged(ArrayList<HashMap<String, Object>> list) {
		super.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Always ten rows, matching the position branches 0 through 9 in getView. Adding a row
		// means changing this count and adding a branch together.
		return 10;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old contents. Each branch below therefore sets all four display
		// fields and both link visibilities, so nothing from the previous row survives reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recommendedapplist_item, null);
		}
		// All six child views are looked up on every call, because no holder caches them.
		ImageView app_icon = (ImageView)convertView.findViewById(R.id.app_icon);
		TextView app_title = (TextView)convertView.findViewById(R.id.app_title);
		ImageView app_imglevel = (ImageView)convertView.findViewById(R.id.app_imglevel);
		TextView app_desc = (TextView)convertView.findViewById(R.id.app_desc);
		ImageView app_link = (ImageView)convertView.findViewById(R.id.app_link);
		ImageView app_link2 = (ImageView)convertView.findViewById(R.id.app_link2);
		
		// Every branch follows one pattern: icon, title, rating drawable, description, then the
		// link toggle. Rows 2, 4 and 5 use recommend_level, rows 6 and 7 use recommend_img4, and
		// the rest use recommend_level5.
		if(position == 0){
			app_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ci_askandanswer_icon));
			app_title.setText("育儿问答");
			app_imglevel.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_level5));
			app_desc.setText("全面专业地解决备孕、怀孕、育儿的各种问题。");
			
			// When Utility.isAvilible returns true for the package name, app_link is hidden and
			// app_link2 shown; when it returns false, the reverse. Setting both views each time
			// matters because a recycled row may carry the opposite state.
			if(Utility.isAvilible(context, "com.ci123.cidroid")){
				app_link.setVisibility(View.GONE); 
				app_link2.setVisibility(View.VISIBLE); 
			}else{
				app_link2.setVisibility(View.GONE); 
				app_link.setVisibility(View.VISIBLE); 
			}
		}else if(position == 1){
			app_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ci_pregnancy_icon));
			app_title.setText("孕期提醒");
			app_imglevel.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_level5));
			app_desc.setText("全面跟踪孕期的每一天，根据孕期的不同时间段，提供相应的知识。");
			
			if(Utility.isAvilible(context, "com.ci123.pregnancy")){
				app_link.setVisibility(View.GONE); 
				app_link2.setVisibility(View.VISIBLE); 
			}else{
				app_link2.setVisibility(View.GONE); 
				app_link.setVisibility(View.VISIBLE); 
			}
		}else if(position == 2){
			app_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.cimother_icon));
			app_title.setText("母婴坊");
			app_imglevel.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_level));
			app_desc.setText("详尽专业的母婴购买清单。");
			
			if(Utility.isAvilible(context, "com.ci123.motherbuy")){
				app_link.setVisibility(View.GONE); 
				app_link2.setVisibility(View.VISIBLE); 
			}else{
				app_link2.setVisibility(View.GONE); 
				app_link.setVisibility(View.VISIBLE); 
			}
		}else if(position == 3){
			app_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ci_aspregnancy_icon));
			app_title.setText("备孕助手");
			app_imglevel.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_level5));
			app_desc.setText("备孕助手帮您预测生理周期和排卵期，记录每日基础体温，增加怀孕几率。");
			
			if(Utility.isAvilible(context, "com.ci123.aspregnant")){
				app_link.setVisibility(View.GONE); 
				app_link2.setVisibility(View.VISIBLE); 
			}else{
				app_link2.setVisibility(View.GONE); 
				app_link.setVisibility(View.VISIBLE); 
			}
		}else if(position == 4){
			app_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ci_weight_icon));
			app_title.setText("胎儿体重预测");
			app_imglevel.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_level));
			app_desc.setText("根据B超报告单中的各项指标预测胎儿当前体重。");
			
			if(Utility.isAvilible(context, "com.ci123.babytools.fetalweight")){
				app_link.setVisibility(View.GONE); 
				app_link2.setVisibility(View.VISIBLE); 
			}else{
				app_link2.setVisibility(View.GONE); 
				app_link.setVisibility(View.VISIBLE); 
			}
		}else if(position == 5){
			app_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ci_baobao));
			app_title.setText("宝宝部落");
			app_imglevel.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_level));
			app_desc.setText("记录宝宝成长，与同龄宝妈交流育儿经验。");
			
			if(Utility.isAvilible(context, "com.ci123.baobao")){
				app_link.setVisibility(View.GONE); 
				app_link2.setVisibility(View.VISIBLE); 
			}else{
				app_link2.setVisibility(View.GONE); 
				app_link.setVisibility(View.VISIBLE); 
			}
		}else if(position == 6){
			app_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ci_pregnancywap));
			app_title.setText("孕期社区");
			app_imglevel.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_img4));
			app_desc.setText("千万孕妈交流经验，分享喜悦，解决困惑的地方。");
			
			if(Utility.isAvilible(context, "com.ci123.pregnancywap")){
				app_link.setVisibility(View.GONE); 
				app_link2.setVisibility(View.VISIBLE); 
			}else{
				app_link2.setVisibility(View.GONE); 
				app_link.setVisibility(View.VISIBLE); 
			}
		}else if(position == 7){
			app_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ci_move));
			app_title.setText("胎动计数");
			app_imglevel.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_img4));
			app_desc.setText("胎动计数帮助孕妈妈们轻松记录宝宝的每一次胎动。");
			
			if(Utility.isAvilible(context, "com.ci123.babytools.fetalmoves")){
				app_link.setVisibility(View.GONE); 
				app_link2.setVisibility(View.VISIBLE); 
			}else{
				app_link2.setVisibility(View.GONE); 
				app_link.setVisibility(View.VISIBLE); 
			}
		}else if(position == 8){
			app_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ci_born));
			app_title.setText("生男生女");
			app_imglevel.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_level5));
			app_desc.setText("根据民间所传的清宫表算法，预测未来宝宝的性别。");
			
			if(Utility.isAvilible(context, "com.ci123.ciborn")){
				app_link.setVisibility(View.GONE); 
				app_link2.setVisibility(View.VISIBLE); 
			}else{
				app_link2.setVisibility(View.GONE); 
				app_link.setVisibility(View.VISIBLE); 
			}
		}else if(position == 9){
			app_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ci_reader));
			app_title.setText("育儿阅读");
			app_imglevel.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_level5));
			app_desc.setText("育儿类知识阅读。");
			
			if(Utility.isAvilible(context, "com.ci123.reader")){
				app_link.setVisibility(View.GONE); 
				app_link2.setVisibility(View.VISIBLE); 
			}else{
				app_link2.setVisibility(View.GONE); 
				app_link.setVisibility(View.VISIBLE); 
			}
		}
		return convertView;
	}
}
