/*
 * Static helpers that move announcement records between JSON strings and a NoticeDBModel store.
 * saveNoticeData parses one JSON object into a NoticeInfo and saves it, and deleteExpireNoticeData
 * removes records named by an id-list string. getNoticeData and getNoticePictureInfo read records
 * back and rebuild JSON text for the caller. No state is kept between calls, since each method
 * creates its own NoticeDBModel. JSON errors are logged rather than thrown, so a caller sees an
 * empty string or an unsaved record instead of an exception.
 */
package com.tencent.msdk.framework.tools;

import com.tencent.msdk.db.NoticeDBModel;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.notice.eMSG_CONTENTTYPE;
import com.tencent.msdk.notice.eMSG_NOTICETYPE;
import com.tencent.msdk.tools.T;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 公告数据操作工具类,负责公告数据的保存、删除和查询
 */
public class MSDKNoticeUtil{

	/*
	 * 获取最近一次刷新数据的时间
	 * */
	public static String getNoticeLastUpdateTime(String appid, String openid){
		NoticeDBModel model = new NoticeDBModel();
		return model.getLastUpdateTimeByAppIdAndOpenId(appid, openid);
	}
	
	/*
	 * 删除指定的公告数据
	 * */
	public static void deleteExpireNoticeData(String invalidMsgIds){
		// When T.ckIsEmpty reports the id list empty, no database delete runs and only a log line
		// is written.
		if (T.ckIsEmpty(invalidMsgIds) )
		{
			MLog.i("invalidMsgIds is null");
		} 
		else
		{
			NoticeDBModel model = new NoticeDBModel();
			// The whole id list goes to the model as one string, so its separator format is
			// whatever deleteNoticeInDBByMsgList expects; the returned row count is only logged.
			int tempNum = model.deleteNoticeInDBByMsgList(invalidMsgIds);
			MLog.i("Num of notice has been deleted：" + tempNum);
		}
	}
	
	
	/*
	 * 保存公告消息
	 * */
	public static void saveNoticeData(String msgData){
		
		if (T.ckIsEmpty(msgData) )
		{
			MLog.i("msgData is null");
		} 
		else
		{
			MLog.i("To save msgData:" + msgData);
			try {
				// A malformed msgData throws JSONException here, which the catch below logs, so
				// nothing is saved for that message.
				JSONObject json = new JSONObject(msgData);
				if (json != null)
				{
					/* 需要保存的对象 */
					NoticeInfo noticeItem = new NoticeInfo();
					
					/* 从Json中解析公告基础信息，时间字段为sendTime */
					noticeItem.getBaseInfoFromJson(json, "sendTime");

					/* 保存到数据库 */
					NoticeDBModel model = new NoticeDBModel();
					model.save(noticeItem);
				}

			}catch (JSONException e) {
				MLog.e(e);
				MLog.w("Save notice data failed!msgData:" + msgData);
			}
		}
	}
	
	
	/*
	 * 获取存储的公告数据
	 * */
	public static String getNoticeData(String appid,String openid,String scene){
		
		MLog.i("getNoticeData of appid:" + appid + " openid:" +openid + " scene:" + scene );
		
		String noticeDataStr = "";
		
		/* 公告列表 */
		Vector<NoticeInfo> noticeInfos;
		
		/* 没有传入查询条件，查所有的数据 */
		NoticeDBModel model = new NoticeDBModel();
		// All records are read only when appid, openid and scene are all empty; if any one is
		// given, all three go to the filtered query with the type fixed to ALL.
		if ( T.ckIsEmpty(appid) && T.ckIsEmpty(openid) && T.ckIsEmpty(scene) )
		{
			noticeInfos = model.getAllNoticeRecord();
		}
		else
		{
			noticeInfos = model.getNoticeRecordBySceneAndType(appid, openid, eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL, scene);
		}
		
		/* 整理回包 */
		JSONObject noticeListJson = new JSONObject();//公告列表Json
		
		// If any put fails, noticeDataStr keeps its initial empty string, so the caller receives
		// "" rather than a partial list.
		try {
			JSONArray noticeArray = new JSONArray();//公告数Json数组
			for (NoticeInfo noticeInfo:noticeInfos  ){
				
				/* 单条消息的内容 */
				JSONObject noticeJson = new JSONObject();
				
				noticeJson.put("appid",		noticeInfo.mAppId);
				noticeJson.put("msgid",		noticeInfo.mNoticeId);
				noticeJson.put("msgContent",noticeInfo.mNoticeContent);
				noticeJson.put("msgUrl",	noticeInfo.mNoticeUrl);
				noticeJson.put("title",		noticeInfo.mNoticeTitle);
				// Enum fields are written as their val() numbers, not as names.
				noticeJson.put("noticeType",noticeInfo.mNoticeType.val());
				noticeJson.put("beginTime",	noticeInfo.mNoticeStartTime);
				noticeJson.put("endTime",	noticeInfo.mNoticeEndTime);
				noticeJson.put("openid",	noticeInfo.mOpenId);
				noticeJson.put("scene",noticeInfo.mNoticeScene);
				noticeJson.put("contentType",noticeInfo.mNoticeContentType.val());
				noticeJson.put("contentUrl",noticeInfo.mNoticeContentWebUrl);
				noticeJson.put("order",noticeInfo.mNoticeOrder);
				
				/* 如果为图片类型，则需要有picUrlList字段 */
				if ( noticeInfo.mNoticeContentType == eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_IMAGE)
				{
					/* 图片列表数据,包含横屏和竖屏 */
					JSONArray picArray = new JSONArray();
					
					// An orientation is listed only when both its URL and hash are non-empty, with
					// screenDir 2 for landscape and 1 for portrait; for example, a landscape URL
					// and hash with an empty portrait hash yields a single entry with screenDir 2.
					if ( noticeInfo.mNoticeHImgUrl.length() > 0 && noticeInfo.mNoticeHImgHash.length() > 0 )
					{
						/* 图片对象,横屏 */
						JSONObject hPicJson = new JSONObject();
						hPicJson.put("picUrl",		noticeInfo.mNoticeHImgUrl);
						hPicJson.put("hashValue",	noticeInfo.mNoticeHImgHash);
						hPicJson.put("screenDir",	2);//横屏
						
						picArray.put(hPicJson);
					}
					
					if ( noticeInfo.mNoticeVImgUrl.length() > 0 && noticeInfo.mNoticeVImgHash.length() > 0 )
					{
						/* 图片对象,竖屏 */
						JSONObject vPicJson = new JSONObject();
						vPicJson.put("picUrl",		noticeInfo.mNoticeVImgUrl);
						vPicJson.put("hashValue",	noticeInfo.mNoticeVImgHash);
						vPicJson.put("screenDir",	1);//竖屏
						
						picArray.put(vPicJson);
					}
					
					
					noticeJson.put("picUrlList",picArray);
				}
				
				noticeArray.put(noticeJson);
				
				/* 把针对这个公告的数据放到数组中 */
			}
			
			 //将Json数组添加到公告列表Json对象中
			noticeListJson.put("list", noticeArray);
			
			//通过notice数据的列表获取数据
			noticeDataStr = noticeListJson.toString();
			
		} catch (JSONException e) {
			MLog.w("Change to json string error");
		}
		
		// The count logged is the number of records read, even when JSON building failed and the
		// data is empty.
		MLog.i("Got notice data,count:" + noticeInfos.size() + " data:" + noticeDataStr); 
		return noticeDataStr;
	}
	
	
	/* 通过公告ID获取图片信息 */
	public static String getNoticePictureInfo(String msgid){
		/* 第一个获取到的数据 */
		NoticeDBModel model = new NoticeDBModel();
		// When several records share the msgid, only the first one returned is used.
		Vector<NoticeInfo> noticeInfos = model.getNoticeRecordByMsgId(msgid, eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL);
		
		/* 如果不为空，并且内容类别是图片，则构建图片列表 */
		if ( noticeInfos.size() > 0 )
		{
			NoticeInfo noticeInfo = noticeInfos.get(0);
			// A notice that is not an image, like a missing record, falls through to the
			// empty-string return.
			if ( noticeInfo.mNoticeContentType == eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_IMAGE)
			{
				/* 返回的图片Json */
				JSONObject picJson = new JSONObject();
				
				// Uses the same orientation and screenDir rules as getNoticeData; if a put fails,
				// picUrlList is never set and the returned text is "{}".
				try {
					/* 图片列表数据,包含横屏和竖屏 */
					JSONArray picArray = new JSONArray();
					
					if ( noticeInfo.mNoticeHImgUrl.length() > 0 && noticeInfo.mNoticeHImgHash.length() > 0 )
					{
						/* 图片对象,横屏 */
						JSONObject hPicJson = new JSONObject();
						hPicJson.put("picUrl",		noticeInfo.mNoticeHImgUrl);
						hPicJson.put("hashValue",	noticeInfo.mNoticeHImgHash);
						hPicJson.put("screenDir",	2);//横屏
						
						picArray.put(hPicJson);
					}
					
					if ( noticeInfo.mNoticeVImgUrl.length() > 0 && noticeInfo.mNoticeVImgHash.length() > 0 )
					{
						/* 图片对象,竖屏 */
						JSONObject vPicJson = new JSONObject();
						vPicJson.put("picUrl",		noticeInfo.mNoticeVImgUrl);
						vPicJson.put("hashValue",	noticeInfo.mNoticeVImgHash);
						vPicJson.put("screenDir",	1);//竖屏
						
						picArray.put(vPicJson);
					}
					
					picJson.put("picUrlList",picArray);
				}
				catch (JSONException e) 
				{
					MLog.w("Change to json string error");
				}
				
				return picJson.toString();
			}
		}
		
		/* 未找到图片时返回空字符串 */
		return "";
	}

}
