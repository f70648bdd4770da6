/*
 * Builds the load-state views the ILoadViewFactory contract asks for. LoadMoreHelper supplies a
 * text footer for paging. LoadViewHelper supplies full-area loading, error and empty layouts that
 * VaryViewHelper shows in place of the content view. Each helper needs init before any show
 * method, because init creates the footer or VaryViewHelper those methods use. The refresh
 * listener handed to init is attached only in states where a tap should retry, and dip2px turns
 * the dp sizes into pixels.
 */
package com.aldemex.msedu.component;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.shizhefei.mvc.ILoadViewFactory;
import com.shizhefei.view.vary.VaryViewHelper;
import com.aldemex.msedu.R;

public class DynamicLoadViewFactory implements ILoadViewFactory {

    /**
     * A new helper comes back on every call, so each list keeps its own footer state.
     */
    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreHelper();
    }

    @Override
    public ILoadView madeLoadView() {
        return new LoadViewHelper();
    }


    private static class LoadMoreHelper implements ILoadMoreView{
        /**
         * Set by init; the show methods dereference it, so calling one earlier throws
         * NullPointerException.
         */
        protected TextView footView;
        protected View.OnClickListener onClickRefreshListener;

        /**
         * The footer is a gray centered TextView with 16dp top and bottom padding, added through
         * the adder. It starts in the normal state, so it is tappable at once.
         */
        @Override
        public void init(FootViewAdder footViewAdder, View.OnClickListener onClickRefreshListener) {
            Context context = footViewAdder.getContentView().getContext();
            TextView footView = new TextView(context);
            footView.setTextColor(Color.GRAY);
            footView.setPadding(0, DynamicLoadViewFactory.dip2px(context, 16), 0, DynamicLoadViewFactory.dip2px(context, 16));
            footView.setGravity(Gravity.CENTER);
            footViewAdder.addFootView(footView);
            this.footView = footView;
            this.onClickRefreshListener = onClickRefreshListener;
            //默认
            showNormal();
        }

        /**
         * Normal and fail keep the refresh listener so a tap reloads; loading and no-more remove
         * it so taps cannot fire extra requests.
         */
        @Override
        public void showNormal() {
            footView.setText(R.string.msedu_dynamic_loadmore_normal);
            footView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showLoading() {
            footView.setText(R.string.msedu_dynamic_loadmore_loading);
            footView.setOnClickListener(null);
        }

        @Override
        public void showFail(Exception e) {
            footView.setText(R.string.msedu_dynamic_loadmore_error);
            footView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showNomore() {
            footView.setText(R.string.msedu_dynamic_loadmore_nomore);
            footView.setOnClickListener(null);
        }


    }

    /**
     * Covers the whole content area; it creates a fresh layout on every show call and delegates
     * swapping to the VaryViewHelper made in init.
     */
    private static class LoadViewHelper implements ILoadView{
        private VaryViewHelper helper;
        private Context context;
        private View.OnClickListener onClickRefreshListener;

        @Override
        public void init(View contentView, View.OnClickListener onClickRefreshListener) {
            // The application context is kept only for the Toast in tipFail; the layouts are built
            // from helper.getContext() instead.
            this.context = contentView.getContext().getApplicationContext();
            this.onClickRefreshListener = onClickRefreshListener;
            helper = new VaryViewHelper(contentView);
        }

        @Override
        public void restore() {
            this.helper.restoreView();
        }

        @Override
        public void showLoading() {
            // Builds a centered ProgressBar with its label 12dp below it, anew on each call rather
            // than reusing an earlier view.
            Context context = helper.getContext();
            LinearLayout viewLoading = new LinearLayout(context);
            viewLoading.setOrientation(LinearLayout.VERTICAL);
            viewLoading.setGravity(Gravity.CENTER);
            viewLoading.addView(new ProgressBar(context));
            TextView tv = new TextView(context);
            tv.setText(R.string.msedu_dynamic_load_loading);
            tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, dip2px(context, 12), 0, 0);
            viewLoading.addView(tv, lp);
            helper.showLayout(viewLoading);
        }

        /**
         * Only shows a short toast and leaves the current layout as it is, unlike showFail, which
         * replaces the content.
         */
        @Override
        public void tipFail(Exception e) {
            Toast.makeText(context, R.string.msedu_dynamic_load_error, Toast.LENGTH_SHORT).show();
        }

        /**
         * The image and the label both carry the refresh listener, so tapping either one retries.
         * The 40dp left padding shifts only the image.
         */
        @Override
        public void showFail(Exception e) {
            Context context = helper.getContext();
            LinearLayout  viewNetworkTimeout = new LinearLayout(context);
            viewNetworkTimeout.setOrientation(LinearLayout.VERTICAL);
            viewNetworkTimeout.setGravity(Gravity.CENTER);

            ImageView networkTimeout = new ImageView(context);
            networkTimeout.setImageResource(R.drawable.icon_network_timeout);
            networkTimeout.setPadding(dip2px(context, 40), 0, 0, 0);
            networkTimeout.setOnClickListener(onClickRefreshListener);
            viewNetworkTimeout.addView(networkTimeout);

            TextView tv = new TextView(context);
            tv.setText(R.string.msedu_dynamic_load_error);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            // Color.parseColor reads eight hex digits as AARRGGBB, so the leading 99 makes the
            // text partly transparent.
            tv.setTextColor(Color.parseColor("#990F1C33"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, dip2px(context, 20), 0, 0);
            tv.setOnClickListener(onClickRefreshListener);

            viewNetworkTimeout.addView(tv,lp);
            helper.showLayout(viewNetworkTimeout);
        }

        /**
         * Same structure as showFail, but with the empty icon and text and no image padding;
         * tapping the icon or the label also reloads.
         */
        @Override
        public void showEmpty() {
            Context context = helper.getContext();
            LinearLayout viewNetworkTimeout = new LinearLayout(context);
            viewNetworkTimeout.setOrientation(LinearLayout.VERTICAL);
            viewNetworkTimeout.setGravity(Gravity.CENTER);

            ImageView emptyView = new ImageView(context);
            emptyView.setImageResource(R.drawable.icon_content_empty);
            emptyView.setOnClickListener(onClickRefreshListener);
            viewNetworkTimeout.addView(emptyView);

            TextView tv = new TextView(context);
            tv.setText(R.string.msedu_dynamic_load_empty);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            tv.setTextColor(Color.parseColor("#990F1C33"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, dip2px(context, 20), 0, 0);
            tv.setOnClickListener(onClickRefreshListener);

            viewNetworkTimeout.addView(tv,lp);
            helper.showLayout(viewNetworkTimeout);
        }
    }

    /**
     * Multiplies dp by the display density and adds 0.5 before truncating, which rounds to
     * nearest. For example, 20dp at density 1.33 is 26.6, plus 0.5 is 27.1, giving 27 rather than
     * the truncated 26.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
