/*
 * Fills a pull-to-refresh list with sample entries through a SimpleAdapter, binding the "date",
 * "title" and "desc" keys of each map to three text views in the row layout.
 */
package com.calvivio.lndangzheng.ninegrid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.olive.widget.RefreshListView.PullToRefreshListView;
import com.calvivio.dangzheng.fjyx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertConsultFragment extends BaseFragment {


    private PullToRefreshListView pullListView;

    private SimpleAdapter sAdapter;

    /**
     * 此处为测试数据，实际使用中可更改为一定的数据类型。
     */
    private List<Map<String, String>> dataSource = new ArrayList<Map<String, String>>();

    /**
     * from and to pair by index: "date" goes to the date view, "title" to the question view and
     * "desc" to the answer view.
     */
    private final String[] from = new String[]{"date", "title", "desc"};

    private final int[] to = new int[]{R.id.agro_date_view,
            R.id.agro_question_view, R.id.agro_answer_view};
    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pull_listview, container, false);

        // Appends to the dataSource field without clearing it first, so every onCreateViewSafe
        // call on the same instance adds nine more identical entries.
        for (int i = 0; i < 9; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("date", "2014年4月17日 20:28");
            map.put("title", "今天天气不错");
            map.put("desc", "这里是测试的数据内容！这里是测试的数据内容！这里是测试的数据内容！这里是测试的数据内容！");
            dataSource.add(map);
        }

        pullListView = (PullToRefreshListView) v.findViewById(R.id.pulllistView);
        sAdapter = new SimpleAdapter(getActivity(), dataSource, R.layout.listitem_export_consult, from, to);
        pullListView.setAdapter(sAdapter);

        return v;
    }
}
