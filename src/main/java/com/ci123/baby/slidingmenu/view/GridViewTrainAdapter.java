/*
 * Shows up to five training items as icons. Each cell is drawn from the same gridviewtestitem
 * layout, with the same seventeen-name icon mapping, as the test grid. Row maps come from the
 * constructor or from notifyDataSetChanged(list), and only their "xiangmu_name" entry is read.
 * getCount trims the grid to the first five rows.
 */
package com.ci123.baby.slidingmenu.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ci123.baby.R;

import java.util.HashMap;
import java.util.List;

public class GridViewTrainAdapter extends BaseAdapter {
	public Activity context;
	public List<HashMap<String, Object>> list;
	
	public GridViewTrainAdapter(Activity context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;

	}

	/**
	 * Swaps the list reference and then triggers the refresh, in that order, so the redraw sees
	 * the new rows. A null list would make the next getCount throw.
	 */
	public void notifyDataSetChanged(List<HashMap<String, Object>> list) {
		this.list = list;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 12 rows give 5 cells and 2 rows give 2. list.get is then only called for
		// positions 0 to 4.
		if(list.size()<5){
			return list.size();
		}else{
			return 5;
		}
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
		// The layout is inflated with a null root only when no recycled cell is offered. A reused
		// cell keeps its previous icon until a branch below replaces it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridviewtestitem, null);
		}
		
		ImageView imgtestlittle = (ImageView)convertView.findViewById(R.id.imgtestlittle);
		
		// Each branch reads list.get(position) again and calls equals on the value, so the entry
		// must be present. An unknown name skips every branch and the cell keeps its old drawable.
		if(list.get(position).get("xiangmu_name").equals("视觉")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testshijueseleter));
		}else if(list.get(position).get("xiangmu_name").equals("动作发展")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testdongzuoseleter));
		}else if(list.get(position).get("xiangmu_name").equals("触觉")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testchujueseleter));
		}else if(list.get(position).get("xiangmu_name").equals("听觉")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testtingjueseleter));
		}else if(list.get(position).get("xiangmu_name").equals("肌肉关节觉")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testjirouseleter));
		}else if(list.get(position).get("xiangmu_name").equals("前庭觉")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testqiantingjueseleter));
		}else if(list.get(position).get("xiangmu_name").equals("感觉情绪")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testganjueseleter));
		}else if(list.get(position).get("xiangmu_name").equals("认知发展")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testrenzhiseleter));
		}else if(list.get(position).get("xiangmu_name").equals("两侧协调能力")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testliangceseleter));
		}else if(list.get(position).get("xiangmu_name").equals("计划动作能力")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testjihuaseleter));
		}else if(list.get(position).get("xiangmu_name").equals("语言发展")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testyuyanseleter));
		}else if(list.get(position).get("xiangmu_name").equals("嗅觉")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testxiujueseleter));
		}else if(list.get(position).get("xiangmu_name").equals("口腔协调能力")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testkouqiangseleter));
		}else if(list.get(position).get("xiangmu_name").equals("味觉")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testweijueseleter));
		}else if(list.get(position).get("xiangmu_name").equals("身体协调能力")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testshengtiseleter));
		}else if(list.get(position).get("xiangmu_name").equals("神经整合")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testshenjingseleter));
		}else if(list.get(position).get("xiangmu_name").equals("高级感统")){
			imgtestlittle.setImageDrawable(context.getResources().getDrawable(R.drawable.testgaojiseleter));
		}
		return convertView;
	}
}
