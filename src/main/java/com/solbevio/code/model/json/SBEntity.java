/*
 * Holds one record tree as plain mutable objects: a top-level entity with one account record and
 * three lists of flash-remind, remind and role records, each list element being a static nested
 * bean. Every method only reads or writes a single field, so there is no shared state, validation
 * or call order to respect. Unset int fields read as 0, and unset String or List fields read as
 * null. Field names keep their snake_case spelling and each getter and setter repeats it after get
 * or set, so renaming a field means renaming its accessors too.
 */
package com.solbevio.code.model.json;

import java.util.List;

/**
 * Top-level holder whose four fields all start as null, so callers must check for an absent
 * account or list before dereferencing or iterating.
 */
public class SBEntity {
    private AccountBean account;
    /**
     * This list and remind below hold beans with identical fields but distinct types, so a
     * FlashRemindBean cannot go into the remind list without copying it field by field.
     */
    private List<FlashRemindBean> flash_remind;
    private List<RemindBean> remind;
    /**
     * An entity carries a single account but any number of role entries, including none or a null
     * list.
     */
    private List<RoleBean> role;

    public AccountBean getAccount() {
        return account;
    }

    public List<FlashRemindBean> getFlash_remind() {
        return flash_remind;
    }

    public List<RemindBean> getRemind() {
        return remind;
    }

