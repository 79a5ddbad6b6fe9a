/*
 * Builds request paths and parameter maps for a remote JSON API and hands them to the HttpsEngine
 * instance on background AsyncTasks, reporting each outcome through an HttpsCallback. Most public
 * methods either build a query string with joinParams and call syncGet, or fill a parameter map
 * and call syncPost; profile icons go through syncForm as a multipart attachment. Each of those
 * three helpers first sets the engine's request headers (iniHead, or iniHeadforFeedBack for the
 * bare feedback path) and then starts a task whose result reaches onResult on the main thread.
 * onResult counts codes 200 and 0 as success and passes only the data part on, and turns every
 * other outcome into onFailure with a message from the server or from resolveCode.
 * getCommodityInfo and upClockIcon run their own AsyncTasks and do not go through that shared
 * path.
 */
package com.solbevio.code.code.engine;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.solbevio.code.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.CommodityEntity;
import com.solbevio.code.model.ImageFile;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RemindeWeightTimeInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.SyncDataInfo;
import com.solbevio.code.model.json.JsonCommonInfo;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * api impl!
 */
public class ApiImpl {

    /**
     * HTTP verbs handed to HttpsEngine as plain strings; syncGet also carries PUT and DELETE, so
     * those requests carry only the path and query, as in addColloct and deleteColloct.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_DELETE = "DELETE";

    /**
     * Paths carry no host; every call here passes only a path, with an optional query, to
     * HttpsEngine.
     */
    public static final String ACTION_REGIST = "/account/regist";
    public static final String ACTION_LOGIN = "/account/login";
    public static final String ACTION_VERICODE = "/vericode";
    public static final String ACTION_PWD_RESET = "/pwdreset";
    public static final String ACTION_PWD_UPDATE = "/account/pwd/update";
    public static final String ACTION_UNIT = "/config/unit";
    public static final String ACTION_MTYPES = "/config/mtypes";
    public static final String ACTION_CONFIG_SIGNATURE = "/config/signature";
    /**
     * A trailing slash marks paths whose callers append an id or name directly, e.g. ACTION_ROLE +
     * 12 gives "/role/12" in updateRole and deleteRole.
     */
    public static final String ACTION_ROLE = "/role/";
    public static final String ACTION_ROLES = "/roles";
    public static final String ACTION_ROLEDATA = "/mdata";
    public static final String ACTION_ROLE_DATA_STATS = "/mdata/stats";
    public static final String ACTION_CONFIG_REMINDER = "/config/reminder";
    public static final String ACTION_THIRD = "/third/";
    public static final String ACTION_FEEDBACK = "/feedback";
    public static final String ACTION_LATEESTAPP = "/latestapp/";
    public static final String ACTION_PRODUCT = "/product/";
    public static final String ACTION_DBCATEGORIES = "/public/bdcategories";
    public static final String ACTION_BROADCAST_LIST = "/broadcastlist/";
    public static final String ACTION_RESOURCE = "/resource";
    public static final String ACTION_AFAV = "/afav";
    public static final String ACTION_FOLLOW = "/follow/";

    public static final String ACTION_MBLOG = "/mblog";
    public static final String ACTION_MBLOG_MOMENTS = "/mblog/moments";
    public static final String ACTION_MBLOG_FOLLOWING = "/mblog/following";
    public static final String ACTION_RECOMMEND_USERS = "/recommend/users";

    public static final String ACTION_ACOMMENT = "/acomment/";
    public static final String ACTION_ALIKE = "/alike/";

    //点赞的恢复切换
    public static final String ACTION_ALICK_TOGGLE = "/alike/toggle/";


    public static final String ACTION_NCOMMENTS = "/ncomments/";
    public static final String ACTION_FOOD = "/food";
    public static final String ACTION_NLIKES = "/nlikes/";
    public static final String ACTION_LIKE_TOGGLE = "/mblog/like/toggle/";

    //商城
    public static final String SHOP_LISTS = "/product"; //商品列表
    public static final String SHOP_SEARCH = "/shop/product/q";//搜索
    public static final String SHOP_ADDRESSLIST = "/address";//用户地址列表
    public static final String SHOP_TOPS = "/shop/top/product";//推荐的主列表
    public static final String SHOP_CAR = "/cart";//购物车
    /**
     * Same path as SHOP_ADDCAR; the verb tells them apart: shop_deleta sends DELETE with a pid
     * query, Add_tocar sends POST with a body map.
     */
    public static final String SHOP_DELEAT = "/cart/product";//购物车删除
    public static final String SHOP_ADDCAR = "/cart/product";//商品添加到购物车
    public static final String SHOP_ORDERLIST = "/order";//获取订单列表
    /**
     * Same path as SHOP_ADDRESSLIST; the verb picks the operation: GET lists, PUT adds, POST
     * changes, and DELETE with an id query removes.
     */
    public static final String SHOP_ADDRESS_ADD = "/address";//设置地址
    public static final String SHOP_RETURNS = "/order/return";//退货申请
    public static final String SHOP_EXCHANGES = "/order/exchange";//换货申请



    public static final String HOT_BANNER_PATH = "/banner";
    public static final String HOT_ACTIVE_PATH = "/activity";
    public static final String HOT_STICKER_PATH = "/pop/mblog";
    public static final String ACTION_ACTIVE_PATH = "/mblog/byactid";
    public static final String ACTION_JIFEN_PATCH = "/jifen";
    public static final String ACTION_JIFEN_LIST = "/jifen/list";
    public static final String APP_MSGLIST = "/app/msg";//消息列表
    public static final String SEARCH_FOOT_PATH = "/search/food";
    public static final String COURSE_TRAIN_LIST = "/tutorial";
    public static final String COURSE_TRAIN_TYPE = "/tutorial/categories";
    public static final String COLLECT_COURSE = "/tutorial/fav";


    public static final String REPORT_PATH = "/mblog/report";//举报


//    动态点赞的话筒列表 /received/likes
//	@para lastid 首次不带
//	@para cnt 每次多少
//	@para aid 账号id

    public static final String ACTION_MBLOG_LIKE = "/received/likes"; //点赞的朋友列表

//    别人关注我的列表 /followers
//	@para aid 账号id
//	@para page 第几页

    public static final String ACTION_FOLOWERS = "/followers"; //关注我的人

//        我关注的列表 /following
//	@para aid 账号id
//	@para page 第几页

    public static final String ACTION_FOLLOWING = "/following"; //我关注的

    //	接收到的评论|回复列表 /received/replies
//@para lastid 首次不带
//@para account_id 账号id
    public static final String ACTION_RECEIVED_REPLIES = "/received/replies";


    /**
     * Used for header setup before each request, for string-resource lookups in resolveCode and
     * onResult, and for Account access in the short getBroadcastlist overload.
     */
    private Context context;
    /**
     * Taken from HttpsEngine.getInstance() once; every task this object starts runs its request
     * through this same engine.
     */
    private HttpsEngine httpsEngine;
    /**
     * Local failure code used when no response object arrives; resolveCode has no case for 404, so
     * it falls through to the err404 string.
     */
    public static final int ERROR = 404;


