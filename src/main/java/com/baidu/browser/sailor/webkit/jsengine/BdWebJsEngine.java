/*
 * Injects a JavaScript client into one web view's page and calls page functions by loading
 * javascript: URLs into that view. The client script defines window.FlyflowJsClient once, replaces
 * history.back, forward and go, and listens for link clicks in the capture phase, reporting each
 * event as a console line. Later calls such as findNextPage, preloadClicked and preloadFinished
 * are built by runJavaScriptMethodWithParams, which wraps them in a typeof check and a try/catch.
 * Every script goes through run, which drops it once the view is destroyed. The client itself is
 * injected only while a WebJsClient is set.
 */
package com.baidu.browser.sailor.webkit.jsengine;

import com.baidu.browser.sailor.webkit.adapter.BdWebView;

import unnamed.WebJsClient;

/**
 * Runs the browser's JS client inside one web view's page. The client reports back through
 * console messages "FLYFLOW-JSI:action:param", which the chrome client hands to the WebJsClient:
 * it routes the page's history calls to the web pool, reports link clicks and finds the page's
 * "next page" link for preloading. Read-mode calls go to the functions the read-mode scripts
 * define, when a page has them.
 */
public class BdWebJsEngine {

    /**
     * The guard on window.FlyflowJsClient makes a repeated run a no-op. history.go parses its
     * argument with parseInt and falls back to 0, so go() or go('x') reports onReload, while
     * go('-1') reports onGo with -1. Clicks are reported only for http(s) links with no target or
     * _self. findNext prefers an a or link element with rel=next, then the first anchor whose
     * whitespace-stripped text matches a fixed list of labels, and returns null unless the href is
     * http(s). mark recolours every anchor whose href equals the URL exactly.
     */
    private static final String CLIENT_SCRIPT = "(function(){"
            + "if(window.FlyflowJsClient){return;}"
            + "function send(a,p){console.log('FLYFLOW-JSI:'+a+':'+(p==null?'':p));}"
            + "function linkOf(e){while(e&&e.tagName!='A'){e=e.parentNode;}return e;}"
            + "function findNext(){"
            + "var l=document.querySelector('a[rel~=next],link[rel~=next]');"
            + "if(!l){var as=document.getElementsByTagName('a');"
            + "for(var i=0;i<as.length;i++){var t=(as[i].textContent||'').replace(/\\s+/g,'');"
            + "if(/^(\\u4e0b\\u4e00\\u9875|\\u4e0b\\u9875|next|nextpage|>|>>)$/i.test(t)){l=as[i];break;}}}"
            + "return l&&l.href&&/^https?:/.test(l.href)?l:null;}"
            + "function mark(u,c){var as=document.getElementsByTagName('a');"
            + "for(var i=0;i<as.length;i++){if(as[i].href==u){as[i].style.color=c;}}}"
            + "window.FlyflowJsClient={"
            + "findNextPage:function(){var l=findNext();if(l){send('onPreloadParserFinished',l.href);}},"
            + "preloadClicked:function(u){mark(u,'#551a8b');},"
            + "preloadFinished:function(u){mark(u,'#008000');}};"
            + "history.back=function(){send('onGoBack');};"
            + "history.forward=function(){send('onGoForward');};"
            + "history.go=function(n){n=parseInt(n,10)||0;if(n==0){send('onReload');}else{send('onGo',n);}};"
            + "document.addEventListener('click',function(e){var a=linkOf(e.target);"
            + "if(a&&a.href&&/^https?:/.test(a.href)&&(!a.target||a.target=='_self')){send('onClick',a.href);}},true);"
            + "send('onWebJsClientFinished');"
            + "})();";

    private final BdWebView webView;
    /**
     * While this is null, the two client methods below inject nothing, but the preload-marking and
     * read-mode calls still run.
     */
    private WebJsClient webJsClient;

    public BdWebJsEngine(BdWebView webView) {
        this.webView = webView;
    }

    public WebJsClient getWebJsClient() {
        return webJsClient;
    }

    public void setWebJsClient(WebJsClient client) {
        webJsClient = client;
    }

    /**
     * Puts the JS client into the page; a page that already has it keeps it.
     */
    public void runWebJsClientJavaScript() {
        // With no client set, the console messages the script sends are not handed to anything, so
        // the script is not injected.
        if (webJsClient != null) {
            run(CLIENT_SCRIPT);
        }
    }

    /**
     * Asks the page's JS client for the next page's link.
     */
    public void runWebJsClientPreloadJavaScript() {
        if (webJsClient != null) {
            // Injected first so FlyflowJsClient exists on the current page before findNextPage is
            // called on it.
            run(CLIENT_SCRIPT);
            runJavaScriptMethodWithParams("FlyflowJsClient.findNextPage", new String[0]);
        }
    }

    public void runPreloadClickedJS(String url) {
        // Sent even without a client. On a page lacking FlyflowJsClient the typeof check makes
        // this do nothing; otherwise links to url turn purple (#551a8b), and preloadFinished turns
        // them green.
        runJavaScriptMethodWithParams("FlyflowJsClient.preloadClicked", new String[] {url});
    }

    public void runPreloadFinishJS(String url) {
        runJavaScriptMethodWithParams("FlyflowJsClient.preloadFinished", new String[] {url});
    }

    public void runReadModeAutoLoadPageJS() {
        runJavaScriptMethod("readModeAutoLoadPage");
    }

    public void runReadModeReLoadJS() {
        runJavaScriptMethod("readModeReload");
    }

    public void runReadModeExitJS() {
        runJavaScriptMethod("readModeExit");
    }

    public void runReadModeScrollToBottomDetectedJS() {
        runJavaScriptMethod("readModeScrollToBottomDetected");
    }

    public void runReadModeScrollToTopDetectedJS() {
        runJavaScriptMethod("readModeScrollToTopDetected");
    }

    public void runReadModeCanRemovePagesJS() {
        runJavaScriptMethod("readModeCanRemovePages");
    }

    /**
     * Calls the page function of that name, when the page defines it.
     */
    public void runJavaScriptMethod(String method) {
        runJavaScriptMethodWithParams(method, new String[0]);
    }

    /**
     * Builds one statement. For example, method f with params {"a'b", null} gives try{if(typeof
     * f=='function'){f('a\'b',null);}}catch(e){}, so a missing function or an error thrown in the
     * page is swallowed. The name goes in as written and must be a JS expression; a null or empty
     * name sends nothing.
     */
    public void runJavaScriptMethodWithParams(String method, String[] params) {
        if (method == null || method.length() == 0) {
            return;
        }
        StringBuilder call = new StringBuilder();
        call.append("try{if(typeof ").append(method).append("=='function'){")
                .append(method).append('(');
        for (int i = 0; i < params.length; i++) {
            if (i > 0) {
                call.append(',');
            }
            call.append(quote(params[i]));
        }
        call.append(");}}catch(e){}");
        run(call.toString());
    }

    /**
     * Scripts for a destroyed view are dropped. Otherwise the text is loaded as a javascript: URL,
     * so no result comes back to Java.
     */
    private void run(String script) {
        if (webView.isDestroyed()) {
            return;
        }
        webView.loadUrl("javascript:" + script);
    }

    private static String quote(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }
}
