/*
 * Builds a pull-to-refresh list whose header is a two-image pager with a row of dots beneath it,
 * and whose four rows are maps built in code and shown by ZSEconimicAdapter. onCreateView creates
 * the pager images, sizes the dot GridView from the ball_normal bitmap, and then attaches the
 * header and the list adapter. When a page is selected, MyPageChangeListener writes it to
 * currentIndex_ and redraws the dots; GridViewAdapter reads currentIndex_ to pick each dot's
 * image.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.olive.widget.RefreshListView.PullToRefreshListView;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.adapter.MyPagerAdapter;
import com.calvivio.lndangzheng.adapter.ZSEconimicAdapter;
import com.calvivio.lndangzheng.ui.ChildViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Fragment中间主界面信息内容展示区域Fragment类
 */
public class ZSEconimicFragment extends Fragment{
	private View topview;
	private ChildViewPager viewPager;
	private int[] images;
	private List<ImageView> imageViewList;
	/**
	 * Context taken from the header view, used for the pager images and the dots.
	 */
	private Context context2;
	private Context context;
	/**
	 * Dot adapter, sized to the image count and redrawn on each page change.
	 */
	GridViewAdapter dotAdapter;
	private GridView gridView;
 
	//  当前页索引 
    private int currentIndex_ = 0;
    
    /**
	 * 点图标
	 */
	private Integer[] ball = new Integer[]{R.drawable.ball_normal,R.drawable.ball_select};
	
	/**
	 * gridview属性 
	 */
	private int gridview_horSpac = 5;
	/**
	 * Serves as the grid's horizontal spacing and, doubled, as the horizontal padding in the width
	 * calculation.
	 */
	private int gridview_xpadding= 5;
	/**
	 * Doubled in the height calculation to pad the dot above and below.
	 */
	private int gridview_ypadding= 5;
	private ZSEconimicAdapter zseadapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zsoverview_list, container, false);
		context = getActivity();
		
		// No parent is given because the header is attached later with addHeaderView.
		View topview = inflater.inflate(R.layout.layout_listview_topimg, null);
		context2 = topview.getContext();
		
		viewPager = (ChildViewPager)topview.findViewById(R.id.viewpager_imageview);	
		//ViewPager图片资源添加
		 images = new int[]{R.drawable.zsculture, R.drawable.search_top};
         imageViewList = new ArrayList<ImageView>();
         // Builds one stretched ImageView for each drawable in images.
         for(int i = 0; i < images.length; i++) {
         	ImageView iv = new ImageView(context2);
        	    iv.setImageResource(images[i]);
        	    iv.setScaleType(ImageView.ScaleType.FIT_XY);
             imageViewList.add(iv);
         }
         MyPagerAdapter adapter = new MyPagerAdapter(context2, imageViewList);
         viewPager.setAdapter(adapter);  
         viewPager.setOnPageChangeListener(new MyPageChangeListener()); 
         
         gridView = (GridView)topview.findViewById(R.id.gridview_zsimage_dot);
 		// This is called after the images are created, because the grid size depends on their
 		// count.
 		setGridViewLayoutParams();
 		gridView.setHorizontalSpacing(gridview_xpadding);
 		// The number of dots is set once here, equal to the number of pager images.
 		dotAdapter = new GridViewAdapter(context2, imageViewList.size());
 		gridView.setAdapter(dotAdapter);
 		
         adapter.notifyDataSetChanged(); 

		PullToRefreshListView listview = (PullToRefreshListView)view.findViewById(R.id.cooverview_list);
		// The header pager and dots sit above the list rows.
		listview.addHeaderView(topview);
		// Rows are maps with the keys "imgine", "title" and "content", which are passed to
		// ZSEconimicAdapter.
		List<Map<String,Object>> list_all = new ArrayList<Map<String,Object>>(); 
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("imgine", R.drawable.feedback);
		item1.put("title", "本地经济类容");
		item1.put("content","3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
		list_all.add(item1);
		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("imgine", R.drawable.feedback);
		item2.put("title", "本地经济类容");
		item2.put("content","3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
		list_all.add(item2);
		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("imgine", R.drawable.feedback);
		item3.put("title", "本地经济类容");
		item3.put("content","3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
		list_all.add(item3);
		Map<String, Object> item4 = new HashMap<String, Object>();
		item4.put("imgine", R.drawable.feedback);
		item4.put("title", "本地经济类容");
		item4.put("content","3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
		list_all.add(item4);
		
		 zseadapter = new ZSEconimicAdapter(context, list_all);
		listview.setAdapter(zseadapter);
		return view;
	}
	
	/**   
	 * @Description: ViewPager 页面切换监听
	 */ 
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
        	// currentIndex_ is updated first so that the redraw the notify triggers marks the new
        	// page.
        	currentIndex_ = position;
        	dotAdapter.notifyDataSetChanged();
        }
    }
	
	/**   
	 * @Description: 设置gridview布局参数
	 */ 
	private void setGridViewLayoutParams() {
		BitmapFactory bf = new BitmapFactory();
		// The dot bitmap is decoded only to measure it and is recycled afterwards.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ball_normal);
		
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		
		// The grid must be a direct child of a LinearLayout for this cast to succeed.
		LinearLayout.LayoutParams  lp =(LinearLayout.LayoutParams)gridView.getLayoutParams();
		
		// For two images and a dot w wide, this gives 2w + 5*1 + 5*2 = 2w + 15; the height is 10
		// plus the dot height.
		lp.width = imageViewList.size()*width + gridview_horSpac * (imageViewList.size() - 1) + (gridview_xpadding << 1);
		lp.height = (gridview_ypadding << 1) + height;
		// Setting the column count to the image count lays the dots out in one row.
		gridView.setNumColumns(imageViewList.size());
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}
	
	/**
	 * 选择改变点背景
	 *
	 */
	class GridViewAdapter extends BaseAdapter{
		private int length;
		private Context context;
		
		public GridViewAdapter(Context context,int length){
			this.length = length;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// A fresh fixed 15x15 pixel ImageView is made on each call, and convertView is not
			// reused.
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(15, 15));
			// Only the dot at the selected page shows ball_select.
			if(currentIndex_ == position){
				imageView.setImageResource(ball[1]);
			}
			else{
				imageView.setImageResource(ball[0]);
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return imageView;
		}
	}
}
