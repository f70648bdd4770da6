/*
 * Shows a meeting's attendees in three swipeable tabs, for joined, refused and not yet replied,
 * each titled with its count. The MeetingBean arrives as a serializable extra. requestData sorts
 * its attendees by status into a MeetingPartnerBean, and updateView then builds the tabs and one
 * MeetingPartnerFragment per tab from the same three lists. Tab order and fragment order must stay
 * aligned, because tab taps and page swipes drive each other by index. No network call is made;
 * all data comes from the intent.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.response.MeetingBean;
import com.aldemex.msedu.model.bean.response.MeetingPartnerBean;
import com.aldemex.msedu.ui.fragment.schedule.MeetingPartnerFragment;
import com.aldemex.msedu.ui.widget.TitleBarWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：会议成员页面
 */
@SuppressLint("Registered")
public class MeetingPartnerActivity extends BaseActivity {

  /**
   * Key under which getIntent stores, and processIntent reads, the whole serialized MeetingBean.
   */
  private static final String EXTRA_MEETING_ID = "meeting_id";

  private MeetingBean meetingBean;

  private TabLayout mTabLayout;
  private ViewPager mViewPager;
  private MeetingPartnerFragment mMeetingPartnerFragment;



  private MeetingPartnerBean mMeetingPartnerBean;
  /**
   * Filled in initTabLayout and reused by initViewPager for the page count, so the tabs must be
   * built first.
   */
  String[] tabArray;

  @Override
  protected int getLayoutID() {
    return R.layout.activity_meeting_partner;
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    processIntent();
    initView();
  }

  private void initView() {
    mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
    mViewPager = (ViewPager) findViewById(R.id.vp_partner);
    initToolbar();
    requestData();
  }

  public void requestData() {
    // Each call builds a fresh bean; attendees are sorted only by their status field.
    mMeetingPartnerBean = new MeetingPartnerBean();
    List<MeetingPartnerBean.InitBean> init = new ArrayList<>();
    List<MeetingPartnerBean.InitBean> attend = new ArrayList<>();
    List<MeetingPartnerBean.InitBean> notAttend = new ArrayList<>();

      for (MeetingBean.Attens user : meetingBean.getAttends()){
          MeetingPartnerBean.InitBean initBean = new MeetingPartnerBean.InitBean();
          initBean.setUserId(user.getAttendId());
          initBean.setUserName(user.getUserName());
          initBean.setUserAttribute(user.getOrgName());
          // Status -1 goes to notAttend (refused tab), 1 goes to attend (joined tab), and every
          // other value goes to init (no-reply tab); for example, statuses 1, -1, 0, 1 give tab
          // counts 2, 1 and 1.
          if(user.getStatus() == -1){
              notAttend.add(initBean);
          }else if(user.getStatus() == 1){
              attend.add(initBean);
          }else{
              init.add(initBean);
          }
      }

    mMeetingPartnerBean.setInit(init);
    mMeetingPartnerBean.setAttend(attend);
    mMeetingPartnerBean.setNotAttend(notAttend);

      updateView();
  }

  private void updateView() {
    // Skips building when requestData has not yet produced the bean.
    if (mMeetingPartnerBean == null) return;
    initTabLayout();
    initViewPager();
  }

  private void initToolbar() {
    TitleBarWidget.injectActivity(this)
        .setBackground(android.R.color.white)
        .setTitle(R.string.msedu_partner, getResources().getColor(R.color.common_text_gray))
        .setBackButton(R.drawable.icon_back);
    View fl_back = findViewById(R.id.iv_left_1);
    fl_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MeetingPartnerActivity.this.finish();
      }
    });
  }

  private void initTabLayout() {

    tabArray =
        new String[] { getResources().getString(R.string.msedu_join), getResources().getString(R.string.msedu_meeting_refuse_join), getResources().getString(R.string.msedu_none_reply) };
    // 设置TabLayout的模式
    mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    // 为TabLayout添加tab名称
    for (int i = 0; i < tabArray.length; i++) {
      if (i == 0) {
        // Each title is the label followed by the list size in parentheses, for example
        // "label(2)"; tab 0 counts attend, tab 1 notAttend and tab 2 init.
        mTabLayout.addTab(mTabLayout.newTab().setText(tabArray[0] + "(" + mMeetingPartnerBean.getAttend().size() + ")"));
      } else if (i == 1) {
        mTabLayout.addTab(mTabLayout.newTab().setText(tabArray[1] + "(" + mMeetingPartnerBean.getNotAttend().size() + ")"));
      } else {
        mTabLayout.addTab(mTabLayout.newTab().setText(tabArray[2] + "(" + mMeetingPartnerBean.getInit().size() + ")"));
      }
    }
    //默认选中第一个
    mTabLayout.getTabAt(0).select();
    // 为TabLayout添加tab的点击事件，切换ViewPager页面
    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        if (mViewPager != null) {
          // Tab taps move the pager, and the page listener added in initViewPager moves the tab on
          // swipe, keeping the two in step.
          mViewPager.setCurrentItem(tab.getPosition());
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  private void initViewPager() {
    // Needs mTabLayout already filled with tabs, which is why updateView calls initTabLayout
    // first.
    mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
    List<Fragment> mFragmentsList = new ArrayList<>();//装填fragment的容器对象
    for (int i = 0; i < tabArray.length; i++) {
      if (i == 0) {
        // Fragment order mirrors tab order: attend, then notAttend, then init.
        mFragmentsList.add(new MeetingPartnerFragment(mMeetingPartnerBean.getAttend()));
      } else if (i == 1) {
        mFragmentsList.add(new MeetingPartnerFragment(mMeetingPartnerBean.getNotAttend()));
      } else {
        mFragmentsList.add(new MeetingPartnerFragment(mMeetingPartnerBean.getInit()));
      }
    }

    ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentsList);
    mViewPager.setAdapter(viewPagerAdapter);
    mViewPager.setCurrentItem(0);
    // With only three pages, a limit of 3 keeps every page's fragment alive while swiping.
    mViewPager.setOffscreenPageLimit(3);
  }

  /**
   * Serves a fixed list of fragments built up front, where a page's position is its index in that
   * list.
   */
  private class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragList;

    ViewPagerAdapter(FragmentManager fm, List<Fragment> fragList) {
      super(fm);
      mFragList = fragList;
    }

    @Override
    public Fragment getItem(int position) {
      return mFragList.get(position);
    }

    @Override
    public int getCount() {
      return mFragList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
    }

  }

  private void processIntent() {
    // Reads the bean stored by getIntent(Context, MeetingBean); requestData walks its attendees,
    // so this must run before initView.
    meetingBean = (MeetingBean) getIntent().getSerializableExtra(EXTRA_MEETING_ID);
  }

  /**
   * Builds the launch intent; the bean is stored as a Serializable extra under EXTRA_MEETING_ID.
   */
  public static Intent getIntent(Context context, MeetingBean meetingBean) {
    Intent intent = new Intent(context, MeetingPartnerActivity.class);
    intent.putExtra(EXTRA_MEETING_ID, meetingBean);
    return intent;
  }

}
