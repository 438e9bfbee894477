/*
 * Shows one of two bundled HTML pages, instructions or product, in a WebView, and lets the menu
 * view flip between them. onCreate binds the views, reads the default locale, configures the
 * WebView, then loads the page that clickType selects. onViewClicked either finishes on back or
 * toggles clickType and reloads. onDestroy tears the WebView down.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;

import java.util.Locale;

public class InstructionsActivity extends BaseActivity {

    /**
     * 0 selects the instructions page and 1 selects the product page.
     */
    private int clickType=0;
    ImageButton ibBack;
    TextView tvTitle;
    WebView webView;
    TextView ibMenu;
    private String language;
    private String country;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions2);
        ButterKnife.inject(this);
        // Language and country are captured once here and reused for every page load in
        // showDirectionOrProduct.
        Locale locale=Locale.getDefault();
        language = locale.getLanguage();
        country=locale.getCountry();
        Log.e("TEST","======语言language="+language+"======国家country="+country);
        initWebView();
        initView();
    }

    /**
     * Runs before initView because initView loads a page at once, so the settings must already be
     * in place.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());

    }

    private void initView() {
        ibBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        ibMenu.setVisibility(View.VISIBLE);
        showDirectionOrProduct();
    }

    private void showDirectionOrProduct() {

        // The title names the page being shown and the menu label names the other page. For
        // example, with clickType 0 the title says instructions and the menu says product, and a
        // default locale of en/US loads direction.html?language=en&country=US.
        if(clickType==0){
            tvTitle.setText(R.string.instructions);
            ibMenu.setText(R.string.product);
            String url="file:///android_asset/html/direction.html?language="+language+"&country="+country;
            webView.loadUrl(url);
        }else {
            tvTitle.setText(R.string.product);
            ibMenu.setText(R.string.instructions);
            String url="file:///android_asset/html/product.html?language="+language+"&country="+country;
            webView.loadUrl(url);
        }
    }


    public void onViewClicked(View view) {
        if (view.getId() == R.id.ib_back) {
            finish();
        }else if(view.getId()==R.id.ib_menu){
            // Toggles between the two pages; the reload below then swaps the title and menu
            // labels.
            clickType=clickType==0?1:0;
            showDirectionOrProduct();
        }
    }

    public static void startAct(Context context) {
        context.startActivity(new Intent(context, InstructionsActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Blank content is loaded and the view is detached from its parent before destroy. The
            // field is then nulled so later code sees no WebView.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
