/*
 * Holds one role's profile and moves it between screens as a Parcelable: writeToParcel writes its
 * eleven fields in declaration order, and the Parcel constructor, called by CREATOR, reads them
 * back in the same order. Apart from that it is a plain bean that is set and read through
 * accessors, with no checks.
 */
package com.solbevio.code.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A role (family member) of an account, as in "/roles" and the "role" list of the login answer.
 * sex is the localized "男"/"女" text, birthday "yyyy-MM-dd", weights in kg. Passed between
 * screens as a Parcelable under ROLE_KEY.
 */
public class RoleInfo implements Parcelable {
    /**
     * Senders and receivers of the role extra should both use this constant as the key; any other
     * string finds nothing under it.
     */
    public static final String ROLE_KEY = "RoleInfo";

    private int id;
    private int account_id;
    private String nickname;
    private String sex;
    private int height;
    private String birthday;
    private float weight_goal;
    private float weight_init;
    private String icon_image_path;
    private int role_type;
    private String create_time;

    public RoleInfo() {
    }

    /**
     * Each read must match the type and position of the corresponding write: int, int, string,
     * string, int, string, float, float, string, int, string. Reading weight_goal as an int or
     * moving birthday would shift every later value.
     */
    protected RoleInfo(Parcel in) {
        id = in.readInt();
        account_id = in.readInt();
        nickname = in.readString();
        sex = in.readString();
        height = in.readInt();
        birthday = in.readString();
        weight_goal = in.readFloat();
        weight_init = in.readFloat();
        icon_image_path = in.readString();
        role_type = in.readInt();
        create_time = in.readString();
    }

    public static final Creator<RoleInfo> CREATOR = new Creator<RoleInfo>() {
        @Override
        public RoleInfo createFromParcel(Parcel in) {
            return new RoleInfo(in);
        }

        @Override
        public RoleInfo[] newArray(int size) {
            return new RoleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Example: a role with height 170, weight_goal 60.5 and weight_init 72.0 writes 170 as the
     * fifth value and the two floats as the seventh and eighth, and the reader restores the same
     * numbers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(account_id);
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeInt(height);
        dest.writeString(birthday);
        dest.writeFloat(weight_goal);
        dest.writeFloat(weight_init);
        dest.writeString(icon_image_path);
        dest.writeInt(role_type);
        dest.writeString(create_time);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    /**
     * sex is stored as given; nothing here checks it against the two expected texts.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getWeight_goal() {
        return weight_goal;
    }

    /**
     * Weights are floats, so a goal such as 60.5 keeps its fraction through the parcel.
     */
    public void setWeight_goal(float weight_goal) {
        this.weight_goal = weight_goal;
    }

    public float getWeight_init() {
        return weight_init;
    }

    public void setWeight_init(float weight_init) {
        this.weight_init = weight_init;
    }

    public String getIcon_image_path() {
        return icon_image_path;
    }

    public void setIcon_image_path(String icon_image_path) {
        this.icon_image_path = icon_image_path;
    }

    public int getRole_type() {
        return role_type;
    }

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * create_time is a plain string that is neither parsed nor checked here.
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
