/*
 * Maps a column type id string to the Fragment that shows that column, building each one with
 * Fragment.instantiate and passing the caller's Bundle as its arguments. The lookup is a single
 * if/else chain of exact string comparisons. Most branches return at once, while a few assign a
 * local that reaches the final return. Ids with no match, and several listed ids, yield a plain
 * empty Fragment. Id 9019 is the only case that reads data: it queries the video column table and
 * builds a paged fragment whose pages come back through id 9022.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.drawer.fragment.BookAuthorFragment;
import com.calvivio.lndangzheng.drawer.fragment.BookReviewFragment;
import com.calvivio.lndangzheng.drawer.fragment.CateFragment;
import com.calvivio.lndangzheng.drawer.fragment.CityFragment;
import com.calvivio.lndangzheng.drawer.fragment.FeedbackFragment;
import com.calvivio.lndangzheng.drawer.fragment.GooutFragment;
import com.calvivio.lndangzheng.drawer.fragment.InquiryFragment;
import com.calvivio.lndangzheng.drawer.fragment.LifeFragment;
import com.calvivio.lndangzheng.drawer.fragment.MovieMsgFragment;
import com.calvivio.lndangzheng.drawer.fragment.MovieShowingFragment;
import com.calvivio.lndangzheng.drawer.fragment.MyCollectAndMyMsgFragment;
import com.calvivio.lndangzheng.drawer.fragment.NewBookFragment;
import com.calvivio.lndangzheng.drawer.fragment.NewsTodayHotFragment;
import com.calvivio.lndangzheng.drawer.fragment.PhotoFragment;
import com.calvivio.lndangzheng.drawer.fragment.ProfressChatListFragment;
import com.calvivio.lndangzheng.drawer.fragment.RadioFragment;
import com.calvivio.lndangzheng.drawer.fragment.SellRankFragment;
import com.calvivio.lndangzheng.drawer.fragment.SpecialTopicFragment;
import com.calvivio.lndangzheng.drawer.fragment.VideoFragment;
import com.calvivio.lndangzheng.drawer.fragment.ViewPagerStyleFragment;
import com.calvivio.lndangzheng.drawer.fragment.WeatherFragment;

/**
 * 
 * 页面工厂类，根据各栏目对应的typeid进行判断，创建Fragment
 * 
 * 
 */
public class FragmentFactory {

	/**
	 * Creates a BaseFragment with no arguments Bundle, unlike the overload below, which always
	 * attaches pBundle.
	 */
	public static Fragment createFragment(Context context) {
		Fragment fragmen = null;
		fragmen = Fragment.instantiate(context, BaseFragment.class.getName());
		return fragmen;
	}

