package com.cytabex.yuanpuapp.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.entity.Chatlist;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.ql.ChatActivity;
import com.cytabex.yuanpuapp.ql.utils.SmileUtils;
import com.cytabex.yuanpuapp.tools.AppStore;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.ui.ImageFrameView;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.Date;
import java.util.HashMap;

/**
 * 功能描述：聊天列表中的一条item
 */
public class ChatItem extends RelativeLayout {
	public static final int RENMAI = 1;
	public static final int RENMAI_SHENQING = 2;
	public static final int SHUREN = 3;

	public ChatItem(Context context) {
		this(context, null);
	}
	public ChatItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * The context is cast to Activity, so this view needs an Activity context when clicked.
	 */
	private View.OnClickListener huiyingduifangyueliaoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Activity act = (Activity) getContext();
			if(act != null && act.isFinishing()){
				return;
			}
		}
	};
	
	private ImageFrameView touxiang;
	/**联系人 的 性别 名字*/
	private TextView xingming;
	private TextView shijian;
	private TextView liaotianneirong;
	private ImageView libao;
	private TextView weidu;
	private Chatlist model;
	private ImageFetcher mImageFetcher;
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_chat, this);
		// Always null at this point, since initView runs once from the constructor.
		if(mImageFetcher == null){
			mImageFetcher = CommonTools.getImageFetcher(getContext(), 300, 300);
		}
		touxiang = (ImageFrameView) findViewById(R.id.chattouxiangIV);
		xingming = (TextView) findViewById(R.id.chatxingmingTextView);
		shijian = (TextView) findViewById(R.id.shijian);
		 libao = (ImageView) findViewById(R.id.libao);
		liaotianneirong = (TextView) findViewById(R.id.zuihouyitiao);
		weidu = (TextView) findViewById(R.id.weiduhongdian);
	}
	
	/**
	 * Rows are reused, so the state that later branches change is reset before them. isFirst takes
	 * unread counts from the app-wide map instead of the conversation.
	 */
	public void bindData(final Chatlist data, boolean isFirst) {
		model = data;
		
		mImageFetcher.loadImage(data.r_icon, touxiang);
		// Highlights only when the name contains key, so indexOf is never -1 here. E.g. name
		// "abcdef" with key "cd" colours positions 2 to 4.
		if(data.isSousuo && data.r_name.contains(data.key)){
			/**搜索时高亮匹配的关键字*/
			SpannableString ss = new SpannableString(data.r_name);
    		int index = data.r_name.indexOf(data.key);
    		ss.setSpan(new ForegroundColorSpan(Color.GREEN)
    			, index, index+data.key.length(),
    			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			xingming.setText(ss);
		}else{
			xingming.setText(data.r_name);
		}
		// "1" uses com_icon_xingbie_nv and "0" uses com_icon_xingbie_nan. Any other value clears
		// the drawable so a reused row shows none.
		if("1".equals(data.r_sex)){
			xingming.setCompoundDrawablesWithIntrinsicBounds(null,null, getResources().getDrawable(R.drawable.com_icon_xingbie_nv), null);
		}else if("0".equals(data.r_sex)){
			xingming.setCompoundDrawablesWithIntrinsicBounds(null,null, getResources().getDrawable(R.drawable.com_icon_xingbie_nan), null);
		}else{
			xingming.setCompoundDrawablesWithIntrinsicBounds(null,null, null, null);
		}
		if (data.isSousuo) {
			shijian.setText("");
		} else {
			// time is parsed as yyyy-MM-dd HH:mm:ss; an empty time leaves the label blank.
			shijian.setText(TextUtils.isEmpty(data.time) ? "" : DateUtils.getTimestampString(new Date(CommonTools.getDateFormatTime("yyyy-MM-dd HH:mm:ss", data.time))));
		}
		 
		// Returning true consumes the long press, so it never becomes a click.
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		// Reset state a previous binding may have changed.
		libao.setVisibility(View.GONE);
		shijian.setVisibility(View.VISIBLE);
		liaotianneirong.setText("");
		liaotianneirong.setTextColor(getResources().getColor(R.color.gray_normal));
		// Order matters: an empty status or inviteflag goes to GotoChat first, so the later equals
		// calls never run on null.
		if(TextUtils.isEmpty(data.status)){
			GotoChat(data,isFirst);
		}else if(TextUtils.isEmpty(data.inviteflag)){
			GotoChat(data,isFirst);
		}
		else if(!TextUtils.isEmpty(data.flag) && data.flag.equals("3") && !TextUtils.isEmpty(data.status) && TextUtils.equals(data.status,"2")){
			GotoChat(data,isFirst);
		}else if(data.status.equals("1")){
			if(data.inviteflag.equals("1")){
				setBackgroundResource(R.color.baise);
				liaotianneirong.setTextColor(getResources().getColor(R.color.hongse_b));
				// price is divided by 100 with integer truncation, e.g. 2550 becomes 25.
				liaotianneirong.setText(getContext().getString(R.string.woyueduifangtishineirong,CommonTools.string2int(data.price) / 100));
				setOnClickListener(null);
			}else if(data.inviteflag.equals("2")){
				libao.setVisibility(View.VISIBLE);
				shijian.setVisibility(View.GONE);
				// The gift icon tier uses the same truncated value.
				setLibaotupian(libao,CommonTools.string2int(data.price) / 100);
				liaotianneirong.setTextColor(getResources().getColor(R.color.chengse));
				liaotianneirong.setText(getContext().getString(R.string.yueliaotishineirong,CommonTools.string2int(data.price) / 100));
				setBackgroundResource(R.drawable.com_white2gray);
				setOnClickListener(huiyingduifangyueliaoListener);
			}
		}else if(data.status.equals("-1")){
			setBackgroundResource(R.color.baise);
			if(data.inviteflag.equals("1")){
				liaotianneirong.setTextColor(getResources().getColor(R.color.lanse));
				liaotianneirong.setText(getContext().getString(R.string.duifangjujuewo));
				setOnClickListener(null);
			}else if(data.inviteflag.equals("2")){
				liaotianneirong.setTextColor(getResources().getColor(R.color.lanse));
				liaotianneirong.setText(getContext().getString(R.string.wojujueduifang));
				setOnClickListener(null);
			}
		}else{
			GotoChat(data,isFirst);
		}
	}

	private void setLibaotupian(ImageView desImg,int lijin){
		// Up to 20 gives _01, 21 to 40 gives _02, above 40 gives _03. Zero and negatives fall in
		// the first tier.
		if(lijin <=20){
			desImg.setImageResource(com.cytabex.yuanpuapp.R.drawable.aa07_icon_liwu_01);
		}else if(lijin >20 && lijin <= 40){
			desImg.setImageResource(com.cytabex.yuanpuapp.R.drawable.aa07_icon_liwu_02);
		}else{
			desImg.setImageResource(com.cytabex.yuanpuapp.R.drawable.aa07_icon_liwu_03);
		}
	}
	
	private void GotoChat(final Chatlist data,boolean isFirst){
		setBackgroundResource(R.drawable.com_white2gray);
		// The conversation id is "yp" plus the mobile, e.g. "123" gives "yp123".
		EMConversation conversation = EMChatManager.getInstance().getConversation("yp"+data.r_mobile);
		if(isFirst){
			HashMap<String, Integer>datas = YPApplication.getInstance().getUnReadMobiles();
			weidu.setVisibility(View.GONE);
			if(datas != null ){
				for (String flag : datas.keySet()) {
					if(TextUtils.isEmpty(flag) == false && flag.equals(data.r_mobile) ){
						if(TextUtils.isEmpty(data.status) || (TextUtils.equals(data.status,"-1") == false)){/**状态为-1时不显示未读*/
							weidu.setVisibility(View.VISIBLE);
							// Counts above 99 are shown as "99+".
							weidu.setText(YPApplication.getInstance().getUnReadMobiles().get(flag) > 99? "99+": String.valueOf(YPApplication.getInstance().getUnReadMobiles().get(flag)));
						}
					}
				}
			}
		}else{//个人的会话列表过来的需要取当前项的未读消息
			if (conversation.getUnreadMsgCount() > 0) {
				// 显示与此用户的消息未读数
				weidu.setVisibility(View.VISIBLE);
				weidu.setText(conversation.getUnreadMsgCount() > 99? "99+": String.valueOf(conversation.getUnreadMsgCount()));
			} else {
				weidu.setVisibility(View.GONE);
			}
		}
		if (data.isSousuo) {
			shijian.setText("");
			if (data.isLianxiren) {
				liaotianneirong.setText("");
			} else if(data.sousuoMessages.size() != 0){
				if(data.sousuoMessages.size() > 1){
					liaotianneirong.setText(new StringBuilder().append(data.sousuoMessages.size()).append(getContext().getString(R.string.tiaoliaotianxinxi)).toString());
				}else{
					EMMessage message = data.sousuoMessages.get(0);
					if(message.getType() == EMMessage.Type.TXT){
						TextMessageBody txtBody = (TextMessageBody) message.getBody();
						String neirong = txtBody.getMessage();
						SpannableString ss = new SpannableString(neirong);
			    		// The key is coloured first, then SmileUtils converts emoticon text in the
			    		// same spannable.
			    		int index = neirong.indexOf(data.key);
			    		ss.setSpan(new ForegroundColorSpan(Color.GREEN)
		    			, index, index+data.key.length(),
		    			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						Spannable span = SmileUtils.getSmiledText(getContext(), ss);
	    				 liaotianneirong.setText(span,TextView.BufferType.SPANNABLE);
					}
				}
			}
		} else {
			/**和联系人聊天*/
			if(conversation.getMsgCount()>0){/**有聊天记录*/
				// Only runs when the conversation has messages; otherwise the text reset earlier
				// stays.
				EMMessage lastMessage = conversation.getLastMessage();
				liaotianneirong.setText(SmileUtils.getSmiledText(getContext(), getMessageDigest(lastMessage, (getContext()))),TextView.BufferType.SPANNABLE);
				 shijian.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			}
		}
		 
		// Set last, so for rows that reach GotoChat it replaces any listener chosen earlier in
		// bindData.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(data.isSousuo && !data.isLianxiren && data.sousuoMessages.size() > 1){
					/**一条以上历史记录*/
					Intent intent = new Intent(ChatItem.this.getContext(), SousuoDuotiaojiluAct.class);
					// 传递数据给SousuoDuotiaojiluAct
					AppStore.sousuoduotiao = data;
					getContext().startActivity(intent);
				}else{
					Intent intent = new Intent(ChatItem.this.getContext(), ChatActivity.class);
					// The optional extras below are added only when non-empty, so blank values are
					// left out.
					intent.putExtra("chatType",1);
					intent.putExtra("usermobile",  data.r_mobile);
					intent.putExtra("userId", data.r_id);
					intent.putExtra("username", data.r_name);
					intent.putExtra("usersex", data.r_sex);
					intent.putExtra("userhead", data.r_icon);
					
					if(!TextUtils.isEmpty(data.r_renmaijiazhi)){
						intent.putExtra("renmaijiazhi", data.r_renmaijiazhi);
					}
					if(!TextUtils.isEmpty(data.rel_level)){
						intent.putExtra("leibie", data.rel_level);
					}
					
					if(!TextUtils.isEmpty(data.r_yuanfenfenlei)){
						intent.putExtra("fenlei", data.r_yuanfenfenlei);
					}
					
					if(!TextUtils.isEmpty(data.flag)){
						intent.putExtra("shuren", data.flag);
					}
					if(!TextUtils.isEmpty(data.r_renmaijuli)){
						intent.putExtra("renmaijuli", data.r_renmaijuli);
					}
					if(!TextUtils.isEmpty(data.r_yuanfenfenlei2)){
						intent.putExtra("yuanfenfenlei2", data.r_yuanfenfenlei2);
					}
					if(data.isSousuo && !data.isLianxiren && data.sousuoMessages.size() == 1){
						// With exactly one search hit, that message's index is passed along.
						intent.putExtra("index", data.index.get(0));
					}
					getContext().startActivity(intent);
					// Recorded after the activity start is requested.
					YPApplication.getInstance().addContact(data);
				}
			}
		});
	}
	
	/**
	 * Returns the message text for TXT and a localized label for other types. Received LOCATION
	 * messages format the sender into the label.
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
			case TXT:
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
				break;
			case IMAGE:
				ImageMessageBody body = (ImageMessageBody) message.getBody();
				digest = context.getString(R.string.chat_tupian);
				break;
			case VIDEO:
				digest = context.getString(R.string.chat_shipin);
				break;
			case LOCATION:
				if (message.direct == EMMessage.Direct.RECEIVE) {
					digest = context.getString(R.string.chat_weizhi);
					// The sender fills the string's format placeholder; sent messages show the
					// string unformatted.
					digest = String.format(digest, message.getFrom());
					break;
				} else {
					digest = context.getString(R.string.chat_weizhi);
				}
				break;
			case VOICE:
				digest = context.getString(R.string.chat_yuyin);
				break;
			case FILE:
				digest = context.getString(R.string.chat_wenjian);
				break;
			default:
				// Unknown types give an empty digest.
				System.err.println("error, unknow type");
				return "";
		}
		return digest;
	}
	
	public void sendDeleteApi(final Chatlist data){
		CommonTools.setLoadingVisible(getContext(), true);
		final JsonObject jsonObject = new JsonObject();
		// Falls back to r_id when id is empty. Long.valueOf throws NumberFormatException on
		// non-numeric text.
		jsonObject.addProperty("id", !TextUtils.isEmpty(data.id)? Long.valueOf(data.id) : Long.valueOf(data.r_id));
	}
	
	private void jujueyueliao(final Chatlist data){
		CommonTools.setLoadingVisible(getContext(), true);
		final JsonObject jsonObject = new JsonObject();
		// Takes the id from the bound model, not from the data argument.
		jsonObject.addProperty("id", Long.valueOf(model.id));
		jsonObject.addProperty("flag", Integer.valueOf(0));
	}
}
