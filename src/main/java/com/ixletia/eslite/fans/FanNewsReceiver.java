/*
 * Fetches one page of fan-page posts as JSON from GlobalConstant.READ_FANS_URL and turns it into a
 * list of FanNews. The no-argument update builds the content path and adds an encoded author_url
 * query when AppHelper reports a filter list. It then hands the path to update(String), which
 * downloads through getJson, records the page's next and previous links and fills the list. Each
 * call overwrites fanNewsArray, next and previous, so getNext and getPrevious describe the most
 * recent page.
 */
package com.ixletia.eslite.fans;

import android.content.Context;

import com.github.kevinsawicki.http.HttpRequest;
import com.ixletia.eslite.AppHelper;
import com.ixletia.eslite.GlobalConstant;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//處理粉絲頁資料來源(網址與Json解析)
public class FanNewsReceiver
{

    private final Context context;
    public ArrayList<FanNews> fanNewsArray;
    public HttpRequest mHttpRequest;
    public String next;
    String previous;
    final String siteUrl = GlobalConstant.READ_FANS_URL;
    String lastestFans = "api/v1/reader/content/";
    String queryStr = "?author_url=";

    public FanNewsReceiver(Context ctxt)
    {
        context = ctxt;
    }

    public String getPrevious()
    {
        return previous;
    }

    public String getNext()
    {
        return next;
    }

    public ArrayList<FanNews> update() throws Exception
    {
        String target;
        if (AppHelper.containFilterList(context)){
            String filterStr = AppHelper.getFilterList(context);
            // The filter string is URL-encoded so spaces or ampersands stay inside the query
            // value; for example "a b" becomes "a+b".
            target = lastestFans + queryStr + URLEncoder.encode(filterStr, "UTF-8");
        } else {
            target = lastestFans;
        }
        return update(target);
    }

    public ArrayList<FanNews> update(String target) throws Exception
    {

        String jsonTxt = getJson(siteUrl + target);
        JSONObject json = new JSONObject(jsonTxt);
        JSONObject metaJson = json.getJSONObject("meta");
        int numNews = metaJson.getInt("total_count");

        int limit = metaJson.getInt("limit");
        previous = metaJson.getString("previous");
        next = metaJson.getString("next");

        // org.json returns the text "null" for a JSON null, so both links are turned into Java
        // null; a null from getNext means there is no further page.
        if (next.equals("null")) next = null;
        if (previous.equals("null")) previous = null;

        // Only the list's starting capacity is capped: with total_count 230 and limit 20 it starts
        // at 20, and more objects would still be added.
        if (numNews > limit) numNews = limit;
        fanNewsArray = new ArrayList<FanNews>(numNews);
        JSONArray newsArrayJson = json.getJSONArray("objects");

        for (int i = 0; i < newsArrayJson.length(); i++)
        {
            FanNews tempFanNews = new FanNews();
            JSONObject tmpJO = newsArrayJson.getJSONObject(i);
            tempFanNews.author_image_url = tmpJO.getString("author_image_url");
            tempFanNews.author_name = tmpJO.getString("author_name");
            tempFanNews.author_url = tmpJO.getString("author_url");
            tempFanNews.created_time = tmpJO.getString("created_time");
            tempFanNews.id = tmpJO.getString("id");
            tempFanNews.image_url = tmpJO.getString("image_url");

            if (tempFanNews.image_url.isEmpty()) {
                tempFanNews.photoExist = false;
            } else {
                tempFanNews.photoExist = true;
            }

            tempFanNews.message = tmpJO.getString("message");
            tempFanNews.permalink = tmpJO.getString("permalink");
            tempFanNews.resource_uri = tmpJO.getString("resource_uri");
            tempFanNews.type = tmpJO.getString("type");
            // Any missing or mistyped field throws a JSONException, which aborts the whole page
            // rather than skipping one post.
            tempFanNews.likeCount = tmpJO.getInt("likes_count");
            tempFanNews.shareCount = tmpJO.getInt("shares_count");

            // 沒文字也沒照片的項目不顯示
            if (tempFanNews.message.isEmpty() && !tempFanNews.photoExist) {
                continue;
            }

            fanNewsArray.add(tempFanNews);
        }
        return fanNewsArray;
    }

    /**
     * body() reads the entire response into a String; the request object is kept in mHttpRequest,
     * replacing any earlier one.
     */
    private String getJson(String url) throws HttpRequest.HttpRequestException
    {
        mHttpRequest = HttpRequest.get(url);
        mHttpRequest.connectTimeout(45000);
        return mHttpRequest.body();
    }

}
