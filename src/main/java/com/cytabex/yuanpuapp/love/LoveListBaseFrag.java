/*
 * A base class for fragments that show a pull-to-refresh list of LoveItemInfo rows. onCreate
 * prepares an inflater and an ImageFetcher sized by dp_100 for both width and height.
 * initContainerView inflates the layout, and initView sets up the LazyListView and attaches the
 * inner LoveListAdapter. Subclasses add behaviour through setListItemListeners and supply rows
 * through setData, which appends to or replaces the shared data list, shows or hides the empty
 * view, and refreshes the adapter. The adapter reads data live, so any change to the list must be
 * followed by notifyDataSetChanged, as setData does.
 */
package com.cytabex.yuanpuapp.love;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.entity.LoveItemInfo;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.ui.LazyListView;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public abstract class LoveListBaseFrag extends BaseFrag {

    protected LazyListView listView;
    /**
     * Shared with the adapter, which reads it on every getCount and getView call.
     */
    protected List<LoveItemInfo> data = new ArrayList<LoveItemInfo>();
    private View emptyView;
    private ImageFetcher mImageFetcher;
    private LayoutInflater inflater;
    private LoveListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());

        // getDimension returns pixels, and the cast drops the fraction, so 150.5 px becomes 150.
        int dp = (int) getResources().getDimension(R.dimen.dp_100);
        mImageFetcher = CommonTools.getImageFetcher(getActivity(), dp, dp);
    }

    @Override
    protected TitleView createTitleView() {
        return null;
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // The container supplies layout params, and false means the caller adds the view to it.
        View view = inflater.inflate(R.layout.frag_lovelist, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        if (view == null) {
            return;
        }
        emptyView = view.findViewById(R.id.listempty_love);
        listView = (LazyListView) view.findViewById(R.id.pullfreshlistview);
        listView.getRefreshableView().setHorizontalScrollBarEnabled(false);
        listView.getRefreshableView().setVerticalScrollBarEnabled(false);
        listView.getRefreshableView().setDivider(null);
        // Only pulling past the end of the list triggers a refresh; pulling at the start does
        // nothing.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new LoveListAdapter();
        listView.setAdapter(adapter);
        // Called after the adapter is set, so subclasses receive a list that is fully configured.
        setListItemListeners(listView);
    }

    /**
     * Hook for subclasses; the base class adds no listeners.
     */
    protected void setListItemListeners(LazyListView lv) {

    }

    @Override
    protected void setTitleView(TitleView titleview) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * true replaces the rows and false appends. With 10 rows, setData(false, five items) leaves
     * 15, and setData(true, null) leaves 0 and shows the empty view. emptyView and adapter come
     * from initView, so this must not run before the view is created.
     */
    protected void setData(boolean isClear, List<LoveItemInfo> list) {
        // The field is protected, so a subclass may have set it to null; it is rebuilt before use.
        if (data == null) {
            data = new ArrayList<LoveItemInfo>();
        }
        if (isClear) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        emptyView.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }


    public interface ILoveListListener {
        /**
         * 筛选
         */
        public void onScreening();
    }

    public class LoveListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id names whichever row is at that slot after a
            // setData.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LoveListViewHolder holder;
            // Recycled rows reuse the holder kept in the tag, which avoids calling findViewById
            // again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ui_item_renmai, null);
                holder = new LoveListViewHolder();
                holder.headIV = (RoundImageView) convertView.findViewById(R.id.touxiangimageview);
                holder.nameTV = (TextView) convertView.findViewById(R.id.xingmingTv);
                holder.acquaintanceTV = (TextView) convertView.findViewById(R.id.shurenshuliangTv);
                holder.connectionTV = (TextView) convertView.findViewById(R.id.renmaishuliangTv);
                holder.locationTV = (TextView) convertView.findViewById(R.id.renmaichuxu_dizhi);
                holder.scoreTV = (TextView) convertView.findViewById(R.id.renmaijiazhifenTv);
                holder.guiIV = (ImageView) convertView.findViewById(R.id.guirenIv);
                holder.ll_location=(LinearLayout) convertView.findViewById(R.id.locationLayout);
                convertView.setTag(holder);
            } else {
                holder = (LoveListViewHolder) convertView.getTag();
            }

            LoveItemInfo info = data.get(position);
            if (info != null) {
                String icon=CommonTools.getFirstHeaderImage(info.icon);
                // An empty first image means the default avatar resource is set instead of
                // fetching.
                if(TextUtils.isEmpty(icon)){
                    holder.headIV.getImageView().setImageResource(R.drawable.s24_icon_morentouxiang);
                }else{
                    mImageFetcher.loadImage(CommonTools.getFirstHeaderImage(info.icon), holder.headIV.getImageView());
                }
                holder.nameTV.setText(CommonTools.getString(info.name));
                // The drawable goes on the right of the name: the female icon when sex parses to
                // SEX_FEMALE, the male icon for any other value.
                holder.nameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, CommonTools.string2int(info.sex) == Constant.SEX_FEMALE ? R.drawable.nvren : R.drawable.nanren, 0);
                // The number shown comes from getScore(), while the badge and colour come from the
                // raw score field: p.x is a drawable resource and p.y a colour resource.
                int score = info.getScore();
                holder.scoreTV.setText("" + score);
                Point p = CommonTools.getRelationResource(info.score);
                holder.guiIV.setImageResource(p.x);
                holder.scoreTV.setTextColor(getResources().getColor(p.y));
                holder.acquaintanceTV.setText(String.valueOf(info.getSrShu()));
                holder.connectionTV.setText(String.valueOf(info.getRmShu()));
                // The address fills the R.string.position template, and the whole location row is
                // hidden when the address is empty.
                holder.locationTV.setText(getResources().getString(R.string.position, CommonTools.getString(info.address)));
                holder.ll_location.setVisibility(TextUtils.isEmpty(info.address)?View.GONE:View.VISIBLE);
            }
            return convertView;
        }
    }
}
