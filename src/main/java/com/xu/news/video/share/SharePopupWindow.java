/*
 * Shows a popup grid of apps that can receive shared content and shares the given text through the
 * one the user taps. The constructor gets share targets from ShareAppResolver, binds them through
 * AppInfoAdapter, sizes the grid so the items fall into at most three rows, and wires the click
 * handlers. A tap on the entry with package com.facebook.katana goes through FacebookManager. A
 * tap on any other entry logs an analytics event with the app's label and launches that app's
 * activity with the text. Either path, and the close button, dismisses the popup.
 */
package com.xu.news.video.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.xu.news.video.R;
import com.xu.news.video.utils.FacebookManager;

import java.util.List;

public class SharePopupWindow extends PopupWindow {
    private static final int APP_SIZE = 8;
    private View mMenuView;
    /**
     * Only used to query share targets; the intent that is actually launched is built fresh on
     * each click.
     */
    private Intent shareIntent;
    private GridView mGridView;
    private AppInfoAdapter mAdapter;
    private TextView mTextViewClose;// 关闭
    /**
     * The same list backs the adapter and the click handler, so a position from the grid indexes
     * the tapped app directly.
     */
    private List<ShareAppInfo> mAppinfoList;

    public SharePopupWindow(final Activity context, final String shareText, final FirebaseAnalytics analytics) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.share_dialog, null);
        mGridView = (GridView) mMenuView.findViewById(R.id.sharePopupWindow_gridView);
        mTextViewClose = (TextView) mMenuView.findViewById(R.id.sharePopupWindow_close);

        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        mAppinfoList = ShareAppResolver.queryShareApps(context, shareIntent);

        //初始化AppInfoAdapter
        mAdapter = new AppInfoAdapter(context, mAppinfoList);
        mGridView.setAdapter(mAdapter);

        changeGridView(context);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ShareAppInfo appinfo = mAppinfoList.get(position);
                if (appinfo.getPackageName().equals("com.facebook.katana")) {
                    // This path shares shareText as a link through FacebookManager, and the
                    // success event is logged only when the SDK reports success.
                    FacebookManager.getInstance().share(
                            context,
                            shareText,
                            "",
                            new FacebookManager.ShareCallback() {
                                @Override
                                public void onShareSucceed() {
                                    Bundle b = new Bundle();
                                    analytics.logEvent("Home_NewsDetail_Share_Succeed", b);
                                }
                            });
                } else {
                    Bundle b = new Bundle();
                    b.putString("APP_NAME", appinfo.getLabel());
                    analytics.logEvent("Home_NewsDetail_Share_AppName", b);

                    // The intent names the tapped app's package and activity, so the text is sent
                    // to that exact activity rather than to any app that matches the intent.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setComponent(new ComponentName(appinfo.getPackageName(),
                            appinfo.getActivityName()));
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    context.startActivity(Intent.createChooser(intent, "share"));
                }
                // The popup closes right after either share path is launched, without waiting for
                // any result.
                dismiss();
            }
        });

        mTextViewClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置视图
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // Being focusable and outside-touchable, together with the background drawable set below,
        // lets a tap outside the popup dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 设置动画
        this.setAnimationStyle(R.style.circleDialog);
        // 设置背景色
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * 更改GridView
     */
    private void changeGridView(Context context) {
        // 获取GridView的拉伸列宽
        final int itemWidth = dip2px(context, 88); // 每个按钮宽
        // 获取每个列之间的宽度
        final int itemPadding = dip2px(context, 1);

        // (n + 2) / 3 is n / 3 rounded up and is used as the column count, so the items wrap into
        // at most three rows: 10 apps give 4 columns and rows of 4, 4 and 2, and an empty list
        // gives 0.
        int count = (mAppinfoList.size() + 2) / 3; // three rows
        // 设置GridView的参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (itemWidth + itemPadding) * count, LinearLayout.LayoutParams.MATCH_PARENT);
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth(itemWidth);
        mGridView.setHorizontalSpacing(itemPadding);
        // NO_STRETCH keeps every column at itemWidth, so the columns fill exactly the width
        // computed above.
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setNumColumns(count);
    }

    /**
     * 格式转换
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 1 dp at
        // density 1.5 gives 1.5 + 0.5 = 2.0, so 2 px, where plain truncation would give 1.
        return (int) (dipValue * scale + 0.5f);
    }
}
