/*
 * Shows the images passed in the host intent as a grid and lets the user select and delete them.
 * The title's right button cycles through browsing, selecting and a delete confirmation. Confirmed
 * deletion removes the messages from the chat conversation and the adapter's list, and stores
 * their ids in preferences. Tapping an image, or leaving after a deletion, finishes with RESULT_OK
 * and the current list under "para_key2", which ChatScanImageAct loads into its pager.
 */
package com.cytabex.yuanpuapp.ql;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.ql.adapter.ChatScanImageListAdapter;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.ui.TitleViewChat;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatScanImageListFrag extends BaseFrag implements ChatScanImageListAdapter.IOnSelectedChangeListener {
    private GridView gv;
    private ChatScanImageListAdapter adapter;
    private TitleViewChat titleView;
    private String chatID;
    /**
     * Becomes true after any message is deleted and stays true, so back returns the list instead
     * of just finishing.
     */
    private boolean hasModify = false;

    @Override
    protected TitleView createTitleView() {
        titleView = new TitleViewChat(getActivity());
        titleView.setTitle("聊天图片");
        titleView.setRightText("选择");
        titleView.setListener(new TitleViewChat.ITitleViewListener() {

            @Override
            public void onZuobianClicked(View v) {
                back();
            }

            @Override
            public void onYoubianTextViewClicked(View v) {
                handleRightClick();

            }

            @Override
            public void onYoubianImageVivewClicked(View v) {

            }
        });
        return titleView;
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_chat_scan_imagelist, null);
        initViews(view);
        return view;
    }

    @Override
    protected void setTitleView(TitleView titleview) {

    }

    public boolean hasModify() {
        return hasModify;
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }
        gv = (GridView) view.findViewById(R.id.scanGridView);
        // Reads the host activity's intent, which carries the bundle built by
        // ChatScanImageFrag.goScanListImages.
        Intent intent = getActivity().getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("para_key");
        if (bundle == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        ArrayList<ScanImage> list = bundle.<ScanImage>getParcelableArrayList("para_key2");
        chatID = bundle.getString("para_key3");
        adapter = new ChatScanImageListAdapter(getActivity());
        adapter.setData(list);
        adapter.setListener(this);
        // The adapter already exists here, so the title starts in browse mode with "选择" visible.
        refreshTitle(0);
        gv.setAdapter(adapter);
    }

    /**
     * Three states: no adapter hides the right button, edit mode shows the selection count and
     * "删除", and browse mode shows "选择".
     */
    private void refreshTitle(int count) {
        if (adapter == null) {
            titleView.setRightTVVisibility(View.GONE);
            titleView.setTitle("聊天图片");
        } else {
            titleView.setRightTVVisibility(View.VISIBLE);
            if (adapter.isEdit()) {
                // A count of 0 keeps the plain title, and for example 3 formats
                // R.string.yixuanzeNtupian with 3.
                titleView.setTitle(count > 0 ? getString(R.string.yixuanzeNtupian, count) : "聊天图片");
                titleView.setRightText("删除");
            } else {
                titleView.setTitle("聊天图片");
                titleView.setRightText("选择");
            }
        }
    }

    private void handleRightClick() {
        if (adapter == null) {
            return;
        }
        // Outside edit mode the button enters it. In edit mode it asks to confirm deletion when
        // something is selected, and leaves edit mode when nothing is.
        boolean isEdit = adapter.isEdit();
        if (isEdit) {
            int count = adapter.getSelectedCount();
            if (count > 0) {
                // 大于0 执行删除操作
                DialogUtil.showDoubleTitleDialog(getActivity(), "确认删除？", "取消", "确认", null, new DialogBean.OnDialogClickListener() {

                    @Override
                    public boolean onClick(View v) {
                        deleteImages();
                        return false;
                    }
                });

            } else {// 点击退出编辑模式
                adapter.setEdit(false);
                refreshTitle(0);
            }
        } else {
            adapter.setEdit(true);
            refreshTitle(0);
        }
    }

    private void deleteImages() {
        EMConversation conversation = EMChatManager.getInstance().getConversation(CommonTools.getString(chatID));
        if (conversation == null) {
            Toaster.show("删除失败");
            return;
        }
        // Removal goes through the iterator of adapter.getData(), so the list later returned by
        // back() has the deleted images removed.
        Iterator<ScanImage> imageIterator = adapter.getData().iterator();
        StringBuffer deleteIds = new StringBuffer();
        if (imageIterator != null) {
            while (imageIterator.hasNext()) {
                ScanImage iamge = imageIterator.next();
                if (iamge == null || TextUtils.isEmpty(iamge.getMsgId())) {
                    continue;
                }
                if (iamge.isSelected()) {
                    conversation.removeMessage(iamge.getMsgId());

                    // Ids are joined with a trailing comma, for example "m1,m2,", which
                    // saveDeleteIds trims.
                    deleteIds.append(iamge.getMsgId()).append(",");

                    hasModify = true;
                    imageIterator.remove();
                }
            }
        }

        // Skipped when nothing was deleted, which also keeps saveDeleteIds from cutting a
        // character off an empty string.
        if (deleteIds.length() > 0) {
            saveDeleteIds(deleteIds.toString());
        }
        adapter.setEdit(false);
        refreshTitle(0);
    }

    @Override
    public void onSelectedChange(int count) {
        refreshTitle(count);
    }

    public void back() {
        if (adapter != null && hasModify) {
            // The position argument is ignored by onItemClicked, which always returns the whole
            // list.
            onItemClicked(adapter.getData(), 0);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onItemClicked(List<ScanImage> data, int position) {
        FragmentActivity act = getActivity();
        if (act == null || act.isFinishing()) {
            return;
        }
        // Copies into an ArrayList because putParcelableArrayList needs one. A null or empty list
        // yields an empty result, which ChatScanImageAct ignores.
        ArrayList<ScanImage> datas = new ArrayList<ScanImage>();
        if (data != null && !data.isEmpty()) {
            datas.addAll(data);
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("para_key2", datas);
        intent.putExtra("para_key", bundle);
        act.setResult(Activity.RESULT_OK, intent);
        act.finish();
    }

    private void saveDeleteIds(String ids) {
        // Drops the trailing comma, so "m1,m2," is stored as "m1,m2" under "deleteIds", replacing
        // any value written by an earlier call.
        SharePreferUtil.putString("deleteIds", ids.substring(0, ids.length() - 1));
        Logg.e("-saveDeleteIds--" + ids);

    }
}
