/*
 * Gives the main role's basal metabolism and sex-specific suggestion tips for sport and meals.
 * calculateBasalMetabolism prefers the last metabolism stored in WeightDataDB and falls back to a
 * sex-specific formula on weight, height and age. Suggest ties each category to a name, an icon
 * and a pair of tip strings.
 */
package com.solbevio.btcontrol.sportandfoot.help;

import android.content.Context;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

public class CaloryHelper {

    /**
     * A stored value of 0 triggers the formula, using the latest weight record if one exists and
     * the initial weight otherwise. Sex "男" gives 67 + 13.73w + 5h - 6.9a, e.g. 70, 175, 30 ->
     * 1696.1. Any other sex gives 661 + 9.6w + 1.72h - 4.7a, e.g. 60, 165, 30 -> 1379.8.
     */
    public static int calculateBasalMetabolism(Context context) {
        RoleInfo roleInfo = Account.getInstance(context).getMainRoleInfo();
        float metabolism = WeightDataDB.getInstance(context).findLastMetabolism(roleInfo.getId());
        if (metabolism == 0) {
            float weight = roleInfo.getWeight_init();
            WeightEntity lastBodyStandardInfo = WeightDataDB.getInstance(context).findLastRoleDataByRoleId(roleInfo);
            if (lastBodyStandardInfo != null) {
                weight = lastBodyStandardInfo.getWeight();
            }
            if (roleInfo.getSex().equals("男")) {
                metabolism = 67 + 13.73f * weight + 5 * roleInfo.getHeight() - 6.9f * TimeUtil.getAgeThroughBirthday(roleInfo.getBirthday());
            } else {
                //女
                metabolism = 661 + 9.6f * weight + 1.72f * roleInfo.getHeight() - 4.7f * TimeUtil.getAgeThroughBirthday(roleInfo.getBirthday());
            }
        }
        // Rounds to the nearest int, so 1696.1 gives 1696 and 1379.8 gives 1380.
        return Math.round(metabolism);
    }

    /**
     * Pairs each category's name string with its icon; getSuggest resolves the tip from the same
     * name id.
     */
    public enum Suggest {
        SPORT(R.string.serverSport, R.mipmap.detail_sport),
        BREAKFAST(R.string.sportBreakfast, R.mipmap.detail_breakfast),
        LUNCH(R.string.sportLunch, R.mipmap.detail_lunch),
        DINNER(R.string.sportSupper, R.mipmap.detail_dinner),
        SNACK(R.string.sportExtraMeal, R.mipmap.detail_tea);

        private int nameId;
        private int drawableId;

        Suggest(int nameId, int drawableId) {
            this.nameId = nameId;
            this.drawableId = drawableId;
        }

        public int getDrawableId() {
            return drawableId;
        }

        public int getNameId() {
            return nameId;
        }

        /**
         * The tip is chosen by comparing nameId, not the constant itself. Sex "男" selects the man
         * tips and any other string the woman tips. unknow_tip is returned only when nameId
         * matches none of the five ids.
         */
        public int getSuggest(String sex) {
            if(sex.equals("男")){
                if(nameId == R.string.serverSport){
                    return R.string.suggest_sport_man_tip;
                } else if (nameId == R.string.sportBreakfast) {
                    return R.string.suggest_breakfast_man_tip;
                }else if(nameId == R.string.sportLunch){
                    return R.string.suggest_lunch_man_tip;
                }else if(nameId == R.string.sportSupper){
                    return R.string.suggest_dinner_man_tip;
                }else if(nameId == R.string.sportExtraMeal){
                    return R.string.suggest_snack_man_tip;
                }
            }else{
                if(nameId == R.string.serverSport){
                    return R.string.suggest_sport_woman_tip;
                } else if (nameId == R.string.sportBreakfast) {
                    return R.string.suggest_breakfast_woman_tip;
                }else if(nameId == R.string.sportLunch){
                    return R.string.suggest_lunch_woman_tip;
                }else if(nameId == R.string.sportSupper){
                    return R.string.suggest_dinner_woman_tip;
                }else if(nameId == R.string.sportExtraMeal){
                    return R.string.suggest_snack_woman_tip;
                }
            }
            return R.string.unknow_tip;
        }
    }
}
