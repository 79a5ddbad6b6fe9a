/*
 * Picks locale-dependent UI resources: guide images, empty-state images, Bluetooth binding images,
 * the official web URL, the agreement page and English month abbreviations. Each picker calls
 * isChinese, which reads the current configuration locale from the stored Context at call time.
 * Any "zh" locale gets the Chinese resources, and every other locale gets the "_en" variants.
 */
package com.solbevio.code.code.util;

import android.content.Context;

import com.solbevio.code.R;
import com.solbevio.code.code.engine.HttpsEngine;

public class LanguageUIUtil {
    //网页适应语言
    private static final String OFFICE_WEB_CHINESE = "http://www.vendor-site.example/site/ScaleOfficial/index-mobile.html";
    private static final String OFFICE_WEB_ENGLISH = "http://vendor-site.example/site/ScaleOfficial/app/index-mobile_en.html";

    private static final String AGREEMENT_CHINESE = "file:///android_asset/html/agreement.html";
    private static final String AGREEMENT_ENGLISH = "file:///android_asset/html/agreement.html";
    private static final String AGREEMENT_ZH_HANT = "file:///android_asset/html/agreement.html";

    private static String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private static LanguageUIUtil instance;
    private Context context;

    public LanguageUIUtil(Context context) {
        this.context = context;
    }

    enum Language{
        TW, HK, CN;
    }


    /**
     * The first call creates the shared instance with its Context and keeps it for the process, so
     * later calls ignore their argument.
     */
    public static LanguageUIUtil getInstance(Context context){
        if(instance==null){
            instance=new LanguageUIUtil(context);
        }
        return instance;
    }
    //是否是中文环境
    public boolean isChinese(){
        String language= context.getResources().getConfiguration().locale.getLanguage();
        // Only the language part is checked, so both zh_TW and zh_CN give true.
        return language.equals("zh");
    }
    public String getCountory(){
        // Returns the locale's region code, such as "CN", which getHtml compares against the
        // Language names.
        String language= context.getResources().getConfiguration().locale.getCountry();
        return language;
    }
    //引导页图片
    public int[] getGuideDrawbleResId() {
        int[] id = {R.mipmap.guide_page1, R.mipmap.guide_page2, R.mipmap.guide_page3, R.mipmap.guide_page4};
        return isChinese() ? id : new int[]{R.mipmap.guide_page1_en, R.mipmap.guide_page2_en, R.mipmap.guide_page3_en, R.mipmap.guide_page4_en};
    }
    //获取网页
    public String getWebUrl() {
        return isChinese() ? OFFICE_WEB_CHINESE : OFFICE_WEB_ENGLISH;
    }
    public String getHtml(){
        // Language.toString gives the constant's name, so the country is matched against "CN",
        // "TW" and "HK".
        if((isChinese()&& getCountory().equals(Language.CN.toString())) || (isChinese()&&(getCountory().equals(Language.TW.toString())|| getCountory().equals(Language.HK.toString())))){
            return AGREEMENT_CHINESE;
        }
        return AGREEMENT_CHINESE;
    }
    //没有家庭成员时显示的图片
    public int getRoleEmptyDrawbleResId() {
        int id = R.mipmap.family_member_empty;
        return isChinese() ? id : R.mipmap.family_member_empty_en;
    }
    //没有数据时显示的图片
    public int getRoleDataEmptyDrawbleResId() {
        int id = R.mipmap.dynamic_empty_data_bg;
        return isChinese() ? id : R.mipmap.dynamic_empty_data_bg_en;
    }
    //蓝牙绑定设备页面图片
    public int[] getDoundBluetoothDrawbleResId() {
        int[] id = {R.mipmap.open_ble_image, R.mipmap.bound_device_search};
        return isChinese() ? id : new int[]{R.mipmap.open_ble_image_en, R.mipmap.bound_device_search_en};
    }
    //月份
    public String getMonths(int index) {
        // The index is zero-based, so 0 gives "Jan" and 11 gives "Dec"; anything outside 0–11
        // throws ArrayIndexOutOfBoundsException.
        return months[index];
    }
    /**
     * Built once, when the class loads, by appending a static page path to HttpsEngine.WEB_IP.
     */
    public final static String WEIGH_BUY_WEB = HttpsEngine.WEB_IP + "/static/23551053.html";
}
