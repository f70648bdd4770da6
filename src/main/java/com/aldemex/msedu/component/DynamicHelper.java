/*
 * Fetches a shared web page with OkHttp and pulls a display title and a logo URL out of its HTML,
 * reporting either result on the UI thread. analyzeShareUrl sends an asynchronous GET. On a 200
 * response with a body, filterHtml strips HTML comments, then getWebTitle2 and getWebLogo scan
 * what is left with regexes. For one specific article host, getWebLogo first asks
 * getWechatShareLogo. Both success and failure hop to the activity's UI thread before the optional
 * callback runs.
 */
package com.aldemex.msedu.component;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.aldemex.msedu.App;
import com.aldemex.msedu.R;
import com.aldemex.msedu.utils.LogUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DynamicHelper {


    /**
     * The callback may be null; the request then still runs and only logs. A URL that OkHttp
     * cannot accept as http or https makes Request.Builder.url throw IllegalArgumentException on
     * the calling thread, before anything is enqueued.
     */
    public void analyzeShareUrl(Activity activity, String url, AnalyzeShareUrlCallBack callBack) {
        Uri uri = Uri.parse(url);
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(uri.toString())
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the request on an OkHttp worker thread, so both handlers below reach the
        // callback only through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                LogUtil.e("onFailure", e);
                if (callBack!=null){
                    activity.runOnUiThread(() -> callBack.failure());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 counts as success; any other code, even another 2xx, ends in
                // failure(). body().string() reads the whole page into memory and closes the body.
                if (response.code() == 200 && response.body() != null) {
                    String html = response.body().string();
                    // Comments go first so that commented-out title or link tags are never picked
                    // up by the later regexes.
                    html = filterHtml(html);

                    String title = getWebTitle2(html);
                    String logo = getWebLogo(uri, html);
                    LogUtil.d("onResponse title=" + title + ", logo=" + logo);
                    if (callBack!=null){
                        activity.runOnUiThread(() -> callBack.success(title,logo));
                    }
                } else {
                    LogUtil.e("onFailure,code=" + response.code());
                    // The body is closed here because this branch never reads it.
                    response.close();
                    if (callBack!=null){
                        activity.runOnUiThread(() -> callBack.failure());
                    }
                }
            }
        });
    }

    /**
     * DOTALL lets '.' cross newlines, so multi-line comments are removed. The reluctant '.*?'
     * stops at the first '-->', so '<!--a-->x<!--b-->' becomes 'x' rather than being swallowed
     * whole.
     */
    private String filterHtml(String htmlString) {
        String regex = "<!--.*?-->";
        Pattern p = Pattern.compile(regex, Pattern.DOTALL);
        Matcher m = p.matcher(htmlString);
        htmlString = m.replaceAll("");
        return htmlString;
    }

    private String getWebTitle(String html) {
        Context context = App.getAppContext();
        String title = context.getResources().getString(R.string.msedu_web_no_title);
        int start = html.indexOf("<title>");
        int end = html.indexOf("</title>");
        if (start != -1 && end != -1) {
            title = html.substring(start + "<title>".length(), end).trim();
        }
        return title;
    }

    /**
     * Falls back to the localized no-title string when nothing matches. The loop keeps
     * overwriting, so the last <title> element in the page wins. The first group absorbs
     * attributes, so '<title lang="en"> Home </title>' gives 'Home'.
     */
    private String getWebTitle2(String html) {
        Context context = App.getAppContext();
        String title = context.getResources().getString(R.string.msedu_web_no_title);
        Pattern pattern = Pattern.compile("<title(.*?)>(.*?)</title>", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(html);

        while (matcher.find()) {
            LogUtil.d("getWebTitle2 size=" + matcher.groupCount() + ", group2=" + matcher.group(2));
            title = matcher.group(2).trim();
        }
        return title;
    }

    /**
     * Resolution order is the host-specific script variable, then the link-tag patterns in array
     * order, then /favicon.ico at the page's scheme, host and port. The first pattern that has a
     * matching tag carrying an href wins.
     */
    private String getWebLogo(Uri uri, String html) {
        String path = null;

        //如果是微信文章
        if (uri.getHost() != null && uri.getHost().equalsIgnoreCase("mp.weixin.qq.com")) {
            path = getWechatShareLogo(uri, html);
            if (path != null)
                return path;
        }

        // These patterns are case-sensitive and need rel or type as the tag's first attribute in
        // double quotes, so '<link href="a.png" rel="icon">' is not matched.
        String[] regexs = new String[]{
                "<link rel=\"apple-touch-icon\".*?>",
                "<link rel=\"apple-touch-icon-precomposed\".*?>",
                "<link rel=\"shortcut icon\".*?>",
                "<link rel=\"icon\".*?>",
                "<link type=\"image/x-icon\".*?>"
        };

        for (String regex : regexs) {
            LogUtil.d("getWebLogo regex:" + regex);
            Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
            Matcher matcher = pattern.matcher(html);
            while (matcher.find()) {
                LogUtil.d("getWebLogo link: " + matcher.group());
                // href must have whitespace before it, and its closing quote must be followed by
                // whitespace or '>'. A '/>' straight after the quote therefore fails, and the loop
                // moves on to the next tag.
                Pattern hrefPattern = Pattern.compile("\\shref=\"(.*?)\"(\\s|>)");
                Matcher hrefMatcher = hrefPattern.matcher(matcher.group());
                if (hrefMatcher.find()) {
                    LogUtil.d("getWebLogo href: " + hrefMatcher.group(1));
                    path = hrefMatcher.group(1);

                    if (!path.startsWith("http://") && !path.startsWith("https://")) {
                        if (path.startsWith("//"))
                            path = "http:" + path;
                        else {
                            StringBuilder absolutePath = new StringBuilder();
                            absolutePath.append(uri.getScheme()).append("://").append(uri.getHost());
                            absolutePath.append(uri.getPort() == -1 ? "" : ":" + uri.getPort());
                            absolutePath.append(path.startsWith("/") ? "" : "/").append(path);
                            path = absolutePath.toString();
                        }
                    }

                    // Stops at this pattern's first usable tag; the check after the loop then
                    // skips all later patterns.
                    break;
                }
            }

            if (path != null)
                break;
        }

        if (path == null) {
            StringBuilder absolutePath = new StringBuilder();
            absolutePath.append(uri.getScheme()).append("://").append(uri.getHost());
            absolutePath.append(uri.getPort() == -1 ? "" : (":" + uri.getPort()));
            absolutePath.append("/").append("favicon.ico");
            path = absolutePath.toString();
        }
        LogUtil.d("getWebLogo path: " + path);
        return path;
    }

    /**
     * Needs exactly two spaces before '='. Greedy '(.*)' runs to the last '";' on that line, later
     * matches overwrite earlier ones, and the result is null when there is none.
     */
    private String getWechatShareLogo(Uri uri, String html) {
        String path = null;
        Pattern pattern = Pattern.compile("var cdn_url_1_1  = \"(.*)\";");
        Matcher matcher = pattern.matcher(html);
        while (matcher.find()) {
            LogUtil.d("getWechatShareLogo size=" + matcher.groupCount() + ", group1=" + matcher.group(1));
            path = matcher.group(1).trim();
        }
        return path;
    }

    /**
     * Implemented by callers; both methods are only invoked on the UI thread.
     */
    public interface AnalyzeShareUrlCallBack{
        void success(String title,String logoUrl);
        void failure();
    }
}
