/*
 * Lists the installed activities that accept an ACTION_SEND of any MIME type and turns each one
 * into a ShareAppInfo with its package, activity, label and icon, keeping the order PackageManager
 * returns.
 */
package com.xu.news.video.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareAppResolver {

	/**
	 * The entries come from queryResolveInfos, which builds its own send intent; a null result
	 * from it makes this method return null rather than an empty list.
	 */
	public static ArrayList<ShareAppInfo> queryShareApps(Context context, Intent intent) {
		ArrayList<ShareAppInfo> mAppinfoList = new ArrayList<ShareAppInfo>();;
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resolveInfoList = queryResolveInfos(context);
		if (resolveInfoList == null) {
			return null;
		}

		for (ResolveInfo resolveInfo : resolveInfoList) {
			ShareAppInfo appinfo = new ShareAppInfo();
			appinfo.setPackageName(resolveInfo.activityInfo.packageName);
			appinfo.setActivityName(resolveInfo.activityInfo.name);
			// Labels and icons are loaded through PackageManager here, once per entry, so the
			// adapter can show them without further lookups.
			appinfo.setLabel(resolveInfo.loadLabel(pm).toString());
			appinfo.setIcon(resolveInfo.loadIcon(pm));

			mAppinfoList.add(appinfo);
		}

		return mAppinfoList;
	}

    /**
     *  查询可以接受分享的app的列表
     */
	public static List<ResolveInfo> queryResolveInfos(Context context) {
		List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();

		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		//接受所有类型的分享内容
		intent.setType("*/*");
		//根据app提供的intent PackageManager会列出所有可以处理这个intent的程序
		resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);

		return resolveInfos;
	}

}
