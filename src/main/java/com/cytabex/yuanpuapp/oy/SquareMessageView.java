/*
 * Renders one SquareNearByMessage as a card inflated from R.layout.friendcircle. init inflates the
 * layout once, looks up the child views and wires the picture grid; setData then fills the text,
 * avatar, pictures and the fc_liaoliao view for a given message. SquareMessageInfoAdapter reuses
 * the card across rows, so setData sets each property in both branches of its isMySquare split and
 * replaces the click listeners on every call. Taps leave the view through Intents: the avatar
 * opens MinePageAct or DuifangZhuyeAct, fc_liaoliao opens ChatActivity, and a grid picture opens
 * ScanHeaderImageAct.
 */
package com.cytabex.yuanpuapp.oy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.entity.SquareNearByMessage;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.mycenter.MinePageAct;
import com.cytabex.yuanpuapp.othercenter.DuifangZhuyeAct;
import com.cytabex.yuanpuapp.oy.adapter.AdapterFriendCircle;
import com.cytabex.yuanpuapp.ql.ChatActivity;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.shurenquan.ScanHeaderImageAct;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class SquareMessageView extends FrameLayout {

    /**
     * Backs gridView. setData pushes message.pictures into it, and the grid click handler reads
     * them back through getData to build the picture list it passes on.
     */
    private AdapterFriendCircle adapter;
    private LinearLayout ll_parent;
    private RoundImageView fc_iamgeView; //头像
    private MyGridView gridView;
    private TextView fc_name; //姓名
    private TextView fc_text; //朋友发表文字
    private TextView fc_address; // 地址
    private TextView fc_date; //  日期
    private TextView fc_historydate; // 历史浏览
    private TextView fc_liaoliao;

    /**
     * Shared by every avatar load of this card and configured once in init.
     */
    private ImageFetcher mImagefFetcher;


    /**
     * Both constructors run init, so the child view fields are set before any setData call.
     */
    public SquareMessageView(Context context) {
        super(context);
        init();
    }

    public SquareMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @param isMySquare 我发布的圈子不显示关系图标，只显示进行状态
     */
    public void setData(final SquareNearByMessage message, boolean isMySquare) {
        // A null message leaves the card as the previous binding left it; nothing is cleared.
        if (message != null) {
            fc_text.setText(CommonTools.getString(message.content));

            // The address row is hidden when the address is empty and shown otherwise, so a
            // recycled card never keeps an earlier message's address.
            if (TextUtils.isEmpty(message.address)) {
                fc_address.setVisibility(GONE);
            } else {
                fc_address.setText(getResources().getString(R.string.position, CommonTools.getString(message.address)));
                fc_address.setVisibility(VISIBLE);
            }

            // Without an icon URL the default avatar is set directly instead of going through the
            // fetcher.
            if (TextUtils.isEmpty(message.icon)) {
                fc_iamgeView.setImageResource(R.drawable.s24_icon_morentouxiang);
            } else {
                mImagefFetcher.loadImage(message.icon, fc_iamgeView);
            }

            fc_name.setText(CommonTools.getString(message.name));

            fc_historydate.setText(CommonTools.getString(message.ptime));
            // Replaces the grid contents with this message's pictures.
            adapter.refreshData(message.pictures);
            // Own post: fc_liaoliao shows a finished or in-progress state instead of opening a
            // chat, and its listener is removed so tapping it does nothing.
            if (isMySquare) {
                if (message.isFinish()) {
                    fc_liaoliao.setText(R.string.o_jieshu);
                    fc_liaoliao.setBackgroundResource(R.drawable.o28_icon_jieshu);
                    fc_liaoliao.setTextColor(getColors(R.color.color_afafaf));
                } else {
                    fc_liaoliao.setText(R.string.o_jinxing);
                    fc_liaoliao.setTextColor(getColors(R.color.color_ea5414));
                    fc_liaoliao.setBackgroundResource(R.drawable.o28_icon_jinxing);
                }
                fc_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); // 清空自己的关系图标
                fc_date.setText(getResources().getString(R.string.o_deadline, CommonTools.getString(message.pend), ""));
                // Each branch sets its own background, so a reused card switches correctly between
                // own posts and others' posts.
                ll_parent.setBackgroundResource(R.drawable.com_white2gray);
                fc_liaoliao.setOnClickListener(null);
            } else {
                fc_liaoliao.setTextColor(getColors(R.color.baise));
                fc_liaoliao.setBackgroundResource(R.drawable.o_btn_chat);
                // A finished post disables fc_liaoliao. An open post enables it only when
                // message.id differs from the current user id, so a user cannot start a chat with
                // themself.
                if (message.isFinish()) {
                    fc_liaoliao.setEnabled(false);
                    fc_date.setText(R.string.o_shijian_jiezhi);
                } else {
                    fc_liaoliao.setEnabled(!UserManager.getUserId().equals(message.id));

                    fc_date.setText(getResources().getString(R.string.o_deadline, CommonTools.getString(message.pend), ""));
                }
                fc_liaoliao.setText(R.string.o_liaoliao);
                // Only the x field of the returned Point is used, as the drawable id for the icon
                // on the right of the name.
                Point relationP = CommonTools.getRelationResource(message.score);
                int relationIcon = CommonTools.getString(message.id).equals(UserManager.getUserId()) ? 0 : relationP.x; // 只显示别人的关系图标
                fc_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, relationIcon, 0);
                ll_parent.setBackgroundResource(R.color.baise);
                // The listener captures this message and is replaced on each bind, so a recycled
                // card never opens a chat for an earlier message.
                fc_liaoliao.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goChat(message);
                    }
                });
            }

            // Set on every bind for the same reason, for own posts and others' posts alike.
            fc_iamgeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goMainPage(message);
                }
            });

        }
    }

    /**
     * When message.id equals the current user id, this opens MinePageAct with no extras. Otherwise
     * it opens DuifangZhuyeAct with the id, name and icon under para_key, para_key2 and para_key3.
     * An empty id does nothing.
     */
    private void goMainPage(SquareNearByMessage message) {
        if (message != null && !TextUtils.isEmpty(message.id)) {
            if (CommonTools.getString(message.id).equals(UserManager.getUserId())) {
                Intent myIntent = new Intent(getContext(), MinePageAct.class);
                getContext().startActivity(myIntent);
            } else {
                Intent otherIntent = new Intent(getContext(), DuifangZhuyeAct.class);
                otherIntent.putExtra("para_key", CommonTools.getString(message.id));
                otherIntent.putExtra("para_key2", CommonTools.getString(message.name));
                otherIntent.putExtra("para_key3", CommonTools.getString(message.icon));
                getContext().startActivity(otherIntent);
            }
        }
    }

    /**
     * 跳转聊天界面
     *
     * @param msg 内容
     */
    private void goChat(SquareNearByMessage msg) {
        // Both id and name must be non-empty; otherwise the tap is ignored.
        if (msg != null && !TextUtils.isEmpty(msg.id) && !TextUtils.isEmpty(msg.name)) {
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("userId", msg.id);
            intent.putExtra("username", msg.name);
            getContext().startActivity(intent);
        }
    }


    /**
     * Resolves a color resource id to its color value; an id that is not above zero yields 0.
     */
    private int getColors(int color) {
        return color > 0 ? getResources().getColor(color) : 0;
    }

    /**
     * Order matters here. The layout must be inflated into this view before findViewById can find
     * the children, and the adapter must exist before the grid click handler can use it.
     */
    private void init() {
        inflate(getContext(), R.layout.friendcircle, this);
        mImagefFetcher = CommonTools.getImageFetcher(getContext(), 300, 300);
        // The loading image is the same default avatar that setData uses when a message has no
        // icon.
        mImagefFetcher.setLoadingImage(R.drawable.s24_icon_morentouxiang);
        ll_parent = (LinearLayout) findViewById(R.id.parent);
        gridView = (MyGridView) findViewById(R.id.friend_gridView);
        adapter = new AdapterFriendCircle(getContext());
        gridView.setAdapter(adapter);
        fc_iamgeView = (RoundImageView) findViewById(R.id.friend_icon);
        fc_name = (TextView) findViewById(R.id.friend_name);
        fc_date = (TextView) findViewById(R.id.friend_date);
        fc_text = (TextView) findViewById(R.id.friend_text);
        fc_address = (TextView) findViewById(R.id.friend_address);
        fc_historydate = (TextView) findViewById(R.id.friend_historydate);
        fc_liaoliao = (TextView) findViewById(R.id.friend_liaoliao);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the tapped position and all of the grid's pictures, joined with commas, to
                // ScanHeaderImageAct. When there are no pictures, nothing opens.
                String pictures = CommonTools.splitJointWithDivider(adapter.getData(), ",");
                if (!TextUtils.isEmpty(pictures)) {
                    // The card must be hosted in a LoadingAct, because the Context is cast to it
                    // directly. A finishing activity starts nothing.
                    LoadingAct act = (LoadingAct) getContext();
                    if (act != null && !act.isFinishing()) {
                        Intent intent = new Intent(act, ScanHeaderImageAct.class);
                        intent.putExtra("para_key", position);
                        intent.putExtra("para_key2", pictures);
                        act.startActivity(intent);
                    }
                }
            }
        });
        gridView.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                return false;
            }
        });
    }

}