    public ApiImpl(Context con) {
        context = con;
        httpsEngine = HttpsEngine.getInstance();
    }

    /**
     * Joins the non-null entries as key=value pairs separated by "&", in HashMap iteration order
     * rather than insertion order, using toString() with no URL encoding, so callers encode values
     * such as search terms before putting them in. Example: {page=2, cnt=10} gives "page=2&cnt=10"
     * or "cnt=10&page=2". An empty map returns "" early. A non-empty map whose values are all null
     * leaves the builder empty, and substring(0, -1) then throws StringIndexOutOfBoundsException.
     */
    private String joinParams(Map<String, Object> paraMap) {
        if (paraMap.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = paraMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (paraMap.get(key) != null) {
                builder.append(key).append("=").append(paraMap.get(key).toString()).append("&");
            }
        }
        // Cuts the trailing "&" that the loop leaves after the last pair.
        String result = builder.substring(0, builder.length() - 1);
        return result;
    }

    //点赞的恢复切换
    public void likeToggle(long actid, final HttpsEngine.HttpsCallback callback) {
        // The id follows the trailing slash directly, e.g. 42 gives "/mblog/like/toggle/42", sent
        // as GET.
        String action = ACTION_LIKE_TOGGLE + actid;
        syncGet(action, METHOD_GET, callback);
    }

    //获取热门活动
    public void getHotActive(final HttpsEngine.HttpsCallback callback) {
        // Fixed path with no query; the callback receives the data part of the response.
        syncGet(HOT_ACTIVE_PATH, METHOD_GET, callback);
    }

    //获取首页的主题消息
    public void getBanner(final HttpsEngine.HttpsCallback callback) {
        // Only the fixed path is requested; no query string is attached to it.
        String action = HOT_BANNER_PATH;
        Map<String, Object> paraMap = new HashMap<>();
        syncGet(action, METHOD_GET, callback);
    }

    //获取首页的热贴
    public void getHotSticker(int cnt, int page, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // Non-positive cnt or page is left out; with both left out joinParams returns "" and the
        // path ends in a bare "?", i.e. "/pop/mblog?".
        if (cnt >0) {
            paraMap.put("cnt", cnt);
        }
        if (page > 0) {
            paraMap.put("page", page);
        }

        String action = HOT_STICKER_PATH + "?" + joinParams(paraMap);

        syncGet(action, METHOD_GET, callback);
    }

    //获取某个活动下的动态列表
    public void getActive(long act_id, long lastid, int cnt, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // actid is always sent, while lastid and cnt only when positive, so a first page call with
        // act 7, lastid 0 and cnt 20 yields "/mblog/byactid?" followed by actid=7 and cnt=20 in
        // HashMap order.
        paraMap.put("actid", act_id);
        if (lastid > 0) {
            paraMap.put("lastid", lastid);
        }
        if (cnt > 0) {
            paraMap.put("cnt", cnt);
        }
        String action = ACTION_ACTIVE_PATH + "?" + joinParams(paraMap);

        syncGet(action, METHOD_GET, callback);
    }


    //获取我的积分
    public void getJifenCount(long accountId, final HttpsEngine.HttpsCallback callback) {

        Map<String, Object> paraMap = new HashMap<>();
        // account_id is added only when positive; otherwise the map is empty and the path becomes
        // "/jifen?" with nothing after the "?".
        if (accountId > 0) {
            paraMap.put("account_id", accountId);
        }
        String action = ACTION_JIFEN_PATCH + "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);
    }

    //获取积分的具体东西
    public void getJifenList(long accountId, long lastId, final HttpsEngine.HttpsCallback callback) {

        Map<String, Object> paraMap = new HashMap<>();
        if (accountId > 0) {
            paraMap.put("account_id", accountId);
        }
        // Both filters are optional; lastId 0 leaves it out of the query, which is how the first
        // page is requested.
        if (lastId > 0) {
            paraMap.put("lastid", lastId);
        }
        String action = ACTION_JIFEN_LIST + "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);
    }

    /**
     * 是否点赞
     *
     * @param clocklId
     * @param callback
     */

    public void isAlike(int clocklId, final HttpsEngine.HttpsCallback callback) {
        // A GET on "/alike/" plus the id reads the like state, while alike below uses the toggle
        // path with the same id.
        String action = ACTION_ALIKE + clocklId;
        syncGet(action, METHOD_GET, callback);
    }

    /**
     * 点赞
     *
     * @param clocklId
     * @param callback
     */

    public void alike(int clocklId, final HttpsEngine.HttpsCallback callback) {
        // Same id as isAlike but on the toggle path; each call goes out as GET.
        String action = ACTION_ALICK_TOGGLE + clocklId;
        syncGet(action, METHOD_GET, callback);
    }

    /**
     * 评论
     *
     * @param clocklId
     * @param content
     * @param callback
     */
    public void addAcomment(int clocklId, String content, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_ACOMMENT + clocklId;
        Map<String, Object> paraMap = new HashMap<>();
        // The text travels in the PUT body, not the query, so it needs no URL encoding here.
        paraMap.put("content", content);
        syncPost(action, paraMap, METHOD_PUT, callback);
    }

    /**
     * 添加收藏
     *
     * @param afid
     * @param callback
     */

    public void addColloct(long afid, final HttpsEngine.HttpsCallback callback) {
        // PUT with no parameter map; the id rides only in the path, e.g. 9 gives "/afav/9".
        // deleteColloct uses the same path with DELETE.
        String action = ACTION_AFAV + "/" + afid;
        syncGet(action, METHOD_PUT, callback);
    }

    /**
     * 获取收藏
     *
     * @param page
     * @param callback
     */

    public void takeColloct(long page, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_AFAV;
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("page", page);
        // Integer.MAX_VALUE (2147483647) is sent as the page size; page 1 gives page=1 and
        // cnt=2147483647 joined in HashMap order.
        paraMap.put("cnt", Integer.MAX_VALUE);
        action += "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);
    }


    /**
     * 删除收藏
     *
     * @param afid
     * @param callback
     */

    public void deleteColloct(long afid, final HttpsEngine.HttpsCallback callback) {
        // Same path shape as addColloct; only the verb differs.
        String action = ACTION_AFAV + "/" + afid;
        syncGet(action, METHOD_DELETE, callback);
    }


    /**
     * 获取评论
     *
     * @param clocklId
     * @param callback
     */

    public void getAcomment(int clocklId, int mLastId, int cnt, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_ACOMMENT + clocklId;
        Map<String, Object> paraMap = new HashMap<>();
        if (mLastId > 0) {
            paraMap.put("lastid", mLastId);
        }
        if (cnt > 0) {
            paraMap.put("cnt", cnt);
        }
        // The "?" is added only when some parameter exists, so with mLastId and cnt both
        // non-positive the path is just "/acomment/" plus the id, with no trailing "?".
        action += (paraMap.isEmpty() ? "" : "?") + joinParams(paraMap);

        syncGet(action, METHOD_GET, callback);
    }

