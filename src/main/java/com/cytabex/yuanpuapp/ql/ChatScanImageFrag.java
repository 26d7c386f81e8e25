/*
 * Pages through a ScanImage list with one ChatScanImageView per image, rebuilt on every setData
 * call. setData keeps the image already on screen at its new position when it is still in the
 * list, and otherwise uses the given position, falling back to 0. A bitmap is loaded only for the
 * page being selected. Tapping an image or the empty view finishes the host activity. The list
 * button opens the grid screen, whose result comes back through the activity into setData.
 */
package com.cytabex.yuanpuapp.ql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.ui.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class ChatScanImageFrag extends BaseFrag implements ChatScanImageView.IClickOutsideListener {
    /**
     * Passed on to the grid screen, which needs it to find the conversation when deleting.
     */
    private String ChatId;
    private TextView emptyView;
    private ImageView scanListIV;
    private CustomViewPager mViewPager;
    private ArrayList<ScanImage> imageList = new ArrayList<ScanImage>();
    /**
     * Index i always holds the view for imageList index i, and the adapter only attaches these
     * views.
     */
    private List<ChatScanImageView> viewList = new ArrayList<ChatScanImageView>();
    /**
     * The image last shown, used by the next setData call to keep the same picture in view.
     */
    private ScanImage currentImage;

    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasTitleView = false;
    };

    protected TitleView createTitleView() {
        return null;
    }

    public void setChatId(String chatId) {
        this.ChatId = chatId;
    }

    protected View initContainerView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_chat_scan_images, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        if (v == null) {
            return;
        }
        emptyView = (TextView) v.findViewById(R.id.emptyView);
        scanListIV = (ImageView) v.findViewById(R.id.scanListIV);
        mViewPager = (CustomViewPager) v.findViewById(R.id.viewpager);
    }

    private MyPagerAdapter adapter = null;

    public void setData(ArrayList<ScanImage> images, int defalutPosition) {
        // Keeps the caller's list itself, so resetViews, the adapter and refreshItemAt all read
        // that list.
        imageList = images;
        this.defalutPosition = defalutPosition;
        // Must follow the assignment, because it sizes viewList from the new imageList.
        resetViews();
        if (imageList == null || imageList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            scanListIV.setVisibility(View.GONE);
            emptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickOutside();
                }
            });
            return;
        }
        // The adapter is created once. Later calls rely on notifyDataSetChanged, where
        // POSITION_NONE makes the pager drop old views and take the new ones from viewList.
        if (adapter == null) {
            adapter = new MyPagerAdapter();
            mViewPager.setAdapter(adapter);
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                refreshItemAt(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        adapter.notifyDataSetChanged();

        // Finds the previously shown image by message id. With "b" shown and a returned list [a,
        // b, c], i ends at 1, so the pager stays on "b" even though the activity asked for 0.
        boolean hasDefault = false;
        int i = -1;
        if (currentImage != null && !TextUtils.isEmpty(currentImage.getMsgId())) {
            for (ScanImage image : images) {
                i++;
                if (image == null) {
                    continue;
                }
                if (currentImage.getMsgId().equals(image.getMsgId())) {
                    hasDefault = true;
                    break;
                }
            }

        }
        // i is only meaningful when a match was found, since otherwise it holds the last index
        // scanned.
        if (hasDefault) {
            defalutPosition = i;
        } else if (defalutPosition < 0) {
            defalutPosition = 0;
        } else if (defalutPosition >= images.size()) {
            // Out-of-range requests reset to the first image. For example, the activity's -1
            // becomes 0, and so does 5 in a list of three.
            defalutPosition = 0;
        }
        currentImage = imageList.get(defalutPosition);
        mViewPager.setCurrentItem(defalutPosition);
        scanListIV.setVisibility(getImageCount() <= 0 ? View.GONE : View.VISIBLE);
        scanListIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goScanListImages();
            }
        });
        // setCurrentItem does not report onPageSelected when the item is unchanged, such as 0 on
        // first load, so the start page is loaded explicitly.
        refreshItemAt(defalutPosition);
    }

    private int defalutPosition = 0;

    private void resetViews() {
        viewList.clear();
        for (int i = 0; i < imageList.size(); i++) {
            ChatScanImageView view = new ChatScanImageView(getActivity());
            view.setListener(this);
            viewList.add(view);
        }
    }

    /**
     * Loads the bitmap for one page as it is selected. It does nothing when the view and image
     * counts differ or the position is outside viewList.
     */
    private void refreshItemAt(int position) {
        if (position < 0) {
            return;
        }
        currentImage = imageList.get(position);
        int imageSize = getImageCount();
        int i = viewList == null ? 0 : viewList.size();
        if (imageSize != i) {
            return;
        }

        if (i <= 0 || position >= i) {
            return;
        }
        viewList.get(position).setImage(imageList.get(position));
    }

    protected void setTitleView(TitleView titleview) {
    }

    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as gone forces the pager to re-instantiate all pages after
            // setData rebuilds viewList.
            return POSITION_NONE;
        }

    }

    private void goScanListImages() {
        if (getImageCount() <= 0) {
            return;
        }

        // Sends the full current list and the chat id in the "para_key" bundle that
        // ChatScanImageListFrag reads.
        Intent intent = new Intent(getActivity(), ChatScanImageListAct.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("para_key2", imageList);
        bundle.putString("para_key3", ChatId);
        intent.putExtra("para_key", bundle);
        // Started from the activity with request Constant.REQUEST_CODE so the result reaches
        // ChatScanImageAct.onActivityResult, which feeds the returned list back into this
        // fragment.
        getActivity().startActivityForResult(intent, Constant.REQUEST_CODE);
    }

    @Override
    public void onClickOutside() {
        FragmentActivity act = getActivity();
        // getActivity() is null once the fragment is detached, and finishing twice is skipped.
        if (act == null || act.isFinishing()) {
            return;
        }
        act.finish();
    }

    private int getImageCount() {
        return imageList == null || imageList.isEmpty() ? 0 : imageList.size();
    }
}
