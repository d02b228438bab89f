package com.briletia.passiontimerscoped.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.briletia.passiontimerscoped.R;
import droom.daro.a.quickbutton.QuickButtonPlugin;

public class DictionaryActivity extends AppCompatActivity {
    // ① WebView 생성
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        Intent intent = getIntent();
        // ② WebView 설정
        webView = (WebView) findViewById(R.id.wv_dictionary);
        WebSettings webSettings = webView.getSettings();
        //⑨ 자바 스크립트 사용하게 적용
        webSettings.setJavaScriptEnabled(true);
        // ③ WebViewClient 지정
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // The client set on line 32 is replaced by the one below right after this call, so the
        // page finishing this load is seen by the overriding onPageFinished.
        webView.loadUrl(intent.getStringExtra("dict_url"));
        // ④ WebViewClient 클래스를 상속 받아 새로 정의
        //    웹뷰에서 여러가지 이벤트를 처리하기 위한 메소드들이 들어 있다.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(
                    WebView view,
                    String url
            ) {
                Log.d("DictionaryActivity", "onPageFinished: url : " + url);
                // 페이지 로딩이 완료 되었을 때 호출 된다.
                if (url.contains("https://m.naver.com/")) {
                    webView.loadUrl("https://dict.naver.com/");
                }else if(url.contains("https://m.daum.net/?nil_top=mobile")){
                    webView.loadUrl("https://dic.daum.net/index.do?dic=all&q=");
                }
            }
        });
    }
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // home button 이 눌린 경우
        QuickButtonPlugin.channel.invokeMethod("stopStudy", null);
        finish();
    }
}