    /**
     * 关注的
     *
     * @param callback
     */
    public void followClock(long clocklId, final HttpsEngine.HttpsCallback callback) {
        // PUT on "/follow/" plus the id; cancelFollowed sends DELETE to the same path.
        String action = ACTION_FOLLOW + clocklId;
        syncGet(action, METHOD_PUT, callback);
    }


    /**
     * 取消关注
     *
     * @param mClocklId
     * @param callback
     */
    public void cancelFollowed(long mClocklId, final HttpsEngine.HttpsCallback callback) {
        // Mirror of followClock: same path, DELETE verb.
        String action = ACTION_FOLLOW + mClocklId;
        syncGet(action, METHOD_DELETE, callback);
    }


    /**
     * 获取统计数据
     *
     * @param type
     * @param start
     * @param end
     * @param aid
     * @param proid
     * @param callback
     */

    public void getProfile(String type, long start, long end, int aid, int proid, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_ROLE_DATA_STATS;
        Map<String, Object> paraMap = new HashMap<>();
        // All five parameters are always sent, zeros included; the role id argument goes out as
        // role_id and proid as ptype.
        paraMap.put("mtype", type);
        paraMap.put("start", start);
        paraMap.put("end", end);
        paraMap.put("role_id", aid);
        paraMap.put("ptype", proid);
        action += "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);
    }

    public void getBdcategories(final HttpsEngine.HttpsCallback callback) {
        // Fixed path with no query or parameters.
        String action = ACTION_DBCATEGORIES;
        syncGet(action, METHOD_GET, callback);
    }

    public void commentUpdate(long commentId, String msg, final HttpsEngine.HttpsCallback callback) {
        // Same path as ACTION_MBLOG, written as a literal; parent_id is left out when commentId is
        // 0 and msg when it is null, and the request is a PUT.
        String action = "/mblog";
        Map<String, Object> paraMap = new HashMap<>();
        if (commentId != 0) {
            paraMap.put("parent_id", commentId);
        }
        if (msg != null) {
            paraMap.put("msg", msg);
        }
        syncPost(action, paraMap, "PUT", callback);

    }

    public void takeAcount(long proid, final HttpsEngine.HttpsCallback callback) {
        // The single proid value is sent under the key aids.
        String action = "/public/account";
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("aids", proid);
        action += "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);
    }


    public void passwordReset(String phoneNumber, String pwd, String verifyCode, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("uid", phoneNumber);
        paraMap.put("vericode", verifyCode);
        // The password enters the map only after PrefsUtil.md5, as in regist, login,
        // passwordChange and accountBound, so every one of these sends passwords in that same
        // transformed form.
        paraMap.put("password", PrefsUtil.md5(pwd));
        // company_id is the constant 15 here and in getVericode, regist and login.
        paraMap.put("company_id", 15);
        syncPost(ACTION_PWD_RESET, paraMap, METHOD_POST, callback);
    }

    public void report(long mid, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("mid", mid);
        syncPost(REPORT_PATH, paramMap, "PUT", callback);
    }

