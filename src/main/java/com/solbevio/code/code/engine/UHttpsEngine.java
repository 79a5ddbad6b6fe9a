/*
 * Runs blocking HTTPS GET, POST and PUT requests against WEB_IP plus a path using Apache
 * HttpClient. It returns the JSON response body parsed by Jackson into a HashMap, with the HTTP
 * status added under "code". JSON posts, PUTs and GETs read the accessToken field for a bearer
 * header, so setAccessToken must come first. Because getInstance hands every caller the same
 * object, callers must keep each set-then-request pair together. Any IOException, including an
 * unparsable body, yields the map from internetErrorHashMap instead. Each request opens its own
 * client and shuts down its connection manager in finally.
 */
package com.solbevio.code.code.engine;

import android.util.Log;

import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.haierLogon.AccessToken;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class UHttpsEngine {

    private static final String TAG = UHttpsEngine.class.getSimpleName();
    /**
     * Created lazily by getInstance; the same object then serves every caller.
     */
    private static UHttpsEngine instance;
    // 正式地址
    public static final String WEB_IP_ISSURE = "https://account-api.example";
    // 测试地址
    public static final String WEB_IP_TEXT = "https://taccount.example";

    // 正式/测试地址,true:测试
    public static boolean testtTag = false;

    /**
     * Evaluated once when the class is loaded. Changing testtTag afterwards does not change the
     * host used by requests. The setting HttpsEngine.SERVER_SETTING, when given, replaces both.
     */
    public static final String WEB_IP = System.getProperty(HttpsEngine.SERVER_SETTING, testtTag ? WEB_IP_TEXT : WEB_IP_ISSURE);

    // HTTP GET 请求方式
    public static final String GET = "GET";
    // POST json数据类型
    public static final String JSONTYPE = "json";
    // POST 表单数据类型
    public static final String FORMTYPE = "form";
    // Access token
    public AccessToken accessToken;
    /** HTTP请求结果状态码 **/
    private int responseCode;

    /**
     * Creates the instance on the first call; later calls return that same instance.
     */
    public static UHttpsEngine getInstance() {

        if (instance == null) {
            instance = new UHttpsEngine();
        }
        return instance;
    }

    /**
     * 网络异常时，提示网络连接
     * 
     * @return
     */
    public HashMap internetErrorHashMap() {

        // Shaped like a real response so onResult handles it the same way: error_internet_required
        // maps to the network message, and 404 becomes the code passed to onFailure.
        HashMap resutlHashMap = new HashMap<String, Object>();
        resutlHashMap.put("error", "error_internet_required");
        resutlHashMap.put("code", 404);
        return resutlHashMap;
    }

    /**
     * Description： 执行Get请求
     * 
     * @param action URI资源路径
     */
    public HashMap parGetHandle(String action) {

        return uGetHandleIntern(action);
    }

    /**
     * Builds form fields for UrlEncodedFormEntity. Keys must be Strings and values non-null, since
     * each value is turned into text with toString().
     */
    public List<NameValuePair> parseHash(HashMap<Object, Object> map) {

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();

        for (Object obj : map.keySet()) {
            nvps.add(new BasicNameValuePair((String) obj, map.get(obj).toString()));
        }
        return nvps;
    }

    /**
     * post执行
     * 
     * @param action
     * @param type
     * @param paraMap
     * @return
     */
    public HashMap parsePostHandle(String action, String type, HashMap paraMap) {

        return uPostHandleIntern(action, type, paraMap);
    }

    /**
     * put 执行
     * 
     * @param action
     * @param paraMap
     * @return
     */
    public HashMap parsePutHandle(String action, HashMap paraMap) {

        return uPutHandleIntern(action, paraMap);
    }

    /**
     * 设置access token
     * 
     * @param mAccessToken
     */
    public void setAccessToken(AccessToken mAccessToken) {

        this.accessToken = mAccessToken;
    }

    /**
     * Requires a non-null accessToken. A NullPointerException while reading it is not caught by
     * the IOException handler below.
     */
    public HashMap uGetHandleIntern(String action) {

        HttpClient httpClient = null;
        HttpGet httpGet = null;
        HttpResponse response = null;
        HashMap resutlHashMap = null;
        httpGet = new HttpGet(WEB_IP + action);
        ObjectMapper mapper = JsonMapper.getInstance();
        try {
            httpGet.addHeader("Authorization", "Bearer " + accessToken.getAccess_token());
            httpClient = new DefaultHttpClient();
            response = httpClient.execute(httpGet);
            // 得到请求的状态码
            responseCode = response.getStatusLine().getStatusCode();
            InputStream in = response.getEntity().getContent();
            // Jackson's parse errors are IOExceptions, so a non-JSON body also ends in the
            // network-error map. The status is added after parsing and replaces any "code" key in
            // the body.
            resutlHashMap = mapper.readValue(in, HashMap.class);
            resutlHashMap.put("code", responseCode);
            Log.i("accountResp", resutlHashMap.toString());


        } catch (IOException e) {
            e.printStackTrace();
            resutlHashMap = internetErrorHashMap();
        } finally {
            if (httpClient != null) {
                // Shutting down the per-request connection manager releases the connection whether
                // the request succeeded or not.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return resutlHashMap;
    }

    public HashMap uPostHandleIntern(String action, String type, HashMap paraMap) {

        HttpClient httpClient = null;
        HttpPost httpPost = null;
        HttpResponse response = null;
        InputStream in = null;
        HashMap resutlHashMap = null;
        httpPost = new HttpPost(WEB_IP + action);
        ObjectMapper mapper = JsonMapper.getInstance();
        try {

            // This compares references, so the form branch is taken when the caller passes the
            // FORMTYPE constant itself, as UApiImpl's form task does. Any other type value sends
            // JSON with a bearer token.
            if (type == FORMTYPE) {

                // Form bodies carry no Authorization header; the credentials travel as form
                // fields.
                httpPost.setEntity(new UrlEncodedFormEntity(parseHash(paraMap), "UTF-8"));
            } else {

                HttpEntity entity = new StringEntity(mapper.writeValueAsString(paraMap), "UTF-8");
                httpPost.setEntity(entity);
                httpPost.setHeader("Content-Type", "application/json");
                httpPost.addHeader("Authorization", "Bearer " + accessToken.getAccess_token());
            }
            httpClient = new DefaultHttpClient();
            response = httpClient.execute(httpPost);
            // 得到请求的状态码
            responseCode = response.getStatusLine().getStatusCode();
            in = response.getEntity().getContent();
            resutlHashMap = mapper.readValue(in, HashMap.class);
            resutlHashMap.put("code", responseCode);
            // 响应可能含有token，只记录状态码
            Log.i("accountResp", "code: " + responseCode);
           
        } catch (IOException e) {
            e.printStackTrace();
            resutlHashMap = internetErrorHashMap();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return resutlHashMap;
    }

    /**
     * Follows the same flow as the JSON POST branch but uses PUT. The bearer token is added to
     * every request, so accessToken must be set before the call.
     */
    public HashMap uPutHandleIntern(String action, HashMap paraMap) {

        HttpClient httpClient = null;
        HttpPut httpPut = null;
        HttpResponse response = null;
        InputStream in = null;
        HashMap resutlHashMap = null;
        httpPut = new HttpPut(WEB_IP + action);
        ObjectMapper mapper = JsonMapper.getInstance();
        try {

            HttpEntity entity = new StringEntity(mapper.writeValueAsString(paraMap), "UTF-8");
            httpPut.setEntity(entity);
            httpPut.setHeader("Content-Type", "application/json");
            httpPut.addHeader("Authorization", "Bearer " + accessToken.getAccess_token());

            httpClient = new DefaultHttpClient();
            response = httpClient.execute(httpPut);
            // 得到请求的状态码
            responseCode = response.getStatusLine().getStatusCode();
            in = response.getEntity().getContent();
            resutlHashMap = mapper.readValue(in, HashMap.class);
            resutlHashMap.put("code", responseCode);
            Log.i("accountResp", resutlHashMap.toString());
          
        }  catch (IOException e) {
            e.printStackTrace();
            resutlHashMap = internetErrorHashMap();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return resutlHashMap;
    }
}