    public List<RoleBean> getRole() {
        return role;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show
     * through getFlash_remind; null is accepted and stored as is, and the same holds for the other
     * list setters.
     */
    public void setFlash_remind(List<FlashRemindBean> flash_remind) {
        this.flash_remind = flash_remind;
    }

    public void setRemind(List<RemindBean> remind) {
        this.remind = remind;
    }

    public void setRole(List<RoleBean> role) {
        this.role = role;
    }

    /**
     * Account record in which ids and unit settings are ints while timestamps and free text stay
     * raw Strings, with no parsing or format check on either.
     */
    public static class AccountBean {
        private int company_id;
        private int days;
        private int grade_id;
        private String haier;
        private int id;
        /**
         * Kept as text, so any comparison or date arithmetic must parse it first, and nothing here
         * enforces a format.
         */
        private String last_login;
        /**
         * Unit choices are bare ints with no range check, so any value, including one no caller
         * recognizes, is stored unchanged.
         */
        private int length_unit;
        private String mtypes;
        private String qq;
        private String register_time;
        private String signature;
        private String sina_blog;
        private int status;
        private int weight_unit;

        public int getCompany_id() {
            return company_id;
        }

        public int getDays() {
            return days;
        }

        public int getGrade_id() {
            return grade_id;
        }

        public String getHaier() {
            return haier;
        }

        public int getId() {
            return id;
        }

        public String getLast_login() {
            return last_login;
        }

        public int getLength_unit() {
            return length_unit;
        }

        public String getMtypes() {
            return mtypes;
        }

        public String getQq() {
            return qq;
        }

        public String getRegister_time() {
            return register_time;
        }

        public String getSignature() {
            return signature;
        }

        public String getSina_blog() {
            return sina_blog;
        }

        public int getStatus() {
            return status;
        }

        public int getWeight_unit() {
            return weight_unit;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setGrade_id(int grade_id) {
            this.grade_id = grade_id;
        }

        public void setHaier(String haier) {
            this.haier = haier;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLast_login(String last_login) {
            this.last_login = last_login;
        }

        public void setLength_unit(int length_unit) {
            this.length_unit = length_unit;
        }

        public void setMtypes(String mtypes) {
            this.mtypes = mtypes;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setRegister_time(String register_time) {
            this.register_time = register_time;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setSina_blog(String sina_blog) {
            this.sina_blog = sina_blog;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setWeight_unit(int weight_unit) {
            this.weight_unit = weight_unit;
        }
    }

    /**
     * Same field set as RemindBean, field for field, but the two classes share no code, so a
     * change to one shape must be repeated in the other by hand.
     */
    public static class FlashRemindBean {
        private int account_id;
        /**
         * Each weekday has its own int flag, mon_open through sun_open, stored apart from is_open
         * and once_open; nothing here combines them, so any rule that depends on several flags
         * lives in the caller.
         */
        private int fri_open;
        private int id;
        private int is_open;
        private int mon_open;
        private int once_open;
        /**
         * Held as a String, so sorting entries by this field compares text, which matches time
         * order only if every value uses the same fixed-width format.
         */
        private String remind_time;
        private int sat_open;
        private int sun_open;
        private int thu_open;
        private int tue_open;
        private int wed_open;

        public int getAccount_id() {
            return account_id;
        }

        public int getFri_open() {
            return fri_open;
        }

        public int getId() {
            return id;
        }

        public int getIs_open() {
            return is_open;
        }

        public int getMon_open() {
            return mon_open;
        }

        public int getOnce_open() {
            return once_open;
        }

        public String getRemind_time() {
            return remind_time;
        }

        public int getSat_open() {
            return sat_open;
        }

        public int getSun_open() {
            return sun_open;
        }

        public int getThu_open() {
            return thu_open;
        }

        public int getTue_open() {
            return tue_open;
        }

        public int getWed_open() {
            return wed_open;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public void setFri_open(int fri_open) {
            this.fri_open = fri_open;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public void setMon_open(int mon_open) {
            this.mon_open = mon_open;
        }

        public void setOnce_open(int once_open) {
            this.once_open = once_open;
        }

        public void setRemind_time(String remind_time) {
            this.remind_time = remind_time;
        }

        public void setSat_open(int sat_open) {
            this.sat_open = sat_open;
        }

        public void setSun_open(int sun_open) {
            this.sun_open = sun_open;
        }

        public void setThu_open(int thu_open) {
            this.thu_open = thu_open;
        }

        public void setTue_open(int tue_open) {
            this.tue_open = tue_open;
        }

        public void setWed_open(int wed_open) {
            this.wed_open = wed_open;
        }
    }

    /**
     * Structurally identical to FlashRemindBean, including the separate per-day int flags and the
     * text time field.
     */
    public static class RemindBean {
        private int account_id;
        private int fri_open;
        private int id;
        private int is_open;
        private int mon_open;
        private int once_open;
        private String remind_time;
        private int sat_open;
        private int sun_open;
        private int thu_open;
        private int tue_open;
        private int wed_open;

        public int getAccount_id() {
            return account_id;
        }

        public int getFri_open() {
            return fri_open;
        }

        public int getId() {
            return id;
        }

        public int getIs_open() {
            return is_open;
        }

        public int getMon_open() {
            return mon_open;
        }

        public int getOnce_open() {
            return once_open;
        }

        public String getRemind_time() {
            return remind_time;
        }

        public int getSat_open() {
            return sat_open;
        }

        public int getSun_open() {
            return sun_open;
        }

        public int getThu_open() {
            return thu_open;
        }

        public int getTue_open() {
            return tue_open;
        }

        public int getWed_open() {
            return wed_open;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public void setFri_open(int fri_open) {
            this.fri_open = fri_open;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public void setMon_open(int mon_open) {
            this.mon_open = mon_open;
        }

        public void setOnce_open(int once_open) {
            this.once_open = once_open;
        }

        public void setRemind_time(String remind_time) {
            this.remind_time = remind_time;
        }

        public void setSat_open(int sat_open) {
            this.sat_open = sat_open;
        }

        public void setSun_open(int sun_open) {
            this.sun_open = sun_open;
        }

        public void setThu_open(int thu_open) {
            this.thu_open = thu_open;
        }

        public void setTue_open(int tue_open) {
            this.tue_open = tue_open;
        }

        public void setWed_open(int wed_open) {
            this.wed_open = wed_open;
        }
    }

    /**
     * Role record linked to an account only through the plain int account_id, which nothing here
     * checks against AccountBean's id.
     */
    public static class RoleBean {
        private int account_id;
        private String birthday;
        private String create_time;
        private int current_state;
        /**
         * Height is an int while weight_goal and weight_init are Strings, so arithmetic between
         * them needs an explicit parse, which throws NumberFormatException on non-numeric text.
         */
        private int height;
        private String icon_image_path;
        private int id;
        private String modify_time;
        private String nickname;
        private int role_type;
        private String sex;
        private String weight_goal;
        private String weight_init;

        public int getAccount_id() {
            return account_id;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getCurrent_state() {
            return current_state;
        }

        public int getHeight() {
            return height;
        }

        public String getIcon_image_path() {
            return icon_image_path;
        }

        public int getId() {
            return id;
        }

        public String getModify_time() {
            return modify_time;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRole_type() {
            return role_type;
        }

        public String getSex() {
            return sex;
        }

        public String getWeight_goal() {
            return weight_goal;
        }

        public String getWeight_init() {
            return weight_init;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setCurrent_state(int current_state) {
            this.current_state = current_state;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setIcon_image_path(String icon_image_path) {
            this.icon_image_path = icon_image_path;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setModify_time(String modify_time) {
            this.modify_time = modify_time;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRole_type(int role_type) {
            this.role_type = role_type;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setWeight_goal(String weight_goal) {
            this.weight_goal = weight_goal;
        }

        public void setWeight_init(String weight_init) {
            // Stores the text unchanged, so an empty string and null stay distinct and readers
            // must handle both if either can occur.
            this.weight_init = weight_init;
        }
    }
}
