/*
 * One page of the intro sequence: the "Introduec_index" argument picks the background, and index 2
 * also shows a tip and a shimmering button. That button opens HomeActivity and finishes the host
 * activity.
 */
package com.xu.news.video.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.widgets.BaseFragment;
import com.xu.news.video.R;
import com.xu.news.video.activity.HomeActivity;
import com.xu.news.video.widget.ShimmerTextView;

public class IntroduceFragment extends BaseFragment {
    @Override
    public void initView() {
        RelativeLayout ll = rootView.findViewById(R.id.ll_introduce);
        ShimmerTextView shiny = rootView.findViewById(R.id.bt_introduce_next);
        TextView tipsThree = rootView.findViewById(R.id.tv_introduce_three_tips);
        Bundle bundle = getArguments();
        // Without arguments no background is set and the layout defaults stay.
        if (bundle==null)return;
        // getInt returns 0 for a missing key, so a bundle without the index shows the first page;
        // other values match no case.
        switch (bundle.getInt("Introduec_index")){
            case 0:
                ll.setBackgroundResource(R.drawable.ic_introduce_01);
                break;
            case 1:
                ll.setBackgroundResource(R.drawable.ic_introduce_02);
                break;
            case 2:
                tipsThree.setVisibility(View.VISIBLE);
                shiny.setVisibility(View.VISIBLE);
                shiny.setText(R.string.text_experience);
                tipsThree.setText(R.string.text_start_read);
                ll.setBackgroundResource(R.drawable.ic_introduce_03);
                shiny.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeActivity.start(getActivity());
                        // Finishing the host activity keeps Back from returning to the intro.
                        IntroduceFragment.this.getActivity().finish();
                    }
                });
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_introduce;
    }

    @Override
    public void releaseResources() {

    }
}
