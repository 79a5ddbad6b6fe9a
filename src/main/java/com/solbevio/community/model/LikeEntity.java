/*
 * Holds a flat set of ids, timestamps and text fields plus one nested UserEntity, and carries them
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must list
 * the fields in the same order, so any field added to one must be added at the same position in
 * the other. getRepliy turns the nested user's nickname into a two-colour line of display text.
 */
package com.solbevio.community.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.solbevio.community.R;

public class LikeEntity implements Parcelable {

    long account_id;
    long id;
    long parent_id;
    String pic;
    int sqn;
    String hidden;
    String like;
    String msg;
    long ts;
    long like_ts;
    long mblog_id;
    UserEntity liked_by;

    public LikeEntity() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them; reading one out of order
     * shifts every later field onto the wrong bytes. The nested user is read with UserEntity's
     * class loader so its CREATOR can be found.
     */
    protected LikeEntity(Parcel in) {
        account_id = in.readLong();
        id = in.readLong();
        parent_id = in.readLong();
        pic = in.readString();
        sqn = in.readInt();
        hidden = in.readString();
        like = in.readString();
        msg = in.readString();
        ts = in.readLong();
        like_ts = in.readLong();
        mblog_id = in.readLong();
        liked_by=in.readParcelable(UserEntity.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray
     * returns an array of the given size with every slot null.
     */
    public static final Creator<LikeEntity> CREATOR = new Creator<LikeEntity>() {
        @Override
        public LikeEntity createFromParcel(Parcel in) {
            return new LikeEntity(in);
        }

        @Override
        public LikeEntity[] newArray(int size) {
            return new LikeEntity[size];
        }
    };

    public long getAccount_id() {
        return account_id;
    }

    public String getHidden() {
        return hidden;
    }

    public long getId() {
        return id;
    }

    public String getLike() {
        return like;
    }

    public long getLike_ts() {
        return like_ts;
    }

    public UserEntity getLiked_by() {
        return liked_by;
    }

    public long getMblog_id() {
        return mblog_id;
    }

    public String getMsg() {
        return msg;
    }

    public long getParent_id() {
        return parent_id;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Formats the string resource with the liker's nickname, then colours the first
     * nickname-length characters dark and the rest grey. The dark span always starts at index 0,
     * so the colouring is only right if the nickname comes first in the formatted text. liked_by
     * and its nickname must be non-null. Example: nickname "Ann" (3 chars) in a 12-char result
     * gives 0–3 in #3F3E44 and 3–12 in #A0A0A0.
     */
    public SpannableStringBuilder getRepliy(Context context){
        String nickName= String.format(context.getString(R.string.clock_liked_tip),liked_by.getNickname());
        SpannableStringBuilder ssb=new SpannableStringBuilder(nickName);
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.parseColor("#3F3E44"));
        ssb.setSpan(colorSpan, 0, liked_by.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        colorSpan=new ForegroundColorSpan(Color.parseColor("#A0A0A0"));
        // INCLUSIVE_INCLUSIVE means text later inserted at either end of this range also turns
        // grey.
        ssb.setSpan(colorSpan, liked_by.getNickname().length(), nickName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    public int getSqn() {
        return sqn;
    }

    public long getTs() {
        return ts;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setLike_ts(long like_ts) {
        this.like_ts = like_ts;
    }

    public void setLiked_by(UserEntity liked_by) {
        this.liked_by = liked_by;
    }

    public void setMblog_id(long mblog_id) {
        this.mblog_id = mblog_id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSqn(int sqn) {
        this.sqn = sqn;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(account_id);
        dest.writeLong(id);
        dest.writeLong(parent_id);
        dest.writeString(pic);
        dest.writeInt(sqn);
        dest.writeString(hidden);
        dest.writeString(like);
        dest.writeString(msg);
        dest.writeLong(ts);
        dest.writeLong(like_ts);
        dest.writeLong(mblog_id);
        // writeParcelable records the class before the content, so a null liked_by is written as
        // null and readParcelable returns null for it.
        dest.writeParcelable(liked_by, flags);
    }
}
