/*
 * Builds a list screen whose header is an image carousel with a row of indicator dots.
 * onCreateView makes one ImageView per drawable in images and hands them to the pager adapter. It
 * sizes the dot GridView to hold one column per image and binds it to GridViewAdapter.
 * MyPageChangeListener writes the selected page into currentIndex_ and refreshes the dot adapter,
 * which redraws the dot at that index as selected. The header is then attached to the
 * pull-to-refresh list, which is bound through ZSOverviewAdapter to four fixed rows.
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
import com.calvivio.lndangzheng.adapter.ZSOverviewAdapter;
import com.calvivio.lndangzheng.ui.ChildViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 概况界面，列表顶部带有轮播图片
 */
public class ZSOverviewFragment extends Fragment {
    /**
     * fragment 所对应的activity 引用
     */
    private Context activityContext;

    /**
     * topview 所对应的context
     */
    private Context topViewContext;

    /**
     * 顶部轮播图片所对应的viewpager
     */
    private ChildViewPager viewPager;

    private View topview;

    /**
     * 自动轮播时图片的资源(本地的图片)
     */
    private int[] images;

    /**
     * 存放ImageView对象的集合
     */
    private List<ImageView> imageViewList;
    /**
     * 显示底部小点的gridview
     */
    private GridView gridView;
    /**
     * 当前显示的索引
     */
    private int currentIndex_ = 0;
    /**
     * 底部小点图片
     */
    private Integer[] ball = {R.drawable.ball_normal, R.drawable.ball_select};
    /**
     * gridview 内边距和间距
     */
    private int gridview_horSpac = 5, gridview_xpadding = 5, gridview_ypadding = 5;
    /**
     * 列表的适配器
     */
    private ZSOverviewAdapter zsoadapter;

    /**
     * 创建视图对应的界面
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return                  返回一个显示该界面的对象
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zsoverview_list, container, false);
        activityContext = getActivity();
        //显示在listview顶部的viewpager
        View topview = inflater.inflate(R.layout.layout_listview_topimg, null);//加载具体的某一个界面
        // The header's context is used for every carousel and dot view, so they belong to the
        // inflated header rather than to the list layout.
        topViewContext = topview.getContext();
        viewPager = (ChildViewPager) topview.findViewById(R.id.viewpager_imageview);
        // The order of this array sets the page order, and its length sets the number of dots.
        images = new int[] {R.drawable.zsculture, R.drawable.search_top};
        imageViewList = new ArrayList<ImageView>();
        for (int i = 0; i < images.length; i++) {
            //往ImageView填充数据
            ImageView imageView = new ImageView(topViewContext);
            imageView.setImageResource(images[i]);
            // FIT_XY stretches each picture to fill the pager page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //往集合中添加ImageView
            imageViewList.add(imageView);
        }
        MyPagerAdapter adapter = new MyPagerAdapter(topViewContext, imageViewList);
        viewPager.setAdapter(adapter);
        // The listener updates currentIndex_ and calls dotAdapter, which is created a few lines
        // further down.
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        //底部小点指示器
        gridView = (GridView) topview.findViewById(R.id.gridview_zsimage_dot);
        // This must run before the adapter is set, because it reads imageViewList.size() to fix
        // the column count and size.
        setGridViewLayoutParams();
        gridView.setHorizontalSpacing(gridview_xpadding);
        // The dot count is fixed here from the image count, so adding pages later would not add
        // dots.
        dotAdapter = new GridViewAdapter(topViewContext, imageViewList.size());
        gridView.setAdapter(dotAdapter);
        adapter.notifyDataSetChanged();
        /**
         * 将获取的listview 与 上面的viewpager部分组成一个pulltorefreshlistview对象,
         * 再在该界面用适配器绑定对应的每个listview item
         */
        PullToRefreshListView listview = (PullToRefreshListView) view.findViewById(R.id.cooverview_list);
        // The carousel becomes the first row of the list and scrolls with it; it is added before
        // the adapter is set further down.
        listview.addHeaderView(topview);
         //列表类目添加的数据
        /**listview适配器适配的数据*/
        List<Map<String, Object>> list_all = new ArrayList<Map<String, Object>>();
        //添加的第一个数据
        Map<String, Object> one_list = new HashMap<String, Object>();
        // Each row is a map keyed imgine, title and content, holding a drawable id and two
        // strings; the four rows built here are identical.
        one_list.put("imgine", R.drawable.feedback);
        one_list.put("title", "中山概况");
        one_list.put("content", "3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
        list_all.add(one_list);

        Map<String, Object> two_list = new HashMap<String, Object>();
        two_list.put("imgine", R.drawable.feedback);
        two_list.put("title", "中山概况");
        two_list.put("content", "3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
        list_all.add(two_list);

        Map<String, Object> three_list = new HashMap<String, Object>();
        three_list.put("imgine", R.drawable.feedback);
        three_list.put("title", "中山概况");
        three_list.put("content", "3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
        list_all.add(three_list);

        Map<String, Object> four_list = new HashMap<String, Object>();
        four_list.put("imgine", R.drawable.feedback);
        four_list.put("title", "中山概况");
        four_list.put("content", "3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
        list_all.add(four_list);

        //建立一个listview适配数据数组
        zsoadapter = new ZSOverviewAdapter(activityContext, list_all);
        listview.setAdapter(zsoadapter);

        return view;
    }

    //根据图片大小动态设置gridview的布局
    private void setGridViewLayoutParams() {
        // The unselected dot bitmap is decoded only to read its pixel size, and it is recycled
        // once measured.
        Bitmap bmp = new BitmapFactory().decodeResource(getResources(), R.drawable.ball_normal);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // Width covers all dots, the gaps between them and padding on both sides; for 2 images and
        // a dot w pixels wide this is 2*w + 5*1 + 10 = 2w + 15.
        lp.width = imageViewList.size() * width + gridview_horSpac * (imageViewList.size() - 1) + (gridview_xpadding << 1);
        // Height is the dot height plus top and bottom padding (5 << 1 = 10).
        lp.height = (gridview_ypadding << 1) + height;
        // One column per image keeps all dots on a single row.
        gridView.setNumColumns(imageViewList.size());
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Shared with MyPageChangeListener, which calls notifyDataSetChanged on it after each page
     * change.
     */
    GridViewAdapter dotAdapter;
    /**
     * Supplies one dot per carousel page; getCount is fixed at construction and getItem returns
     * null, so position is the only key.
     */
    class GridViewAdapter extends BaseAdapter {
        private int length;
        private Context context;

        public GridViewAdapter(Context context,int length) {
            this.length = length;
            this.context = context;
        }
        @Override
        public int getCount() {
            return length;
        }

        @Override
        public Object getItem(int position) {
            return  null;
        }

        @Override
        public long getItemId(int position) {
            return  position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh 15x15 pixel ImageView is built on every call, so each refresh redraws every
            // dot from currentIndex_.
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(15,15));
            // The dot at the current page index gets ball[1], and all others get ball[0]; after a
            // swipe to page 1, dot 1 is highlighted and dot 0 is not.
            if(currentIndex_ == position) {
                imageView.setImageResource(ball[1]);
            } else {
                imageView.setImageResource(ball[0]);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return imageView;
        }
    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int index) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Storing the index before the notify means GridViewAdapter.getView reads the new
            // value when the dots redraw.
            currentIndex_ = index;
            dotAdapter.notifyDataSetChanged();
        }
    }
}
