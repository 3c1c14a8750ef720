/*
 * Maps a column type code string to a new fragment, so a caller can build a column screen from its
 * code and hand over arguments in a Bundle. Most codes go through Fragment.instantiate with a
 * fragment class name and pass the bundle on as that fragment's arguments. The "9019" code instead
 * reads the video column table through the content resolver and builds a paged fragment with one
 * page per row. Any code that matches no branch falls back to a plain ColumnBaseFragment carrying
 * the bundle. The class keeps no state, and both factories are static.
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
import com.calvivio.lndangzheng.drawer.fragment.RadioFragment;
import com.calvivio.lndangzheng.drawer.fragment.SellRankFragment;
import com.calvivio.lndangzheng.drawer.fragment.SpecialTopicFragment;
import com.calvivio.lndangzheng.drawer.fragment.VideoFragment;
import com.calvivio.lndangzheng.drawer.fragment.ViewPagerStyleFragment;
import com.calvivio.lndangzheng.drawer.fragment.WeatherFragment;

/**
 * Serves both as the plain fragment returned for many codes and as the holder of the static
 * factory methods.
 */
public class ColumnBaseFragment extends Fragment {


    /**
     * Builds a ColumnBaseFragment through Fragment.instantiate with no arguments bundle.
     */
    public static Fragment createColumnFragment(Context context) {


        return Fragment.instantiate(context, ColumnBaseFragment.class.getName());


    }


