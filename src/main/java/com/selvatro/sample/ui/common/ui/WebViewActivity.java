/*
 * Loads one URL into a WebView with JavaScript and DOM storage on, under a top bar titled from the
 * extras. A WebChromeClient drives a progress bar that hides at 100. Back is routed through the
 * WebView's history first, and the WebView is destroyed before the activity.
 */
package com.selvatro.sample.ui.common.ui;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvatro.sample.R;
import com.selvatro.sample.base.BaseActivity;
import com.selvatro.sample.base.BasePresenterImpl;
import com.selvatro.sample.base.IBasePresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * A web page under a top bar with its title. Extras: "extTitle", "extHtmlUrl" (the page loaded) and
 * "extType" (0, a web page, is the only type its opener passes). Links open inside the page; back
 * goes back through the pages visited before it closes the screen.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in init, which runs after setContentView.
     */
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.webview)
    WebView webView;

    /**
     * The layout must contain the topbar, progress_bar and webview ids.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web_view;
    }

    /**
     * This screen has no presenter or view contract, so both factories return null.
     */
    @Override
    public BasePresenterImpl createPresenter() {
        // No presenter: BaseActivity skips attach and detach.
        return null;
    }

    @Override
    public IBasePresenter createView() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void init() {
        QMUIStatusBarHelper.translucent(this, ContextCompat.getColor(mContext, R.color.bgColorWhite));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        // A missing extra falls back to the default given here.
        String extTitle = getIntent().getExtras().getString("extTitle", "");
        String extHtmlUrl = getIntent().getExtras().getString("extHtmlUrl", "");

        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        mTopBar.setTitle(extTitle);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows while loading and hides once a page reports 100.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(extHtmlUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; super handles back only when there is no
        // earlier page, and it closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before BaseActivity's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
