/*
 * Builds a help screen with three question pages and buttons that open other account screens. The
 * layout is loaded by name through ReflectResource. The view pager gets three FaqTableView pages
 * with query types "1", "2" and "3", and the tab switch view is bound to it with three labels in
 * the same order. The back, service, feedback and record buttons call
 * UserCenter$TransPluginActivity either to go back or to push another fragment. The userInfo
 * passed to the constructor sets the service URL and is handed on to both feedback fragments.
 */
package com.evbenia.layout.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.activity.UserCenter$TransPluginActivity;
import com.evbenia.layout.adapter.FaqPagerAdapter;
import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.widget.FaqTableView;
import com.evbenia.layout.widget.ViewPageSwitchView;
import com.evbenia.layout.widget.ViewPagerCompat;
import com.raldanor.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * 问题页
 */
public class AccountFaqFragment extends Fragment {
    /**
     * Root view set in onCreateView; every widget lookup in initView searches inside it, so it
     * must be assigned first.
     */
    private View mContentView;
    /**
     * Null when the no-argument constructor was used; only the service click checks it, the
     * feedback and record screens receive it as it is.
     */
    private UserInfo userInfo;

    private ImageView backButton;
    private ImageView serviceButton;
    private TextView feedbackButton;
    private TextView recordButton;
    private ViewPageSwitchView tabSwitchView;
    private ViewPagerCompat viewPager;

    /**
     * Public no-argument constructor, which Android uses to recreate fragments; it leaves userInfo
     * null.
     */
    public AccountFaqFragment() {
    }

    public AccountFaqFragment(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from ReflectResource by name, so the inflater and container are not
        // used.
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("evbenia_fragment_account_faq");

        // initView must run before the other steps, because initData and initListener use the
        // fields it fills and would throw NullPointerException without them.
        initView();
        initData();
        initListener();
        initCallBack();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initCallBack() {
    }

    private void initData() {
        // The list holds views, not fragments; page index i gets query type i+1, so page 0 asks
        // for type "1".
        ArrayList<FaqTableView> fragments = new ArrayList<>();
        FaqTableView faqView1 = new FaqTableView(getActivity());
        faqView1.setQueryType("1");
        FaqTableView faqView2 = new FaqTableView(getActivity());
        faqView2.setQueryType("2");
        FaqTableView faqView3 = new FaqTableView(getActivity());
        faqView3.setQueryType("3");

        fragments.add(faqView1);
        fragments.add(faqView2);
        fragments.add(faqView3);
        FaqPagerAdapter adapter = new FaqPagerAdapter(fragments);
        viewPager.setAdapter(adapter);
        // With only three pages, a limit of 4 (anything of 2 or more would do) keeps every page
        // attached once created instead of rebuilding it on swipe.
        viewPager.setOffscreenPageLimit(4);
        tabSwitchView.bindViewPager(viewPager);

        // Labels are given in page order, so label 1 heads the page with query type "1".
        tabSwitchView.initData(new String[]{
                ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_faq_question_lable_1"),
                ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_faq_question_lable_2"),
                ReflectResource.getInstance(getActivity()).getString("evbenia_layout_account_faq_question_lable_3")
        });

        tabSwitchView.refreshText(new int[]{
                ReflectResource.getInstance(getActivity()).getColor("evbenia_gray_666666"),
                ReflectResource.getInstance(getActivity()).getColor("evbenia_gray_cccccc")
        });
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be UserCenter$TransPluginActivity; any other host makes this cast
                // throw ClassCastException.
                UserCenter$TransPluginActivity mainActivity = (UserCenter$TransPluginActivity) getActivity();
                mainActivity.goChildFragmentBack();
            }
        });

        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default service page, used when userInfo is null or its customer-service URL is
                // null or empty.
                String url = "https://support.example/service";
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getCustomerServiceUrl())) {
                    url = userInfo.getCustomerServiceUrl();
                }
                // The chosen URL opens in a WebFragment2 pushed as a child screen, so going back
                // returns here.
                WebFragment2 webFragment = new WebFragment2(url);
                UserCenter$TransPluginActivity mainActivity = (UserCenter$TransPluginActivity) getActivity();
                mainActivity.goChildFragmentForword(webFragment);
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same userInfo, which may be null, to the feedback form.
                AccountFeedbackFragment feedbackFragment = new AccountFeedbackFragment(userInfo);
                UserCenter$TransPluginActivity mainActivity = (UserCenter$TransPluginActivity) getActivity();
                mainActivity.goChildFragmentForword(feedbackFragment);
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackListFragment feedbackListFragment = new FeedbackListFragment(userInfo);
                UserCenter$TransPluginActivity mainActivity = (UserCenter$TransPluginActivity) getActivity();
                mainActivity.goChildFragmentForword(feedbackListFragment);
            }
        });

        // All three selection callbacks do nothing; switching tabs needs no work beyond what the
        // pager does.
        tabSwitchView.setClickCallBack(new ViewPageSwitchView.OnViewPageSelectChange() {
            @Override
            public void onPageSelected1() {
            }

            @Override
            public void onPageSelected2() {
            }

            @Override
            public void onPageSelected3() {
            }
        });

    }

    private void initView() {
        // Each widget is found by its resource name inside mContentView, and each cast must match
        // the widget type in that layout.
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_faq_home_img_back");
        serviceButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_faq_home_img_service");
        feedbackButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_tv_faq_home_feedback");
        recordButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_tv_faq_home_record");

        tabSwitchView = (ViewPageSwitchView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_viewpage_switchview_three");
        viewPager = (ViewPagerCompat) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView, "evbenia_tv_faq_home_viewpager");
    }
}
