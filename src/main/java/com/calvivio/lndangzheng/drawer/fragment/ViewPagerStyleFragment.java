/*
 * Shows a set of child fragments as swipeable tabs. newInstance packs parallel arrays of titles,
 * type ids and per-tab Bundles into the arguments. onCreate turns each type id into a fragment
 * through FragmentFactory, and initView gives the titles and fragments to a ViewPager driven by a
 * TabPageIndicator. The host activity is told which child is current, first for page 0 and then on
 * each page selection, so it must be a UIBaseActivity.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.olive.widget.viewpagerindicator.TabPageIndicator;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.UIBaseActivity;
import com.calvivio.lndangzheng.adapter.TabPageIndicatorAdapter;
import com.calvivio.lndangzheng.ninegrid.fragment.FragmentFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 标签页切换风格
 * @see com.calvivio.lndangzheng.ninegrid.fragment.FragmentFactory
 */
public class ViewPagerStyleFragment extends Fragment {
	
	private View myView;
	private List<Fragment> fragmentList;
	private String[] TITLE;
	private String[] typeids;
	private Bundle[] bundles;
	
	/**
	 * The arrays are parallel: tab i uses title[i], typeids[i] and bundles[i], so titles and
	 * bundles must be at least as long as typeids.
	 */
	public static ViewPagerStyleFragment newInstance(String[] title,String[] typeids,Bundle[] bundles){
		Bundle args = new Bundle();  
	    args.putStringArray("title", title);
	    args.putStringArray("typeids", typeids);
	    args.putParcelableArray("bundles", bundles);
		ViewPagerStyleFragment fragment = new ViewPagerStyleFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();  
		if (bundle != null) {
			TITLE=bundle.getStringArray("title");
			typeids = bundle.getStringArray("typeids");
			// A restored array comes back as Parcelable[], so it is copied into a Bundle[].
			Parcelable[] parcelables = bundle.getParcelableArray("bundles");
			bundles = Arrays.copyOf(parcelables, parcelables.length, Bundle[].class);
			fragmentList=new ArrayList<Fragment>();
			// One fragment per type id, in order. Type id 9001 is built as type 0101 with its own
			// bundle.
			for(int i=0;i<typeids.length;i++){
				if("9001".equals( typeids[i])){
					fragmentList.add(FragmentFactory.createFragment(getActivity(), "0101", bundles[i]));
				}else{
					fragmentList.add(FragmentFactory.createFragment(getActivity(), typeids[i], bundles[i]));	
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and kept, so a recreated view does not rebuild the pager.
		if(myView==null){
			myView = inflater.inflate(R.layout.fragment_main, container, false);
			initView();
		}
		
		return myView;
	}
	
	public void initView(){
		// The child fragment manager is used because the pages live inside this fragment.
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager(),TITLE,fragmentList);
		ViewPager pager = (ViewPager)myView.findViewById(R.id.pager_main);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator)myView.findViewById(R.id.indicator_main);
		indicator.setViewPager(pager);
		// The first page is shown without a page change, so it is made current here.
		if (!fragmentList.isEmpty())
			((UIBaseActivity)getActivity()).setCurrentFragment(fragmentList.get(0));
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// position indexes fragmentList, which is in the same order as the tabs.
				Fragment frgmt=fragmentList.get(position);
					((UIBaseActivity)getActivity()).setCurrentFragment(frgmt);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
