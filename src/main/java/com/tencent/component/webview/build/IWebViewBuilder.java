/*
 * Declares the six build steps a builder implements and numbers them 0 to 5 in the order
 * WebViewDirector runs them, so layout is built before the WebView is created.
 */
package com.tencent.component.webview.build;

public interface IWebViewBuilder {

    int STEP_PRE_INIT = 0;
    int STEP_BUILD_LAYOUT = 1;
    int STEP_INIT_WEBVIEW = 2;
    int STEP_COMPOSE_VIEW = 3;
    int STEP_BUILD_WEBVIEW = 4;
    int STEP_LOAD_URL = 5;



    /**
     * Records a named timing value and returns the builder for chaining.
     */
    IWebViewBuilder trace(String key, long value);

    /**
     * 步骤一： 预加载插件
     */
    void preInitWebViewPlugin();

    /**
     * 步骤三：初始化WebView
     */
    void initWebView();

    /**
     * 步骤二：创建界面
     */
    void buildLayout();

    /**
     * 步骤四：设置布局到父视图中
     */
    void composeView();

    /**
     * 步骤五: 绑定WebView
     */
    void buildWebView();

    /**
     * 步骤六: 加载URL
     */
    void loadUrl();

}