	/**
	 * 
	 * 创建各栏目的Fragment,包括新闻热点、农业信息等
	 * 
	 * 
	 * @param context
	 * @param typeid
	 * @param pBundle
	 * @return 对应typeid的Fragment，未知typeid时返回空白Fragment
	 */
	public static Fragment createFragment(Context context, String typeid,
			Bundle pBundle) {
		// Branches that do not return directly assign this variable and reach the final return.
		Fragment fragmen = null;

		// typeid must not be null, because this first comparison calls equals on it.
		if (typeid.equals("0101")) {

			fragmen = Fragment.instantiate(context,
					NewsListFragment0101.class.getName(), pBundle);
		} else if (typeid.equals("0102")) {

			fragmen = Fragment.instantiate(context,
					NewsListFragment0102.class.getName(), pBundle);

		} else if (typeid.equals("0103")) {

			fragmen = Fragment.instantiate(context,
					NewsListFragment0103.class.getName(), pBundle);

		} else if (typeid.equals("0104")) {

			fragmen = Fragment.instantiate(context,
					NewsListFragment0104.class.getName(), pBundle);

		} else if (typeid.equals("0105") || typeid.equals("010501")) {

			// Ids 0105 and 010501 give a plain Fragment with no view of its own, the same result
			// as the fallback at the end.
			fragmen = Fragment.instantiate(context, Fragment.class.getName(),
					pBundle);

		} else if (typeid.equals("0106")) {
			// VideoFrament is this package's class and is distinct from the imported VideoFragment
			// that id 9022 returns.
			return Fragment.instantiate(context, VideoFrament.class.getName(), pBundle);

		} else if (typeid.equals("0108")) {
			return Fragment.instantiate(context, ProfressChatListFragment.class.getName(), pBundle);

		} else if (typeid.equals("0109")) {
			return Fragment.instantiate(context, AgroPriceFragment.class.getName(), pBundle);
		} else if (typeid.equals("0110")) {
			return Fragment.instantiate(context, SupplyDemandFragment.class.getName(), pBundle);
		} else if (typeid.equals("0111")) {
			return Fragment.instantiate(context, AssociationsFragment.class.getName(), pBundle);
		} else if (typeid.equals("0114")) {

			fragmen = Fragment.instantiate(context, Fragment.class.getName(),
					pBundle);

		}

		else if (typeid.equals("98")) {// 网站链接

			// Ids 98 and 9802 open the same class, and 9802 differs only by the extra "typeid"
			// entry it adds below.
			return Fragment.instantiate(context, WebViewLoadUrlFragment.class.getName(), pBundle);

		} else if (typeid.equals("9801")) {// 网站链接

			return Fragment.instantiate(context, WebViewNormalLoadUrlFragment.class.getName(),
					pBundle);

		} else if (typeid.equals("9802")) {// 网站链接

			// pBundle must be non-null here, since the id is written into it before it becomes the
			// fragment's arguments.
			pBundle.putString("typeid", typeid);
			return Fragment.instantiate(context, WebViewLoadUrlFragment.class.getName(), pBundle);

		} else if (typeid.equals("M1")) {

			return Fragment.instantiate(context, PicViewPageFragment.class.getName(), pBundle);

		} else if (typeid.equals("0112")) {

			return Fragment.instantiate(context, OpinionActionFragment.class.getName(), pBundle);

		} else if (typeid.equals("0113")) {

			return Fragment.instantiate(context, ReleaseListFragment.class.getName(), pBundle);

		}

		else if (typeid.equals("0201")) {

			return Fragment.instantiate(context, NewsTodayHotFragment.class.getName(), pBundle);

		} else if (typeid.equals("0202")) {

			return Fragment.instantiate(context, ColumnListFragment.class.getName(), pBundle);

		} else if (typeid.equals("0203") || typeid.equals("0204")
				|| typeid.equals("0205") || typeid.equals("0301")) {

			// These four ids share the empty plain Fragment result.
			fragmen = Fragment.instantiate(context, Fragment.class.getName(),
					pBundle);

		} else if (typeid.equals("99")) {// 新闻详细页，加载html网页内容显示

			return Fragment.instantiate(context, NewsDetailWebViewFragment.class.getName(), pBundle);
		} else if (typeid.equals("96")) {// 农业电子商务（供求商机）详细网页

			return Fragment.instantiate(context, AgroDetailWebViewFragment.class.getName(), pBundle);

		} else if (typeid.equals("95")) {

			// Ids 95 and 96 produce identical fragments with the same bundle.
			return Fragment.instantiate(context, AgroDetailWebViewFragment.class.getName(), pBundle);

		} else if (typeid.equals("9002")) {// 电台列表

			return Fragment.instantiate(context, RadioFragment.class.getName(), pBundle);

		} else if (typeid.equals("9003")) {// 选择城市列表
			return Fragment.instantiate(context, CityFragment.class.getName(), pBundle);

		} else if (typeid.equals("9004")) {
			return Fragment.instantiate(context, InquiryFragment.class.getName(), pBundle);
		} else if (typeid.equals("9005")) {
			return Fragment.instantiate(context, LifeFragment.class.getName(), pBundle);
		} else if (typeid.equals("9006")) {
			return Fragment.instantiate(context, GooutFragment.class.getName(), pBundle);
		} else if (typeid.equals("9007")) {
			return Fragment.instantiate(context, SpecialTopicFragment.class.getName(), pBundle);
		} else if (typeid.equals("9008")) {
			return Fragment.instantiate(context, WeatherFragment.class.getName(), pBundle);

		} else if (typeid.equals("9011")) {
			return Fragment.instantiate(context, NewBookFragment.class.getName(), pBundle);
		} else if (typeid.equals("9012")) {
			return Fragment.instantiate(context, SellRankFragment.class.getName(), pBundle);
		} else if (typeid.equals("9013")) {
			return Fragment.instantiate(context, BookAuthorFragment.class.getName(), pBundle);
		} else if (typeid.equals("9014")) {

			return Fragment.instantiate(context, BookReviewFragment.class.getName(), pBundle);
		} else if (typeid.equals("9015")) {
			return Fragment.instantiate(context, MovieMsgFragment.class.getName(), pBundle);
		} else if (typeid.equals("9016")) {

			return Fragment.instantiate(context, MovieShowingFragment.class.getName(), pBundle);
		} else if (typeid.equals("9017")) {

			return Fragment.instantiate(context, CateFragment.class.getName(), pBundle);
		} else if (typeid.equals("9018")) {

			// Ids 9017 and 9018 both open CateFragment, and only the caller's bundle can tell them
			// apart.
			return Fragment.instantiate(context, CateFragment.class.getName(), pBundle);
		} else if (typeid.equals("9019")) {
			// 每个视频栏目（排除栏目37）作为一页
			Cursor mCursor = context.getContentResolver().query(
					WeatherContentProvider.VIDEOCOLUMN_CONTENT_URI, null, "Columnid<>?",
					new String[] { String.valueOf(37) },
					null);
			// Prints the row count to standard output, which only helps when reading the device
			// log.
			System.out.println("mCursor.count" + mCursor.getCount());
			// The three arrays share the cursor's row count, so page i gets titles[i], typeids[i]
			// and bundles[i]; with 3 rows, i runs from 0 to 2.
			String[] titles = new String[mCursor.getCount()];
			String[] typeids = new String[mCursor.getCount()];
			Bundle[] bundles = new Bundle[mCursor.getCount()];

			int i = 0;
			if (mCursor != null && mCursor.moveToFirst()) {
				while (!mCursor.isAfterLast()) {

					// Column indexes are looked up by name on every row, so the query must return
					// the Columnid and Cname columns.
					int id = mCursor.getInt(mCursor
							.getColumnIndex("Columnid"));
					String cname = mCursor.getString(mCursor
							.getColumnIndex("Cname"));

					Bundle b = new Bundle();
					b.putInt("id", id);
					b.putString("cname", cname);
					titles[i] = cname;
					// Every page uses id 9022, which this method maps to VideoFragment, so each
					// page is a video list for one column.
					typeids[i] = "9022";
					bundles[i] = b;
					i++;

					mCursor.moveToNext();
				}
			}
			// The cursor is closed once every row has been copied into the arrays and before the
			// pager is built. pBundle is not used in this branch.
			mCursor.close();

			return ViewPagerStyleFragment.newInstance(titles, typeids, bundles);
		} else if (typeid.equals("9020")) {

			return Fragment.instantiate(context, FeedbackFragment.class.getName(), pBundle);

		} else if (typeid.equals("9021")) {

			return Fragment.instantiate(context, PhotoFragment.class.getName(), pBundle);
		} else if (typeid.equals("9022")) {

			return Fragment.instantiate(context, VideoFragment.class.getName(), pBundle);
		}

		else if (typeid.equals("9023")) {

			return Fragment.instantiate(context, MyCollectAndMyMsgFragment.class.getName(), pBundle);
		}
		else {
			// Any id not matched above gets a plain Fragment that carries pBundle as its
			// arguments.
			fragmen = Fragment.instantiate(context, Fragment.class.getName(),
					pBundle);
		}

		return fragmen;

	}

}
