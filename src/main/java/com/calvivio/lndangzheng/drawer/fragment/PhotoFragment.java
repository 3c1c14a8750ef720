/*
 * Builds a feedback list screen from six hard-coded entries, each a map with "title" and "content"
 * keys, and shows them through FeedbackAdapter. A button below the list opens PhotoPutActivity.
 * All of this happens in onCreateView; no data is loaded from elsewhere.
 */
package com.calvivio.lndangzheng.drawer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.adapter.FeedbackAdapter;
import com.calvivio.lndangzheng.drawer.app.PhotoPutActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoFragment extends Fragment {

    View mview;
    Context mcontext;
    private ListView listView;
    Button btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false for attachToRoot leaves attaching the view to the fragment manager; this
        // same view is returned at the end.
        mview = inflater.inflate(R.layout.fragment_photo, container, false);
        // The context taken from the inflated view is the one handed to the adapter.
        mcontext=mview.getContext();

        listView=(ListView) mview.findViewById(R.id.pofeedback_list);
        // The adapter reads each map by its "title" and "content" keys; all six entries hold the
        // same text, so the list shows six identical rows.
        List<Map<String, Object>> list_all =new ArrayList<Map<String, Object>>();
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("title","拍客爆料标题");
        map1.put("content","3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
        list_all.add(map1);
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("title","拍客爆料标题");
        map2.put("content","3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
        list_all.add(map2);
        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("title","拍客爆料标题");
        map3.put("content","3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
        list_all.add(map3);
        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("title","拍客爆料标题");
        map4.put("content","3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
        list_all.add(map4);
        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("title","拍客爆料标题");
        map5.put("content","3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
        list_all.add(map5);
        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("title","拍客爆料标题");
        map6.put("content","3月29日，国家主席习近平来到奥林匹克体育足球场，看望了德国训练的来自陕西志愿者");
        list_all.add(map6);

        FeedbackAdapter fbadapter = new FeedbackAdapter(mcontext, list_all);

        listView.setAdapter(fbadapter);

        btn=(Button) mview.findViewById(R.id.btn_photo);
        // Each click starts a new PhotoPutActivity on top of the hosting activity, with no extras.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PhotoPutActivity.class);
                startActivity(intent);
            }
        });

        return mview;
    }
}
