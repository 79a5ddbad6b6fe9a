/*
 * Holds one account's profile (ids, nickname, image path, counters, follow flags and a timestamp)
 * and carries it between Android components as a Parcelable. Two instances are equal when their
 * account_id matches, which lets lists and sets treat them as the same account. The static cover
 * factory builds an instance from a RoleInfo and pulls the signature from the Account singleton
 * only for the main role. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.solbevio.community.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.model.RoleInfo;

public class UserEntity implements Parcelable {
    long parent_id;
    long account_id;
    String nickname;
    String sex;
    String icon_image_path;
    int follower_cnt;
    int following_cnt;
    int afav_cnt;
    /**
     * Stored in the Parcel as one byte, 1 or 0, because the reader compares that byte against 0.
     */
    boolean hasFollow;
    String signature;
    String mutual;
    long ts;

    public UserEntity() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them; changing the order of one side without
     * the other corrupts every later field.
     */
    protected UserEntity(Parcel in) {
        parent_id = in.readLong();
        account_id = in.readLong();
        nickname = in.readString();
        sex = in.readString();
        icon_image_path = in.readString();
        follower_cnt = in.readInt();
        following_cnt = in.readInt();
        afav_cnt = in.readInt();
        hasFollow = in.readByte() != 0;
        signature = in.readString();
        mutual = in.readString();
        ts = in.readLong();
    }

    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };

    /**
     * Copies nickname, sex, account id and image path, and stamps ts with the current time in
     * milliseconds. The counters, hasFollow, mutual and parent_id keep their default values of 0,
     * false or null. The signature is filled only when the Account singleton reports this role as
     * the main one, and then comes from that singleton's account info, not from the RoleInfo.
     */
    public static UserEntity cover(RoleInfo roleInfo){
        UserEntity entity=new UserEntity();
        entity.setNickname(roleInfo.getNickname());
        entity.setSex(roleInfo.getSex());
        entity.setAccount_id(roleInfo.getAccount_id());
        entity.setIcon_image_path(roleInfo.getIcon_image_path());
        entity.setTs(System.currentTimeMillis());
        if(Account.getInstance(null).isMainRole(roleInfo)){
            entity.setSignature(Account.getInstance(null).getAccountInfo().getSignature());
        }

        return entity;
    }

    public long getAccount_id() {
        return account_id;
    }

    public int getAfav_cnt() {
        return afav_cnt;
    }

    public int getFollower_cnt() {
        return follower_cnt;
    }

    public int getFollowing_cnt() {
        return following_cnt;
    }

    public String getIcon_image_path() {
        return icon_image_path;
    }

    /**
     * Only an exact "y" counts; null or any other value gives false.
     */
    public boolean getMutual() {
        return mutual != null && mutual.equals("y");
    }

    public String getNickname() {
        return nickname;
    }

    public long getParent_id() {
        return parent_id;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public long getTs() {
        return ts;
    }

    @Override
    public int hashCode() {
        // Folds account_id into 32 bits by XOR-ing its halves, matching equals, which also
        // compares only account_id.
        return (int) (account_id ^ (account_id >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserEntity entity = (UserEntity) o;

        // Nickname, counters and flags are ignored, so an outdated copy of an account still equals
        // the current one.
        return account_id == entity.account_id;
    }

    public boolean isHasFollow() {
        return hasFollow;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setAfav_cnt(int afav_cnt) {
        this.afav_cnt = afav_cnt;
    }

    public void setFollower_cnt(int follower_cnt) {
        this.follower_cnt = follower_cnt;
    }

    public void setFollowing_cnt(int following_cnt) {
        this.following_cnt = following_cnt;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    public void setIcon_image_path(String icon_image_path) {
        this.icon_image_path = icon_image_path;
    }

    public void setMutual(String mutual) {
        this.mutual = mutual;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    @SuppressWarnings("SimplifiableIfStatement")

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written to the
        // Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(parent_id);
        dest.writeLong(account_id);
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeString(icon_image_path);
        dest.writeInt(follower_cnt);
        dest.writeInt(following_cnt);
        dest.writeInt(afav_cnt);
        // Booleans are written as a byte, since the matching read uses readByte() != 0.
        dest.writeByte((byte) (hasFollow ? 1 : 0));
        dest.writeString(signature);
        dest.writeString(mutual);
        dest.writeLong(ts);
    }
}
