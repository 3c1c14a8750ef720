/*
 * Holds the three-digit operation-type codes and a builder for the JSON record of one user action.
 * buildAction puts in the caller's type code, object id and parameter. It then adds the "Channel"
 * manifest meta-data value, read through the application context, and the app id from DZSettings.
 * Any exception while building is swallowed, so the caller always gets an object, which may hold
 * only the fields put before the failure.
 */
package com.calvivio.lndangzheng.utils;

import com.olive.tools.android.ManifestMetaData;
import com.calvivio.lndangzheng.UIApplication;

import org.json.JSONObject;

public class BehaviorInfoHelper {
	// 操作类型
	// 点击栏目 001
	public static final String OPERATION_TYPE_CLICK_COLUMN = "001";
	// 调整排序 002
	public static final String OPERATION_TYPE_ORDER_COLUMN = "002";
	// 调整顺序 003
	public static final String OPERATION_TYPE_DISORDER_COLUMN = "003";
	// 点击打开期刊 004
	public static final String OPERATION_TYPE_CLICK_PAPER = "004";
	// 下载期刊 005
	public static final String OPERATION_TYPE_DOWNLOAD_PAPER = "005";
	// 收藏期刊 006
	public static final String OPERATION_TYPE_COLLECT_PAPER = "006";
	// 取消收藏期刊 007
	public static final String OPERATION_TYPE_DISCOLLECT_PAPER = "007";
	// 分享期刊 008
	public static final String OPERATION_TYPE_SHARE_PAPER = "008";
	// 发表反馈意见 009
	public static final String OPERATION_TYPE_SEND_FEEDBACK = "009";
	// 回复反馈意见 010
	public static final String OPERATION_TYPE_REPLAY_FEEDBACK = "010";
	// 打赏 011
	public static final String OPERATION_TYPE_SEND_POINT = "011";
	// 送花 012
	public static final String OPERATION_TYPE_SEND_STAR = "012";
	// 点赞 013
	public static final String OPERATION_TYPE_SEND_VOTE = "013";
	// 下载安装客户端 014
	public static final String OPERATION_TYPE_INSTALL = "014";
	// 登陆 015
	public static final String OPERATION_TYPE_LOGIN = "015";
	// 退出 016
	public static final String OPERATION_TYPE_LGOOUT = "016";
	// 搜索信息 017
	public static final String OPERATION_TYPE_SEARCH = "017";
	// 社交化互动 018
	public static final String OPERATION_TYPE_SOCIAL = "018";
	// 发表第三方页面评论 019
	public static final String OPERATION_TYPE_POST_NEWS = "019";
	// 留言 020
	public static final String OPERATION_TYPE_LEAVE_MESSAGE = "020";
	// 意见反馈 021
	public static final String OPERATION_TYPE_FEEDBACK = "021";
	// 查看积分 022
	public static final String OPERATION_TYPE_POINTS = "022";
	// 增加定制 023
	public static final String OPERATION_TYPE_ADD_SERVICE = "023";
	// 退定 024
	public static final String OPERATION_TYPE_CANCEL_SERVICE = "024";
	// 点击业务 025
	public static final String OPERATION_TYPE_CLICK_SERVICE = "025";
	// 用户注册 026
	public static final String OPERATION_TYPE_USER_REGISTER = "026";
	// 打开应用 027
	public static final String OPERATION_TYPE_OPEN_APP = "027";
	// 退出应用 028
	public static final String OPERATION_TYPE_EXIT_APP = "028";

	// 其它 999
	public static final String OPERATION_TYPE_OTHER = "999";

	public static JSONObject buildAction(String operationType, String identity,
			String param) {
		JSONObject action = new JSONObject();
		try {
			// The key spellings, such as opperateObjID and serviceParm, are the JSON names
			// actually produced, so renaming them changes the record.
			action.put("operateType", operationType);
			// With Android's JSONObject, putting a null value removes the key, so a null identity
			// or param leaves that field out.
			action.put("opperateObjID", identity);
			action.put("serviceParm", param);
			// UIApplication must already hold an instance. The channel comes from manifest
			// meta-data, not from the call's arguments.
			String channelName = ManifestMetaData.getString(UIApplication
					.getInstance().getApplicationContext(), "Channel");
			action.put("shop", channelName);
			// The first DZSettings use here triggers loading of appsettings.json from assets.
			action.put("AppID", DZSettings.getInstance().APP_ID);
		} catch (Exception e) {
			// do nothing
		}
		return action;
	}
}
