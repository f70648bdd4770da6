/*
 * Lets the user pick a meeting place from a list fetched from the server, and returns the chosen
 * name and id to the caller as an activity result. init shows any address passed in, then requests
 * the list. setAddressData flattens that list into one adapter list. Taps on rows come back
 * through addressClick, which stores the name as the text view's text and the id as its tag.
 * Finishing is allowed only once a tag is set, and both close and finish run 80 ms later through
 * the shared handler, whose pending callbacks are dropped in onDestroy.
 */
package com.aldemex.msedu.ui.activity.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldemex.msedu.R;
import com.aldemex.msedu.component.base.BaseActivity;
import com.aldemex.msedu.model.bean.response.MeetingAddressBean;
import com.aldemex.msedu.model.bean.response.MeetingAddressNewBean;
import com.aldemex.msedu.model.http2.api.RetrofitUtil;
import com.aldemex.msedu.model.http2.api.observer.SimpleObserver;
import com.aldemex.msedu.ui.adapter.schedule.MeetingAddressAdapter;
import com.aldemex.msedu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MeetingAddressActivity extends BaseActivity implements MeetingAddressAdapter.AdapterListen {
  /**
   * Runs the delayed close and result runnables; its queue is cleared in onDestroy so neither runs
   * on a destroyed activity.
   */
  private Handler mHandler =new Handler();

  @BindView(R.id.btn_close)
  ImageView mBtnClose;
  @BindView(R.id.tv_finish)
  TextView mTvFinish;
  @BindView(R.id.et_address)
  TextView mEtAddress;
  @BindView(R.id.meeting_address_rv)
  RecyclerView meetingAddressRv;

  @Override
  protected void init(Bundle savedInstanceState) {
    if (getIntent() == null) {
      return;
    }
    // A prefilled address sets only the text, not the tag, so the user must still pick a row
    // before finish is accepted.
    String address = getIntent().getStringExtra("meeting_address");
    if (!TextUtils.isEmpty(address)) {
      mEtAddress.setText(address);
    }
    meetingAddressRv.setLayoutManager(new LinearLayoutManager(this));
    getMeetingAddress();
  }

  @Override
  protected void onDestroy() {
    // Drops both delayed runnables if the activity is destroyed within the 80 ms window, so
    // setResult and finish never run afterwards.
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  protected int getLayoutID() {
    return R.layout.activity_schedule_metting_address;
  }

  @OnClick({R.id.btn_close, R.id.tv_finish})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_close:
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            MeetingAddressActivity.this.finish();
          }
        },80);

        break;
      case R.id.tv_finish:
        // The tag holds the chosen space id and is set only in addressClick, so a null or empty
        // tag means nothing has been picked from the list.
        if (mEtAddress.getTag() == null || TextUtils.isEmpty(mEtAddress.getTag().toString())) {
          ToastUtil.showLongToast(getString(R.string.msedu_address_can_not_empty));
          return;
        }
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Both values are read when the runnable fires, 80 ms after the click, so they reflect
            // the view's state at that moment.
            bundle.putString("meeting_address", mEtAddress.getText().toString());
            bundle.putString("meeting_address_id", mEtAddress.getTag().toString());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
          }
        },80);
        break;
    }
  }

  @Override
  public void addressClick(MeetingAddressBean meetingAddressBean) {
    // The text is what the user sees and is returned as meeting_address; the tag carries the id
    // returned as meeting_address_id.
    mEtAddress.setText(meetingAddressBean.getSpaceName());
    mEtAddress.setTag(meetingAddressBean.getSpaceId());
  }

  public static Intent getIntent(Context context) {
    return new Intent(context, MeetingAddressActivity.class);
  }

  private void getMeetingAddress() {
    RetrofitUtil.getInstance().getMeetingAddress(new SimpleObserver<List<MeetingAddressNewBean>>() {
      @Override
      protected void onSuccess(List<MeetingAddressNewBean> result) throws Exception {
        setAddressData(result);
      }

      // On failure nothing is shown and no adapter is set, so the list stays blank.
      @Override
      protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
      }
    });
  }

  private void setAddressData(List<MeetingAddressNewBean> meetingAddressNewBeans) {
    // A null response is treated as an empty list, which gives an adapter with no rows.
    if (meetingAddressNewBeans == null) {
      meetingAddressNewBeans = new ArrayList<>();
    }
    List<MeetingAddressBean> meetingAddressBeans = new ArrayList<>();
    // Each company becomes a row built from only its company name, followed by its own spaces; for
    // example, two companies with 2 and 3 spaces yield 7 rows in that order.
    for (MeetingAddressNewBean meeting : meetingAddressNewBeans) {
      meetingAddressBeans.add(new MeetingAddressBean(meeting.getCompanyName()));
      for (MeetingAddressBean addressBean : meeting.getSpaceInfos()) {
        meetingAddressBeans.add(addressBean);
      }
    }
    meetingAddressRv.setAdapter(new MeetingAddressAdapter(meetingAddressBeans, this));
  }
}