    /**
     * Compares typeid with equals in a fixed order and returns on the first match, so typeid must
     * be non-null or the first comparison throws NullPointerException; the bundle reaches the new
     * fragment unchanged except on the "9019" path, which ignores it.
     */
    public static Fragment createColumnFragment(Context context, String typeid, Bundle bundle) {

        // Codes "0101" to "0105" all give a plain ColumnBaseFragment carrying the bundle.
        if (typeid.equals("0101")) {

            return (ColumnBaseFragment) Fragment.instantiate(context, ColumnBaseFragment.class.getName(), bundle);

        } else if (typeid.equals("0102")) {

            return (ColumnBaseFragment) Fragment.instantiate(context, ColumnBaseFragment.class.getName(), bundle);

        } else if (typeid.equals("0103")) {

            return (ColumnBaseFragment) Fragment.instantiate(context, ColumnBaseFragment.class.getName(), bundle);

        } else if (typeid.equals("0104")) {

            return (ColumnBaseFragment) Fragment.instantiate(context, ColumnBaseFragment.class.getName(), bundle);

        } else if (typeid.equals("0105")) {

            return (ColumnBaseFragment) Fragment.instantiate(context, ColumnBaseFragment.class.getName(), bundle);

        } else if (typeid.equals("0105")) {

            return (ColumnBaseFragment) Fragment.instantiate(context, ColumnBaseFragment.class.getName(), bundle);

        } else if (typeid.equals("0201")) {

            // "0201" leads to the same NewsTodayHotFragment as "9001" further down.
            return Fragment.instantiate(context, NewsTodayHotFragment.class.getName(), bundle);


        } else if (typeid.equals("0202")) {

            // "0202" is the only code that opens the column list, and that fragment queries by its
            // "ParentID" argument, so a bundle for this code needs that key.
            return (ColumnBaseFragment) Fragment.instantiate(context, ColumnListFragment.class.getName(), bundle);


        } else if (typeid.equals("0203")) {

            // "0203", "0204", "0205" and "99" give the same result as the fallback at the end of
            // the method.
            return (ColumnBaseFragment) Fragment.instantiate(context, ColumnBaseFragment.class.getName(), bundle);


        } else if (typeid.equals("0204")) {

            return (ColumnBaseFragment) Fragment.instantiate(context, ColumnBaseFragment.class.getName(), bundle);


        } else if (typeid.equals("0205")) {

            return (ColumnBaseFragment) Fragment.instantiate(context, ColumnBaseFragment.class.getName(), bundle);


        }else if (typeid.equals("99")) {


            return (ColumnBaseFragment) Fragment.instantiate(context, ColumnBaseFragment.class.getName(), bundle);


        } else if (typeid.equals("9001")) {

            return Fragment.instantiate(context, NewsTodayHotFragment.class.getName(), bundle);

        } else if (typeid.equals("9002")) {

            return Fragment.instantiate(context, RadioFragment.class.getName(), bundle);


        } else if (typeid.equals("9003")) {

            return Fragment.instantiate(context, CityFragment.class.getName(), bundle);


        } else if (typeid.equals("9004")) {

            return Fragment.instantiate(context, InquiryFragment.class.getName(), bundle);


        } else if (typeid.equals("9005")) {

            return Fragment.instantiate(context, LifeFragment.class.getName(), bundle);


        } else if (typeid.equals("9006")) {

            return Fragment.instantiate(context, GooutFragment.class.getName(), bundle);


        } else if (typeid.equals("9007")) {

            return Fragment.instantiate(context, SpecialTopicFragment.class.getName(), bundle);


        } else if (typeid.equals("9008")) {

            return Fragment.instantiate(context, WeatherFragment.class.getName(), bundle);


        } else if (typeid.equals("9011")) {

            return Fragment.instantiate(context, NewBookFragment.class.getName(), bundle);


        } else if (typeid.equals("9012")) {

            return Fragment.instantiate(context, SellRankFragment.class.getName(), bundle);


        } else if (typeid.equals("9013")) {

            return Fragment.instantiate(context, BookAuthorFragment.class.getName(), bundle);


        } else if (typeid.equals("9014")) {

            return Fragment.instantiate(context, BookReviewFragment.class.getName(), bundle);


        } else if (typeid.equals("9015")) {

            return Fragment.instantiate(context, MovieMsgFragment.class.getName(), bundle);


        } else if (typeid.equals("9016")) {

            return Fragment.instantiate(context, MovieShowingFragment.class.getName(), bundle);


        } else if (typeid.equals("9017")) {

            // "9017" and "9018" both lead to CateFragment with the caller's bundle.
            return Fragment.instantiate(context, CateFragment.class.getName(), bundle);


        } else if (typeid.equals("9018")) {

            return Fragment.instantiate(context, CateFragment.class.getName(), bundle);


        } else if (typeid.equals("9019")) {


            // Selects every row of the video column table whose Columnid is not 37; the null
            // projection returns all columns, and the null sort order leaves row order to the
            // provider.
            Cursor mCursor = context.getContentResolver().query(
                    WeatherContentProvider.VIDEOCOLUMN_CONTENT_URI, null, "Columnid<>?", new String[]{String.valueOf(37)}, null);

            // A null cursor gives a count of 0, so the three arrays are empty and the pager is
            // built with no pages instead of failing.
            int count = mCursor != null ? mCursor.getCount() : 0;
            String TITLE[] = new String[count];
            String typeids[] = new String[count];
            Bundle bundles[] = new Bundle[count];
            // i fills the arrays in cursor order, and it stays below count because each array is
            // sized to the cursor's row count.
            int i = 0;
            if (mCursor != null) {
                if (mCursor.moveToFirst()) {

                    while (!mCursor.isAfterLast()) {

                        // Each row becomes one page: its Cname is the page title, and a fresh
                        // bundle holds the row's "id" and "cname" for that page.
                        int id = mCursor.getInt(mCursor.getColumnIndex("Columnid"));
                        String cname = mCursor.getString(mCursor.getColumnIndex("Cname"));
                        Bundle b = new Bundle();
                        b.putInt("id", id);
                        b.putString("cname", cname);
                        TITLE[i] = cname;
                        // Every page gets the code "9022", which this method maps to
                        // VideoFragment, so each page is typed as a video list for its own column
                        // id.
                        typeids[i] = "9022";
                        bundles[i] = b;
                        i++;
                        mCursor.moveToNext();

                    }

                }

            }


            // The three arrays share indexes, so title i, type code i and bundle i describe the
            // same row.
            return ViewPagerStyleFragment.newInstance(TITLE, typeids, bundles);


        } else if (typeid.equals("9020")) {

            return Fragment.instantiate(context, FeedbackFragment.class.getName(), bundle);


        } else if (typeid.equals("9021")) {

            return Fragment.instantiate(context, PhotoFragment.class.getName(), bundle);


        } else if (typeid.equals("9022")) {

            return Fragment.instantiate(context, VideoFragment.class.getName(), bundle);


        } else if (typeid.equals("9023")) {

            return Fragment.instantiate(context, MyCollectAndMyMsgFragment.class.getName(), bundle);


        }


        // Fallback for any code not listed above, including a null-safe but unknown string such as
        // "".
        return (ColumnBaseFragment) Fragment.instantiate(context, ColumnBaseFragment.class.getName(), bundle);

    }


}
