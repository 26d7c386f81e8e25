/*
 * Shows a list with no title view in which each row pairs a text label with an image. When the
 * base class asks for an adapter, the fragment creates one, attaches it to the list and fills it
 * at once through requestData, which supplies six copies of the string "a". The adapter's newView
 * builds each row as an ItemShoujihaojilu, and bindView puts the string into that row's label.
 */
package com.cytabex.yuanpuapp.guide;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.FragBaseRefreshList;
import com.cytabex.yuanpuapp.common.ArrayAdapter;
import com.cytabex.yuanpuapp.common.ViewTitle;

import java.util.ArrayList;
import java.util.List;

public class FragShoujihaojilu extends FragBaseRefreshList {

    private AdatperShoujihaojilu mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate returns, so it overrides any value the base onCreate may
        // assign.
        mHasTitleView = false;
    }

    @Override
    protected void setTitleView(ViewTitle titleView) {

    }

    @Override
    protected void setAdapter(LayoutInflater inflater, ListView listView, ViewGroup container) {
        // The adapter must exist before requestData runs, because requestData calls
        // mAdapter.updateData. Swapping these steps would throw a NullPointerException.
        mAdapter = new AdatperShoujihaojilu(getActivity());
        listView.setAdapter(mAdapter);
        requestData();
    }

    @Override
    protected void onRefreshMore() {

    }

    @Override
    protected void requestData() {
        List<String> data = new ArrayList<String>(6);
        data.add("a");
        data.add("a");
        data.add("a");
        data.add("a");
        data.add("a");
        data.add("a");
        mAdapter.updateData(data);
    }

    /**
     * bindView casts every row view to ItemShoujihaojilu, so it relies on each view having been
     * built by newView.
     */
    private class AdatperShoujihaojilu extends ArrayAdapter<String> {

        public AdatperShoujihaojilu(Context context) {
            super(context);
        }

        @Override
        public View newView(Context context, String data, ViewGroup parent, int type) {
            return new ItemShoujihaojilu(context);
        }

        @Override
        public void bindView(View view, int position, String data) {
            ((ItemShoujihaojilu) view).bindData(data);
        }

    }

    private class ItemShoujihaojilu extends LinearLayout {

        private TextView sjhTv;
        private ImageView sjhImg;

        public ItemShoujihaojilu(Context context) {
            this(context, null);
        }

        public ItemShoujihaojilu(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        public ItemShoujihaojilu(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initView();
        }

        private void initView() {
            // Inflates with the fragment's activity rather than the context passed to the
            // constructor, so the fragment must be attached whenever a row is built.
            inflate(getActivity(), R.layout.item_sjhjl, this);
            sjhTv = (TextView) findViewById(R.id.item_sjhjl_tv);
            sjhImg = (ImageView) findViewById(R.id.item_sjhjl_img);
            // The listener field is already set at this point, because Java runs field
            // initializers right after the super constructor call and before the constructor body
            // calls initView.
            sjhImg.setOnClickListener(sjhImgOnClickListener);
        }

        private OnClickListener sjhImgOnClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };

        public void bindData(String data) {
            sjhTv.setText(data);
        }

    }
}
