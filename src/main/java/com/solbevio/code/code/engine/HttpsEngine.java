/*
 * Sends HTTP requests to the app server through HttpURLConnection and turns the answers into
 * JsonCommonInfo. Each public handle (GET, JSON POST, multipart form, single file, log upload, raw
 * body) builds its URL from WEB_IP and passes through request. request applies the shared header
 * map, writes any body, stores a newly set cookie and returns the body text or null. A cookie is
 * saved only after iniHead has stored a Context; before that, requests still run but Set-Cookie is
 * ignored. The one instance's header map is shared by all requests and is replaced whole by
 * iniHead.
 */
package com.solbevio.code.code.engine;

import android.content.Context;
import android.os.Build;

import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.HeadInfo;
import com.solbevio.code.model.ImageFile;
import com.solbevio.code.model.json.JsonCommonInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App server engine: every request goes to WEB_IP + action and answers the JSON envelope
 * {code, msg, data}. The session cookie the server sets is kept in Config's HeadInfo and sent back.
 */
public class HttpsEngine {

    /** The setting (a system property) that points both servers at another host. */
    public static final String SERVER_SETTING = "btcontrol.server";
    /**
     * Read once when the class loads, so setting the system property later changes neither this
     * value nor the URLs built from it.
     */
    public static final String WEB_IP = System.getProperty(SERVER_SETTING, "https://www.scale-updates.example:8443/v1");
    public static final String ARTICLE_ACTION = WEB_IP + "/article/";
    public static final String SHOP_IMGS = WEB_IP + "/shop/img/";
    /**
     * formHandle writes "--" + BOUNDARY before each part and "--" + BOUNDARY + "--" at the end,
     * and the Content-Type header names the same value, so all three must stay in step.
     */
    private static final String BOUNDARY = "----btcontrol-form-boundary";

    private static HttpsEngine instance;
    private Context context;
    /**
     * Marked volatile because iniHead swaps in a whole new map that other threads must see. It is
     * a ConcurrentHashMap because request adds a Cookie while another request may be iterating it.
     */
    private volatile Map<String, String> headers = new ConcurrentHashMap<>();

    public interface HttpsCallback {
        void onSuccess(Object data);

        void onFailure(String err, int code);
    }

    public static HttpsEngine getInstance() {
        if (instance == null) {
            instance = new HttpsEngine();
        }
        return instance;
    }

    /**
     * Enables cookie saving: it stores the application Context that request needs to persist a
     * Set-Cookie, and starts the new map with the saved cookie, if there is one.
     */
    public void iniHead(Context context) {
        this.context = context.getApplicationContext();
        // A new map, not a cleared one: a request running on another thread keeps its headers.
        Map<String, String> headers = new ConcurrentHashMap<>();
        HeadInfo headInfo = Config.getInstance(context).getHeadInfo();
        if (headInfo.getCookie() != null) {
            headers.put("Cookie", headInfo.getCookie());
        }
        this.headers = headers;
    }

    /** Feedback also tells the server which device and system it comes from. */
    public void iniHeadforFeedBack(Context context) {
        iniHead(context);
        // This is put into the fresh map iniHead has just installed, so it stays on every later
        // request until the next iniHead call.
        headers.put("User-Agent", Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE);
    }

    /**
     * A network error or a status of 400 or more gives null here, so callers must check for null
     * before reading code or data.
     */
    public JsonCommonInfo getHandle(String action, String method) {
        return toInfo(request(WEB_IP + action, method, null, null));
    }

    public JsonCommonInfo postHandle(String action, Map<String, Object> paraMap, String method) {
        try {
            // paraMap's JSON is encoded as UTF-8; an encoding failure returns null, the same as a
            // failed request.
            byte[] body = JsonMapper.toJson(paraMap).getBytes("UTF-8");
            return toInfo(request(WEB_IP + action, method, "application/json", body));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Builds the whole body in memory before sending. Text fields come first, in the HashMap's
     * iteration order with values turned into text. Then comes each file part, with its own
     * content type or application/octet-stream. Each part ends with CRLF and the body ends with
     * the closing boundary. attrs may be null; attaches may not.
     */
    public JsonCommonInfo formHandle(String action, ImageFile[] attaches, HashMap<Object, Object> attrs) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (attrs != null) {
                for (Map.Entry<Object, Object> attr : attrs.entrySet()) {
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + attr.getKey()
                            + "\"\r\n\r\n" + attr.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            for (ImageFile attach : attaches) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + attach.getFormName()
                        + "\"; filename=\"" + attach.getFile().getName() + "\"\r\nContent-Type: "
                        + (attach.getContentType() == null ? "application/octet-stream" : attach.getContentType())
                        + "\r\n\r\n").getBytes("UTF-8"));
                // copy closes the FileInputStream once the file has been read to the end.
                copy(new FileInputStream(attach.getFile()), out);
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            return toInfo(request(WEB_IP + action, "POST", "multipart/form-data; boundary=" + BOUNDARY, out.toByteArray()));
        } catch (IOException e) {
            return null;
        }
    }

    /** Uploads one file as the form field "file". */
    public JsonCommonInfo fileHandleIntern(String action, String path) {
        ImageFile file = new ImageFile();
        file.setFormName("file");
        file.setFile(new java.io.File(path));
        // There are no text fields, so only the single file part and the closing boundary are
        // written.
        return formHandle(action, new ImageFile[]{file}, null);
    }

    /** Uploads the app log file to /log as the form field "file"; throws when the server does not take it. */
    public void uploadLog(java.io.File logFile) throws IOException {
        JsonCommonInfo info = fileHandleIntern("/log", logFile.getPath());
        // The envelope code is accepted when it is 200 or 0. A null info covers network failure,
        // HTTP errors and unreadable files alike.
        if (info == null || (info.getCode() != 200 && info.getCode() != 0)) {
            throw new IOException(info == null ? "no answer" : info.getCode() + " " + info.getMsg());
        }
    }

    /** The raw body of WEB_IP + url, or null when the request fails. */
    public String getHandle1(String url, String method) {
        return request(WEB_IP + url, method, null, null);
    }

    private JsonCommonInfo toInfo(String json) {
        // A null body gives null back without being parsed, so a failed request reaches the caller
        // as null.
        return json == null ? null : JsonMapper.fromJson(json, JsonCommonInfo.class);
    }

    /**
     * Allows 15 s to connect and 30 s to read, and decodes the body as UTF-8. It returns null on
     * any IOException. The connection is disconnected in finally on every path.
     */
    private String request(String url, String method, String contentType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Stored headers are set before the body's Content-Type, so for a body the
            // Content-Type set below is the one sent.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // getResponseCode sends the request and waits for the response; the Set-Cookie header
            // can only be read after it.
            int status = connection.getResponseCode();
            String cookie = connection.getHeaderField("Set-Cookie");
            if (cookie != null && context != null) {
                HeadInfo headInfo = new HeadInfo();
                // Only the name=value part before the first ';' is kept, e.g. "sid=abc; Path=/"
                // stores "sid=abc". It is saved in Config for later launches and put into headers
                // for the next request.
                headInfo.setCookie(cookie.split(";")[0]);
                Config.getInstance(context).setHeadInfo(headInfo);
                headers.put("Cookie", headInfo.getCookie());
            }
            // An HTTP error carries no envelope: the callers take a missing body as the failure.
            if (status >= 400) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
    }
}
