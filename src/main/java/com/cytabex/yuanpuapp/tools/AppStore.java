package com.cytabex.yuanpuapp.tools;

import com.cytabex.yuanpuapp.entity.Chatlist;
import com.cytabex.yuanpuapp.entity.TidaodeSM;

import java.util.ArrayList;

/**
 * 页面之间传递的数据
 */
public class AppStore {

	/**
	 * 选中的本地图片，路径在headPhoto里；聊天页发送后清空并置null
	 */
	public static ArrayList<TidaodeSM> relmemberHashSet;

	/**
	 * 有多条搜索记录的聊天项，传给SousuoDuotiaojiluAct
	 */
	public static Chatlist sousuoduotiao;
}
