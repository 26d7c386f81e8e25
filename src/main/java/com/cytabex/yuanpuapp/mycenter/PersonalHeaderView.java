/*
 * A grid of up to max (8) image slots backed by DragAdapter, starting with one empty DragData
 * placeholder. A tap records the slot in insertPosition and, when mineType equals
 * EditMineFrag.TYPE_MINE, asks the listener to pick an image for it; otherwise it asks the
 * listener to show the images. Callers then act on that remembered slot through add, delete and
 * getInsertItem, and delete resets it to -1. A placeholder keeps an add slot at the end of the
 * grid until all 8 slots hold images. getHeadImgs joins the image URLs for saving.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.common.Logg;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料头像显示选择相机或图库时点击的控件
 */
public class PersonalHeaderView extends FrameLayout {
    /**
     * initViews adds one empty DragData here before building the adapter, so a fresh grid shows a
     * single empty slot to tap.
     */
    private List<DragData> list = new ArrayList<DragData>();
    private DragAdapter adapter;
    BaseAct act;
    private GridView gridview;
    private LinearLayout parentLayout;
    private int insertPosition = -1;//头像插入的位置  点击后的位置
    private IPersonalHeaderListener listener;
    //最大的图片不能超过8张
    private int max = 8;
    private int mineType;

    public PersonalHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be a BaseAct; any other context makes this cast throw.
        act = (BaseAct) context;
        initViews();
    }

    public PersonalHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalHeaderView(Context context) {
        this(context, null);
    }

    /**
     * 判断当前位置是否为空
     * @param position
     * @return
     */
    public boolean indexOfPositionisEmpty(int position){
        // Uses the adapter's count for the bounds but reads the item from list. Example: with 3
        // items, position 5 gives true, and position 1 gives true only when item 1 has an empty
        // iamgUrl.
        int indexSize = adapter.getCount() - 1;
        if(indexSize < 0 || position < 0)
            return true;
        if (position > indexSize) {
            return true;
        }
        if (position <= indexSize && TextUtils.isEmpty(list.get(position).iamgUrl)) {
            return true;
        }
        return false;
    }
    /**
     * 只加了一张图的时候 position=0 获取第二个位置的图片
     * @return
     */
    public boolean isJustAddOnePicture(int position){
        // True only when the grid holds exactly 2 items, the position is 0 and the second item is
        // null or has an empty iamgUrl. Example: one picture plus its trailing placeholder, tapped
        // at 0, gives true.
        boolean flag = false;
        int size = adapter.getCount();
        if(size > 0 && position == 0 && size == 2){
            DragData data = adapter.getDatas().get(1);
            if(data == null || TextUtils.isEmpty(data.iamgUrl)){
                flag = true;
            }
        }
        return flag;
    }

    public void setMineType(int mineType) {
        this.mineType = mineType;
        // The type is pushed to the adapter as well as stored, because item clicks and the adapter
        // both depend on it.
        adapter.setMineType(mineType);
        parentLayout.setBackgroundResource(R.color.color_21292A);
    }

    public int getInsertPosition() {
        return insertPosition;
    }

    public void setInsertPosition(int insertPosition) {
        this.insertPosition = insertPosition;
    }

    public void setListener(IPersonalHeaderListener listener) {
        this.listener = listener;
    }


    /**
     * 删除某个头像
     */
    public void delete() {
        Logg.e("--delete--insertPosition--" + insertPosition);
        // Does nothing unless a slot was tapped and is still in range; insertPosition is reset to
        // -1 afterwards, so a second call is a no-op.
        int count = adapter.getCount();
        if (insertPosition == -1 || insertPosition >= count) {
            return;
        }
        //最后一张已有图片 则不用添加空占位符
        if (insertPosition == (max - 1)) {
            adapter.getDatas().get(insertPosition).iamgUrl = "";
            adapter.getDatas().get(insertPosition).imagePath = "";
        }else {
            //小于 则图片添加 占位符
            if (count == max) {
                // Example: 8 full slots and position 2 deleted: a placeholder is appended (9
                // items), then position 2 is removed, leaving 8 with an empty last slot. If the
                // last slot is already empty, only the removal runs, leaving 7.
                DragData tempdata = adapter.getDatas().get(count - 1);
                //最后一张不为空 则在list中添加一个空的占位符（即点击该位置 需要添加）
                if (tempdata != null
                        && (!TextUtils.isEmpty(tempdata.iamgUrl) || !TextUtils.isEmpty(tempdata.imagePath))) {
                    adapter.getDatas().add(new DragData());
                }
            }
            adapter.getDatas().remove(insertPosition);
        }
        adapter.notifyDataSetChanged();
        insertPosition = -1;
    }

    /**
     * 添加 图片
     * @param dragData
     */
    public void add(DragData dragData) {
        // Inserts at the slot recorded by the last grid tap; how -1 or the end position is handled
        // is up to DragAdapter.add.
        adapter.add(dragData, insertPosition);
    }

    public void refreshItem(int position, String path, String url, String id) {
        adapter.refreshItemAt(position, path, url, id);
    }

    public void setDatas(List<DragData> datas) {
        this.list = datas;
        if (adapter != null) {
            // Before initViews has created the adapter only the field is replaced; afterwards the
            // adapter gets the new list too.
            adapter.setDatas(list);
        }
    }

    public List<DragData> getDatas() {
        return adapter.getDatas();
    }

    /**
     * 是否添加满图片
     * @return
     */
    public boolean isGridFullUp() {
        // Placeholders count toward the size, so 8 items whose last one is an empty placeholder
        // still report full.
        boolean isFull = false;
        if(getDatas() != null && getDatas().size() == max){
            isFull = true;
        }
        return isFull;
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout directly to this FrameLayout.
        inflate(act, R.layout.ui_personal_info_headerview, this);
        parentLayout = (LinearLayout) findViewById(R.id.personalInfoLayout);
        gridview = (GridView) findViewById(R.id.headGridview);
        list.add(new DragData());
        adapter = new DragAdapter(act, list);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            /**
             * 点击gridview中的item后返回的头像数据
             * @param parent
             * @param view
             * @param position
             * @param id
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before the listener runs, so the listener can call add,
                // delete or getInsertItem against this slot.
                insertPosition = position;
                if (listener != null) {
                    if (mineType == EditMineFrag.TYPE_MINE) {// 类型为1时选择图片，否则查看图片
                        listener.onSelectImage(list.get(position), position);
                    } else {
                        listener.onScanImage(list, position);
                    }
                }

            }
        });

            //Gridview的Item长按
        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onGridItemLongClick();
                }
                // Returning false reports the long press as not consumed.
                return false;
            }

        });
        
    }

    public interface IPersonalHeaderListener {


        /**
         * 点击添加图片
         * @param data 选中图片的Item的图片
         * @param position 选中图片的位置
         */
        void onSelectImage(DragData data, int position);

        /**
         * 点击查看图片
         * @param datas
         * @param position
         */
        void onScanImage(List<DragData> datas, int position);

        /**
         * 编辑用户信息 头像gridview出现 添加删除图标监听事件
         */
        void onGridItemLongClick();
    }

    public String getHeadImgs(){

        // Every item, placeholders included (as ""), adds its iamgUrl and a comma, so the result
        // ends with a comma. Example: items a and b give "a,b,".
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < (list.size()); i++) {
                DragData data = list.get(i);
                sb.append(data.iamgUrl == null ? "" : data.iamgUrl).append(",");
            }
            return sb.toString();
        }
        // A null or empty list gives an empty string rather than a lone comma.
        return "";
    
    }
    
    
    
    public DragData getInsertItem() {
        // After delete has reset insertPosition to -1, this passes -1 to adapter.getItem.
        return adapter!=null?adapter.getItem(insertPosition):null;
    }

}