    public void seachFoot(String term, final HttpsEngine.HttpsCallback callback) {
        try {
            // The term is URL-encoded because the query is built by hand, so "a b" becomes "a+b";
            // the count is fixed at 100.
            String action = SEARCH_FOOT_PATH + "?term=" + URLEncoder.encode(term, "utf-8") + "&cnt=" + 100;
            syncGet(action, METHOD_GET, callback);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void postCollectCourse(int tid, String fav, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // tid and fav go into the POST body exactly as given.
        paraMap.put("tid", tid);
        paraMap.put("fav", fav);
        syncPost(COLLECT_COURSE, paraMap, METHOD_POST, callback);
    }


    /**
     * @param category_id
     * @param count
     * @param callback
     */
    public void getBroadcastlist(int category_id, int count, final HttpsEngine.HttpsCallback callback) {
        // Fills the long overload with now in epoch milliseconds as end, size 15, and the sex of
        // the main role from the Account instance for this context, so that role info has to be
        // available when this is called.
        getBroadcastlist(System.currentTimeMillis(), category_id, 15, Account.getInstance(context).getMainRoleInfo().getSex(), count, callback);
    }

    /**
     * 广场的数据
     *
     * @param end
     * @param categories
     * @param size
     * @param sex
     * @param cnt
     * @param callback
     */

    public void getBroadcastlist(long end, int categories, int size, String sex, int cnt, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("end", end);
        try {
            // sex is encoded here because joinParams does not encode; if encoding threw, sex would
            // simply be missing and the request still goes out.
            paraMap.put("sex", URLEncoder.encode(sex, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paraMap.put("cnt", cnt);
        // A negative categories value leaves the filter out; 0 and up are sent.
        if (categories >= 0) {
            paraMap.put("categories", categories);
        }
        // size goes into the path, with 0 replaced by 15; e.g. size 0, categories -1, cnt 20 gives
        // "/broadcastlist/15?" followed by end, sex and cnt in HashMap order.
        String action = ACTION_BROADCAST_LIST + ((size == 0) ? 15 : size) + "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);
    }


    //获取关注人的打卡记录
    public void getFollowing(long lastId, int cnt, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_MBLOG_FOLLOWING;
        Map<String, Object> paraMap = new HashMap<>();
        if (lastId > 0) {
            paraMap.put("lastid", lastId);
        }
        if (cnt > 0) {
            paraMap.put("cnt", cnt);
        }
        // A negative lastId drops the query completely; lastId 0 with cnt 10 gives "?cnt=10";
        // lastId 0 with cnt 0 leaves a bare "?".
        action += (lastId < 0) ? "" : ("?" + joinParams(paraMap));

        syncGet(action, METHOD_GET, callback);
    }

    //获取动态
    public void getMoments(int page, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_MBLOG_MOMENTS;
        Map<String, Object> paraMap = new HashMap<>();

        if (page > 0) {
            paraMap.put("page", page);
        }
        // Same rule as getFollowing: a negative page gives the bare path, and page 0 gives a bare
        // "?".
        action += (page < 0) ? "" : ("?" + joinParams(paraMap));

        syncGet(action, METHOD_GET, callback);
    }

    public void deleteClock(long carid, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_MBLOG;
        Map<String, Object> paraMap = new HashMap<>();

        // The id travels in the query of a DELETE, giving "/mblog?id=" plus the id.
        paraMap.put("id", carid);
        action += ("?" + joinParams(paraMap));

        syncGet(action, METHOD_DELETE, callback);
    }


    public void getWholeData(long aid, long start, long end, String type, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_ROLEDATA;
        Map<String, Object> paraMap = new HashMap<>();

        // All four parameters are sent on every call; mtype is passed through unencoded.
        paraMap.put("role_id", aid);
        paraMap.put("start", start);
        paraMap.put("end", end);
        paraMap.put("mtype", type);
        action += ("?" + joinParams(paraMap));

        syncGet(action, METHOD_GET, callback);
    }

    public void getCommodityInfo(final HttpsEngine.HttpsCallback callback) {
        // A dedicated AsyncTask reads the raw response string through getHandle1 instead of using
        // GetAsyncTask, and no iniHead call precedes it; the request runs in doInBackground and
        // the callback fires from onPostExecute on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String mUrl = "/static/23551053.json";
                String json = httpsEngine.getHandle1(mUrl, METHOD_GET);
                return json;
            }

            @Override
            protected void onPostExecute(String json) {
                super.onPostExecute(json);
                // A null string means the request failed; the callback gets resolveCode(404),
                // which is the err404 text, with code 404.
                if (json == null) {
                    callback.onFailure(resolveCode(ERROR), ERROR);
                    return;
                }
                // Jackson's TypeReference keeps the generic element type so the JSON array becomes
                // an ArrayList of CommodityEntity; onSuccess receives that list directly, not a
                // JsonCommonInfo.
                ArrayList<CommodityEntity> entitys = JsonMapper.fromJson(json, new TypeReference<ArrayList<CommodityEntity>>() {
                });
                callback.onSuccess(entitys);
            }
        }.execute();
    }

    public void softUpdateCheck(String phoneType, String versionNumber, String Region, String sdk, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_LATEESTAPP;
        Map<String, Object> paraMap = new HashMap<>();
        // platform, version and sdk are copied from the arguments, while region is always the
        // constant "china".
        paraMap.put("platform", phoneType);
        paraMap.put("version", versionNumber);
        paraMap.put("region", "china");

        paraMap.put("sdk", sdk);
        // "15" is joined right after the trailing slash, so the path becomes "/latestapp/15?"
        // followed by the four parameters in HashMap order.
        action += "15" + "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);
    }


    public void getProductInfo(int product_id, String address, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_PRODUCT;
        // Only the product id goes into the path, e.g. 5 gives "/product/5".
        action += product_id;
        syncGet(action, METHOD_GET, callback);
    }

    public void getNlicks(int clockId, final HttpsEngine.HttpsCallback callback) {

        // Path is "/nlikes/" plus the id, as a GET.
        String action = ACTION_NLIKES + clockId;

        syncGet(action, METHOD_GET, callback);
    }


    public void getComments(int clocklId, final HttpsEngine.HttpsCallback callback) {

        // Path is "/ncomments/" plus the id, as a GET.
        String action = ACTION_NCOMMENTS + clocklId;

        syncGet(action, METHOD_GET, callback);
    }


    public void getFood(long id, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_FOOD;
        Map<String, Object> paraMap = new HashMap<>();
        // The id is sent as a query, e.g. "/food?id=3".
        paraMap.put("id", id);
        action += "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);
    }

    /**
     * 上传数据
     *
     * @param sList
     * @param callback
     */
    public void upSportData(List<SubmitSportEntity> sList, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // The map holds the List object itself under "mdata"; turning it into a request body is
        // left to HttpsEngine.postHandle.
        paraMap.put("mdata", sList);
        syncPost(ACTION_ROLEDATA, paraMap, METHOD_PUT, callback);
    }


    /**
     * 上传饮食数据
     *
     * @param sList
     * @param callback
     */
    public void upFoodData(List<SubmitFoodEntity> sList, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("mdata", sList);
        // Same path, key and verb as upSportData and updateData; only the element type of the list
        // differs.
        syncPost(ACTION_ROLEDATA, paraMap, METHOD_PUT, callback);
    }


    /**
     * 下载数据
     *
     * @param cid
     */
    public void downloadRoleData(List<Long> cid, String mytype, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // The "download" action tells the server apart from syncRoleData, which posts "sync" to
        // the same path.
        paraMap.put("action", "download");
        paraMap.put("mids", cid);
        paraMap.put("mtype", mytype);
        syncPost(ACTION_ROLEDATA, paraMap, METHOD_POST, callback);
    }

    public void updateMtypes(String mtypes, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("mtypes", mtypes);
        syncPost(ACTION_MTYPES, paraMap, METHOD_PUT, callback);
    }

    public void accountUnbound(String typeName, final HttpsEngine.HttpsCallback callback) {
        // DELETE on "/third/" plus the type name, with no body.
        String action = ACTION_THIRD + typeName;

        syncGet(action, METHOD_DELETE, callback);

    }

    public void Add_tocar(String pid, int quantity, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("pid", pid);
        // quantity is turned into a String before it goes into the map.
        paraMap.put("quantity", quantity + "");
        syncPost(SHOP_ADDCAR, paraMap, METHOD_POST, callback);

    }

    public void getFeedback(String fid, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_FEEDBACK;
        // A null fid gives "/feedback", otherwise "/feedback/" plus fid; as a GET it goes through
        // iniHead, because the feedback header choice exists only in syncPost.
        action += fid == null ? "" : "/" + fid;

        syncGet(action, METHOD_GET, callback);
    }

    /**
     * 更新数据
     */
    public void updateData(List<PutBase> sList, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("mdata", sList);
        syncPost(ACTION_ROLEDATA, paraMap, METHOD_PUT, callback);

    }

    public void feedback(String contact, String content, String fid, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // content is always sent, contact and fid only when non-null; posting to ACTION_FEEDBACK
        // makes syncPost pick iniHeadforFeedBack.
        paraMap.put("content", content);
        if (contact != null) {
            paraMap.put("contact", contact);
        }
        if (fid != null) {
            paraMap.put("fid", fid);
        }
        syncPost(ACTION_FEEDBACK, paraMap, METHOD_POST, callback);
    }

    public void getData(long aid, int days, long start, long end, String[] types, final HttpsEngine.HttpsCallback callback) {

        Map<String, Object> paraMap = new HashMap<>();
        // role_id, start and cnt_by_days are left out when 0, while end is always sent.
        if (aid != 0) {
            paraMap.put("role_id", aid);
        }
        if (start != 0) {
            paraMap.put("start", start);
        }
        if (days != 0) {
            paraMap.put("cnt_by_days", days);
        }

        paraMap.put("end", end);
        StringBuilder builder = new StringBuilder();
        int index = 0;
        // Joins the types with commas and no trailing comma, e.g. {"a","b","c"} gives "a,b,c"; one
        // type gives no comma, and an empty array gives an empty mtype.
        for (String str : types) {
            builder.append(str);
            if (index != types.length - 1) {
                builder.append(",");
            }
            index++;
        }
        paraMap.put("mtype", builder.toString());

        // The comma list goes into the query as given, not URL-encoded.
        String action = ACTION_ROLEDATA + "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);
    }

    /**
     * Same shape as getData, but a plain cnt replaces start and cnt_by_days; role_id and cnt are
     * left out when 0.
     */
    public void getDataFromCount(long aid, int cnt, long end, String[] types, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        if (aid != 0) {
            paraMap.put("role_id", aid);
        }
        if (cnt != 0) {
            paraMap.put("cnt", cnt);
        }

        paraMap.put("end", end);
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (String str : types) {
            builder.append(str);
            if (index != types.length - 1) {
                builder.append(",");
            }
            index++;
        }
        paraMap.put("mtype", builder.toString());

        String action = ACTION_ROLEDATA + "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);

    }

    public void syncRoleData(SyncDataInfo info, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // Every field is copied from info; the "sync" action shares this POST path with the
        // "download" request in downloadRoleData.
        paraMap.put("action", "sync");
        paraMap.put("role_id", info.getRole_id());
        paraMap.put("start", info.getStart());
        paraMap.put("end", info.getEnd());
        paraMap.put("lastsync", info.getLastsync());
        paraMap.put("mtype", info.getMtype());
        syncPost(ACTION_ROLEDATA, paraMap, METHOD_POST, callback);
    }

    public void updateRemind(ArrayList<RemindeWeightTimeInfo> reminders, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // The whole list goes into the POST body under "reminders".
        paraMap.put("reminders", reminders);

        syncPost(ACTION_CONFIG_REMINDER, paraMap, METHOD_POST, callback);
    }

    public void updateRole(String key, String value, int roleId, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // Wraps a single key and value in a map and delegates to the map overload, which POSTs to
        // "/role/" plus roleId.
        paraMap.put(key, value);
        updateRole(paraMap, roleId, callback);
    }


    public void Shop_MakeOrder(Map<String, Object> paraMap, final HttpsEngine.HttpsCallback callback) {
        // PUT on the order path; getShopOrderList sends GET and orders_deleta sends DELETE to that
        // same path.
        syncPost(SHOP_ORDERLIST, paraMap, METHOD_PUT, callback);
    }

    /**
     * The caller builds the whole map; PUT on the address path adds an entry.
     */
    public void shop_address_add(Map<String, Object> paraMap, final HttpsEngine.HttpsCallback callback) {
        syncPost(SHOP_ADDRESS_ADD, paraMap, METHOD_PUT, callback);


    }

    public void setMsgState(String id, String status, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("id", id);
        paraMap.put("status", status);

        // POST with id and status changes a message; setMsgDelet sends DELETE and getAppMsgList
        // sends GET to the same path.
        syncPost(APP_MSGLIST, paraMap, METHOD_POST, callback);


    }

    /**
     * Same path as shop_address_add, but POST instead of PUT.
     */
    public void shop_address_chenge(Map<String, Object> paraMap, final HttpsEngine.HttpsCallback callback) {
        syncPost(SHOP_ADDRESS_ADD, paraMap, METHOD_POST, callback);


    }

    public void setMsgDelet(String id, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("id", id);

        // The id goes into the query of a DELETE without encoding.
        String action = APP_MSGLIST + "?" + joinParams(paraMap);

        syncGet(action, METHOD_DELETE, callback);


    }


    public void getCourseTrainList(String trainType, String isfav, final HttpsEngine.HttpsCallback callback) {
        String action = COURSE_TRAIN_LIST;
        Map<String, Object> paraMap = new HashMap<>();
        // The tag is encoded with android.net.Uri.encode because joinParams does not encode; fav
        // is sent as given.
        paraMap.put("tag", android.net.Uri.encode(trainType));
        paraMap.put("fav", isfav);

        action += "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);
    }

    public void getCourseTrainType(final HttpsEngine.HttpsCallback callback) {
        String action = COURSE_TRAIN_TYPE;
        syncGet(action, METHOD_GET, callback);
    }


    public void updateRole(Map<String, Object> paraMap, int roleId, final HttpsEngine.HttpsCallback callback) {
        // POST to "/role/" plus roleId with the caller's map; both updateRole overloads end here.
        String action = ACTION_ROLE + roleId;
        syncPost(action, paraMap, METHOD_POST, callback);
    }

    public void shop_address_delet(String id, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("id", id);

        // The address id goes into the query of a DELETE.
        String action = SHOP_ADDRESSLIST + "?" + joinParams(paraMap);

        syncGet(action, METHOD_DELETE, callback);


    }

    public void shop_deleta(String pid, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("pid", pid);

        // The product id goes into the query of a DELETE on the cart path.
        String action = SHOP_DELEAT + "?" + joinParams(paraMap);

        syncGet(action, METHOD_DELETE, callback);


    }

    public void orders_deleta(String oid, final HttpsEngine.HttpsCallback callback) {
        // The query is built by hand, unencoded, with no map, e.g. "/order?oid=" plus oid.
        String action = SHOP_ORDERLIST + "?oid=" + oid;

        syncGet(action, METHOD_DELETE, callback);


    }

    public void returns(String pid, String ouid, String quantity, String shipProvider, String shipId, String description, final HttpsEngine.HttpsCallback callback) {
        // returns and exchanges send identical parameters from afterSaleParams; only the path
        // differs.
        syncPost(SHOP_RETURNS, afterSaleParams(pid, ouid, quantity, shipProvider, shipId, description), METHOD_POST, callback);
    }

    public void exchanges(String pid, String ouid, String quantity, String shipProvider, String shipId, String description, final HttpsEngine.HttpsCallback callback) {
        syncPost(SHOP_EXCHANGES, afterSaleParams(pid, ouid, quantity, shipProvider, shipId, description), METHOD_POST, callback);
    }

    /**
     * All six values are always put, nulls included; the keys use underscores for ship_provider
     * and ship_id.
     */
    private Map<String, Object> afterSaleParams(String pid, String ouid, String quantity, String shipProvider, String shipId, String description) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("pid", pid);
        paraMap.put("ouid", ouid);
        paraMap.put("quantity", quantity);
        paraMap.put("ship_provider", shipProvider);
        paraMap.put("ship_id", shipId);
        paraMap.put("description", description);
        return paraMap;
    }


    public void getShopAddressList(final HttpsEngine.HttpsCallback callback) {
        syncGet(SHOP_ADDRESSLIST, METHOD_GET, callback);
    }

    public void getShopOrderList(final HttpsEngine.HttpsCallback callback) {
        syncGet(SHOP_ORDERLIST, METHOD_GET, callback);
    }

    public void getShopLists(int page, final HttpsEngine.HttpsCallback callback) {
        String action = SHOP_LISTS;
        // page is appended directly, e.g. "/product?page=1".
        action += "?page=" + page;
        syncGet(action, METHOD_GET, callback);
    }


    public void getShopTops(final HttpsEngine.HttpsCallback callback) {
        syncGet(SHOP_TOPS, METHOD_GET, callback);
    }

    public void getShopSearch(String content, int size, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("term", content);

        try {
            // The query is built by hand from the UTF-8 encoded content, so only term is sent in
            // the URL.
            String action = SHOP_SEARCH + "?term=" + URLEncoder.encode(content, "UTF-8");
            syncGet(action, METHOD_GET, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void getShopCar(final HttpsEngine.HttpsCallback callback) {
        syncGet(SHOP_CAR, METHOD_GET, callback);
    }


    public void updateUnit(int length, int weight, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // Both units are sent as ints in the POST body.
        paraMap.put("length", length);
        paraMap.put("weight", weight);
        syncPost(ACTION_UNIT, paraMap, METHOD_POST, callback);
    }


    public void updateIcon(int roleId, String path, final HttpsEngine.HttpsCallback callback) {
        File mImageFile = new File(path);
        // The MIME type comes from the file extension; an extension MimeTypeMap does not know
        // gives a null content type.
        String contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        final ImageFile attach = new ImageFile();
        // The file is sent under the form field name "icon".
        attach.setFormName("icon");
        attach.setFile(mImageFile);
        attach.setContentType(contentType);
        String action = "/role/" + roleId;
        // One attachment and no extra attributes (null) go to the multipart request on "/role/"
        // plus roleId.
        syncForm(action, new ImageFile[]{attach}, null, callback);
    }

    public void getRoles(final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_ROLES;
        syncGet(action, METHOD_GET, callback);
    }

    public void getVericode(String uid, int flag, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("uid", uid);
        // uid and flag go into the POST body unchanged.
        paraMap.put("flag", flag);
        paraMap.put("company_id", 15);
        syncPost(ACTION_VERICODE, paraMap, METHOD_POST, callback);
    }


    public void passwordChange(String oldpwd, String newpwd, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // Both passwords go through PrefsUtil.md5 before being sent, matching how login and regist
        // send them.
        paraMap.put("oldpwd", PrefsUtil.md5(oldpwd));
        paraMap.put("newpwd", PrefsUtil.md5(newpwd));
        syncPost(ACTION_PWD_UPDATE, paraMap, METHOD_POST, callback);
    }

    public void getAppMsgList(final HttpsEngine.HttpsCallback callback) {
        syncGet(APP_MSGLIST, METHOD_GET, callback);
    }


    public void createRole(RoleInfo role, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();

        paraMap.put("nickname", role.getNickname());
        // height is turned into a String; the other role fields go in as their getters return
        // them.
        paraMap.put("height", role.getHeight() + "");
        paraMap.put("birthday", role.getBirthday());
        paraMap.put("sex", role.getSex());
        paraMap.put("weight_goal", role.getWeight_goal());
        try {
            // The nickname is URL-encoded into the path and also sent unencoded in the body; if
            // encoding threw, no request is sent and callback is not called.
            String action = "/role/" + java.net.URLEncoder.encode(role.getNickname(), "utf-8");
            syncPost(action, paraMap, METHOD_PUT, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public void deleteRole(int roleId, final HttpsEngine.HttpsCallback callback) {
        // DELETE on "/role/" plus the id, with no body.
        String action = ACTION_ROLE + roleId;
        syncGet(action, METHOD_DELETE, callback);
    }


    public void regist(AccountEntity account, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // Phone wins over email; TextUtils.isEmpty treats both null and "" as missing, and if both
        // are missing the map has no uid.
        if (!TextUtils.isEmpty(account.getPhone())) {
            paraMap.put("uid", account.getPhone());
        } else if (!TextUtils.isEmpty(account.getEmail())) {
            paraMap.put("uid", account.getEmail());
        }

        if (!TextUtils.isEmpty(account.getVerify_code())) {
            paraMap.put("vericode", account.getVerify_code());
        }

        if (!TextUtils.isEmpty(account.getPassword())) {
            paraMap.put("password", PrefsUtil.md5(account.getPassword()));
        }

        paraMap.put("company_id", 15);
        syncPost(ACTION_REGIST, paraMap, METHOD_POST, callback);
    }

    public void login(AccountEntity account, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // Only the first non-null of phone, email, qq, sina_blog, weixin and haier is sent; an
        // empty-string phone still counts as set and blocks email. Phone and email go as uid, the
        // others under their own keys.
        if (account.getPhone() != null) {
            paraMap.put("uid", account.getPhone());
        } else if (account.getEmail() != null) {
            paraMap.put("uid", account.getEmail());
        } else if (account.getQq() != null) {
            paraMap.put("qq", account.getQq());
        } else if (account.getSina_blog() != null) {
            paraMap.put("sina_blog", account.getSina_blog());
        } else if (account.getWeixin() != null) {
            paraMap.put("weixin", account.getWeixin());
        } else if (account.getHaier() != null) {
            paraMap.put("haier", account.getHaier());
        }

        if (account.getPassword() != null) {
            paraMap.put("password", PrefsUtil.md5(account.getPassword()));
        }

        // access_token and wdata are put even when null, next to the constant company_id.
        paraMap.put("access_token", account.getAccess_token());
        paraMap.put("company_id", 15);
        paraMap.put("wdata", account.getWdata());
        syncPost(ACTION_LOGIN, paraMap, METHOD_POST, callback);
    }


    public void accountBound(AccountEntity account, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        //第三方绑定
        if (!TextUtils.isEmpty(account.getVerify_code())) {
            paraMap.put("vericode", account.getVerify_code());
        }

        if (!TextUtils.isEmpty(account.getPassword())) {
            paraMap.put("password", PrefsUtil.md5(account.getPassword()));
        }

        if (!TextUtils.isEmpty(account.getAccess_token())) {
            paraMap.put("access_token", account.getAccess_token());
        }

        //所绑定账号的 id
        String typeId = null;
        // The bound id is the first non-empty of phone, qq, sina_blog and weixin; email and haier
        // are not checked. If none is set, typeId stays null and concatenation puts the text
        // "null" into the path.
        if (!TextUtils.isEmpty(account.getPhone())) {
            typeId = account.getPhone();
        } else if (!TextUtils.isEmpty(account.getQq())) {
            typeId = account.getQq();
        } else if (!TextUtils.isEmpty(account.getSina_blog())) {
            typeId = account.getSina_blog();
        } else if (!TextUtils.isEmpty(account.getWeixin())) {
            typeId = account.getWeixin();
        }

        // E.g. type "qq" with id "123" gives "/third/qq/123", sent as PUT with the optional
        // vericode, password and access_token.
        String action = ACTION_THIRD + account.getType() + "/" + typeId;
        syncPost(action, paraMap, METHOD_PUT, callback);
    }


    public void takeMineClock(long aid, long lastid, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_MBLOG;
        Map<String, Object> paraMap = new HashMap<>();
        // account_id is always sent; lastid only when positive, so 0 asks for the first page.
        paraMap.put("account_id", aid);
        if (lastid > 0) {
            paraMap.put("lastid", lastid);
        }
        action += "?" + joinParams(paraMap);

        syncGet(action, METHOD_GET, callback);
    }


    public void punchtheClock(String pic, String msg, String hidden, String pic_size, long act_id, String tag, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();

        if (pic != null) {
            paraMap.put("pic", pic);
        }
        if (msg != null) {
            paraMap.put("msg", msg);
        }
        if (hidden != null) {

            paraMap.put("hidden", hidden);
        }
        if (pic_size != null) {
            paraMap.put("pic_size", pic_size);

        }
        if (act_id > 0) {

            paraMap.put("act_id", act_id);
        }
        if (tag != null) {
            paraMap.put("tag", tag);

        }
        syncPost(ACTION_MBLOG, paraMap, METHOD_PUT, callback);
    }


    //	获取动态
//@para id 动态id
//@para account_id 账号id

    public void takeClock(long mTAccountId, long mClocklId, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_MBLOG;
        Map<String, Object> paraMap = new HashMap<>();
        // Both ids are always sent, e.g. "/mblog?" followed by id and account_id in HashMap order.
        paraMap.put("id", mClocklId);
        paraMap.put("account_id", mTAccountId);
        action += "?" + joinParams(paraMap);

        syncGet(action, METHOD_GET, callback);
    }


    //	获取动态
//@para parent_id 动态id
//@para account_id 账号id
//@para lastid 首次不带

    public void takeCommentsOfClock(long mTAccountId, long mClocklId, long mLastId, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_MBLOG;
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("account_id", mTAccountId);
        paraMap.put("parent_id", mClocklId);
        // Here lastid is sent when >= 0, 0 included, unlike the > 0 checks elsewhere; pass a
        // negative value to leave it out.
        if (mLastId >= 0) {
            paraMap.put("lastid", mLastId);
        }
        action += "?" + joinParams(paraMap);

        syncGet(action, METHOD_GET, callback);
    }


    public void takeMineComments(long mTAccountId, long mLastId, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_RECEIVED_REPLIES;
        Map<String, Object> paraMap = new HashMap<>();
        // lastid is left out when not positive; account_id is always sent.
        if (mLastId > 0) {
            paraMap.put("lastid", mLastId);
        }
        paraMap.put("account_id", mTAccountId);
        action += "?" + joinParams(paraMap);

        syncGet(action, METHOD_GET, callback);
    }

    public void takeMineLikes(long aid, long lastid, int cnt, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_MBLOG_LIKE;
        Map<String, Object> paraMap = new HashMap<>();
        if (lastid > 0) {
            paraMap.put("lastid", lastid);
        }
        if (cnt > 0) {
            paraMap.put("cnt", cnt);
        }
        // aid is always sent; lastid and cnt only when positive.
        paraMap.put("aid", aid);
        action += "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);
    }

    /*关注我的*/
    public void takeMineFans(long mTAccountId, int page, int cnt, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_FOLOWERS;
        Map<String, Object> paraMap = new HashMap<>();
        // aid, page and cnt are all sent on every call, zeros included.
        paraMap.put("aid", mTAccountId);
        paraMap.put("page", page);
        paraMap.put("cnt", cnt);

        action += "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);
    }


    /*我的关注*/
    public void takeMyFollower(long mTAccountId, int page, int cnt, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_FOLLOWING;
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("aid", mTAccountId);
        paraMap.put("page", page);
        paraMap.put("cnt", cnt);

        action += "?" + joinParams(paraMap);
        // Appends "&" and the current epoch milliseconds as a bare token with no key, so
        // consecutive calls produce different URLs.
        action += "&" + System.currentTimeMillis();
        syncGet(action, METHOD_GET, callback);
    }


    public void takeFollower(int page, final HttpsEngine.HttpsCallback callback) {
        String action = ACTION_RECOMMEND_USERS;
        Map<String, Object> paraMap = new HashMap<>();
        // page is always sent, e.g. "/recommend/users?page=1".
        paraMap.put("page", page);
        action += "?" + joinParams(paraMap);
        syncGet(action, METHOD_GET, callback);
    }

    public void upClockIcon(final String iconPath, final HttpsEngine.HttpsCallback callback) {
        // A dedicated AsyncTask uploads the file at iconPath through fileHandleIntern; any
        // exception is printed and turns into a null result, which the post step reports as a 404
        // failure.
        new AsyncTask<Void, Void, JsonCommonInfo>() {
            @Override
            protected JsonCommonInfo doInBackground(Void... params) {

                JsonCommonInfo result = null;
                try {
                    String action = ACTION_RESOURCE;
                    result = httpsEngine.fileHandleIntern(action, iconPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(JsonCommonInfo jsonCommonInfo) {
                // Same code rules as onResult, but callback is not checked for null, and on
                // success the whole JsonCommonInfo is passed on rather than its getData().
                if (jsonCommonInfo != null) {
                    int code = jsonCommonInfo.getCode();
                    if (code != 200 && code != 0) {
                        if (code >= 500) {
                            callback.onFailure("连接服务器失败", code);
                        } else {
                            callback.onFailure(TextUtils.isEmpty(jsonCommonInfo.getMsg()) ? resolveCode(code) : jsonCommonInfo.getMsg(), code);
                        }
                    } else {
                        callback.onSuccess(jsonCommonInfo);
                    }
                } else {
                    // A null result, from a failed upload or a caught exception, is reported with
                    // code 404 and the err404 message from resolveCode.
                    JsonCommonInfo info = new JsonCommonInfo();
                    info.setCode(ERROR);
                    info.setMsg(context.getString(R.string.err404));
                    callback.onFailure(resolveCode(info.getCode()), info.getCode());
                }
            }
        }.execute();
    }


    public void signature(String string, final HttpsEngine.HttpsCallback callback) {
        Map<String, Object> paraMap = new HashMap<>();
        // The signature text goes into the PUT body.
        paraMap.put("signature", string);
        syncPost(ACTION_CONFIG_SIGNATURE, paraMap, METHOD_PUT, callback);

    }


    /**
     * Shared post step for every GetAsyncTask, PostAsyncTask and FormAsyncTask, run on the main
     * thread from onPostExecute. A null callback drops the result. Example: code 0 gives
     * onSuccess(data); 503 gives a fixed server-error message; 101 with an empty msg gives
     * resolveCode(101), the handler101 string; 2 with an empty msg calls onTokenOver and passes ""
     * as the message.
     */
    private void onResult(final JsonCommonInfo jsonCommonInfo, final HttpsEngine.HttpsCallback callback) {

        if (callback == null) {
            return;
        }
        if (jsonCommonInfo != null) {
            int code = jsonCommonInfo.getCode();
            // Both 200 and 0 count as success; any other code, negative ones included, is a
            // failure.
            if (code != 200 && code != 0) {

                if (code >= 500) {
                    callback.onFailure("连接服务器失败", code);
                } else {
                    callback.onFailure(TextUtils.isEmpty(jsonCommonInfo.getMsg()) ? resolveCode(code) : jsonCommonInfo.getMsg(), code);
                }
            } else {
                // Callers receive only the data part, not the wrapper with code and message.
                callback.onSuccess(jsonCommonInfo.getData());
            }
        } else {
            // No response object at all is reported as code 404, with the message from
            // resolveCode(404), which is err404.
            JsonCommonInfo info = new JsonCommonInfo();
            info.setCode(ERROR);
            info.setMsg(context.getString(R.string.err404));
            callback.onFailure(resolveCode(info.getCode()), info.getCode());
        }
    }

    private void syncGet(String action, String method, final HttpsEngine.HttpsCallback callback) {
        // Headers are set on the calling thread before the task is queued, so each request picks
        // up the header state set for it.
        httpsEngine.iniHead(context);
        new GetAsyncTask(action, method, callback).execute();
    }


    private void syncPost(String action, Map<String, Object> paraMap, String method, final HttpsEngine.HttpsCallback callback) {
        // An exact string match, so only a POST to the bare "/feedback" path gets the feedback
        // headers; any other path gets iniHead.
        if (action.equals(ACTION_FEEDBACK)) {
            httpsEngine.iniHeadforFeedBack(context);
        } else {
            httpsEngine.iniHead(context);
        }
        new PostAsyncTask(action, paraMap, method, callback).execute();
    }

    private void syncForm(String action, final ImageFile[] attaches, final HashMap<Object, Object> attrs, final HttpsEngine.HttpsCallback callback) {
        // attrs may be null, as updateIcon passes it; passing it on to formHandle unchanged is
        // left to the engine.
        httpsEngine.iniHead(context);
        new FormAsyncTask(action, attaches, attrs, callback).execute();
    }

    /**
     * Non-static inner class so doInBackground can reach httpsEngine and onPostExecute can call
     * onResult; like any AsyncTask, each instance can be executed only once, which is why each
     * call creates a new task.
     */
    class FormAsyncTask extends AsyncTask<Void, Void, JsonCommonInfo> {
        String action;
        ImageFile[] attaches;
        HashMap<Object, Object> attrs;
        HttpsEngine.HttpsCallback callback;

        public FormAsyncTask(String action, ImageFile[] attaches, HashMap<Object, Object> attrs, HttpsEngine.HttpsCallback callback) {
            this.action = action;
            this.attaches = attaches;
            this.callback = callback;
            this.attrs = attrs;
        }

        @Override
        protected JsonCommonInfo doInBackground(Void... params) {
            // Runs off the main thread; the JsonCommonInfo it returns, null included, goes to
            // onPostExecute.
            return httpsEngine.formHandle(action, attaches, attrs);
        }

        @Override
        protected void onPostExecute(JsonCommonInfo jsonCommonInfo) {
            onResult(jsonCommonInfo, callback);
        }
    }

    /**
     * Carries the map and verb for a body request; syncPost creates one per call after setting
     * headers.
     */
    class PostAsyncTask extends AsyncTask<Void, Void, JsonCommonInfo> {
        String action;
        Map<String, Object> paraMap;
        String method;
        HttpsEngine.HttpsCallback callback;

        public PostAsyncTask(String action, Map<String, Object> paraMap, String method, HttpsEngine.HttpsCallback callback) {
            this.action = action;
            this.paraMap = paraMap;
            this.method = method;
            this.callback = callback;
        }

        @Override
        protected JsonCommonInfo doInBackground(Void... params) {
            // postHandle receives the map and verb; a null return is reported by onResult as a 404
            // failure.
            return httpsEngine.postHandle(action, paraMap, method);
        }

        @Override
        protected void onPostExecute(JsonCommonInfo jsonCommonInfo) {
            onResult(jsonCommonInfo, callback);
        }
    }


    /**
     * Carries only the path with its query and the verb; used for GET and for PUT or DELETE calls
     * without a body.
     */
    class GetAsyncTask extends AsyncTask<Void, Void, JsonCommonInfo> {
        String action;
        String method;
        HttpsEngine.HttpsCallback callback;

        public GetAsyncTask(String action, String method, HttpsEngine.HttpsCallback callback) {
            this.action = action;
            this.method = method;
            this.callback = callback;
        }

        @Override
        protected JsonCommonInfo doInBackground(Void... params) {
            // getHandle runs off the main thread; a null return becomes a 404 failure in onResult.
            return httpsEngine.getHandle(action, method);
        }

        @Override
        protected void onPostExecute(JsonCommonInfo jsonCommonInfo) {
            onResult(jsonCommonInfo, callback);
        }
    }


    /**
     * Joins the record ids with "-" after the mark segment, e.g. ids 3 and 7 with mark "w" give
     * "/mdata/w/3-7", sent as DELETE. An empty list gives "/mdata/w/".
     */
    public void deleteData(List<PutBase> list, String mark, final HttpsEngine.HttpsCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("/");
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i).getId());
            if (i != list.size() - 1) {

                builder.append("-");
            }
        }
        String action = ACTION_ROLEDATA + "/" + mark + builder.toString();
        syncGet(action, METHOD_DELETE, callback);
    }


    /**
     * Empty hook that resolveCode calls for code 2; a subclass can override it, since it is
     * protected.
     */
    protected void onTokenOver() {

    }

    /**
     * Maps a server error code to a string resource and resolves it with context.getString.
     * Unlisted codes, such as 404, keep the err404 default; 303, 304, 305, 310 and 314 share one
     * string. Code 2 calls onTokenOver and returns "" without looking anything up.
     */
    private String resolveCode(int code) {
        int result = R.string.err404;
        switch (code) {
            case 101:
                result = R.string.handler101;
                break;

            case 102:
                result = R.string.handler102;
                break;

            case 103:
                result = R.string.handler103;
                break;

            case 104:
                result = R.string.handler104;
                break;

            case 105:
                result = R.string.handler105;
                break;

            case 106:
                result = R.string.handler106;
                break;

            case 107:
                result = R.string.handler107;
                break;

            case 108:
                result = R.string.handler108;
                break;

            case 109:
                result = R.string.handler109;
                break;

            case 110:
                result = R.string.handler110;
                break;

            case 111:
                result = R.string.handler111;
                break;

            case 112:
                result = R.string.handler112;
                break;

            case 117:
                result = R.string.handler117;
                break;

            case 118:
                result = R.string.handler118;
                break;

            case 119:
                result = R.string.handler119;
                break;

            case 120:
                result = R.string.handler120;
                break;

            case 121:
                result = R.string.handler121;
                break;

            case 122:
                result = R.string.handler122;
                break;

            case 123:
                result = R.string.handler123;
                break;
            case 131:
                result = R.string.handler131;
                break;
            case 132:
                result = R.string.handler132;
                break;
            case 133:
                result = R.string.handler133;
                break;
            case 134:
                result = R.string.handler134;
                break;
            case 135:
                result = R.string.handler135;
                break;

            case 302:
                result = R.string.handler302;
                break;

            // These five codes deliberately fall through to one shared message resource.
            case 303:
            case 304:
            case 305:
            case 310:
            case 314:
                result = R.string.handler303_304_305_310_314;
                break;

            case 306:
                result = R.string.handler306;
                break;

            case 307:
                result = R.string.handler307;
                break;

            case 308:
                result = R.string.handler308;
                break;

            case 309:
                result = R.string.handler309;
                break;

            case 311:
                result = R.string.handler311;
                break;

            case 312:
                result = R.string.handler312;
                break;

            case 313:
                result = R.string.handler313;
                break;

            case 315:
                result = R.string.handler315;
                break;

            // The only case that returns early: the hook runs and the caller gets an empty message
            // instead of a resource string.
            case 2:
                onTokenOver();
                return "";
        }
        // Reached for every other code, so a valid context is needed here; the default err404
        // covers unknown codes.
        return context.getString(result);
    }

}
