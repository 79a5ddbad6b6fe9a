/*
 * Represents one comment with its author, the mblog_ message, picture and id, a hidden flag, a
 * parent id and a sqn value, and can be passed as a Parcelable. Identity rests on id alone: equals
 * and hashCode ignore every other field, so two copies of a comment with different text still
 * match in sets and list lookups. cover fills the nested author from a RoleInfo, and getRepliy
 * builds a colored line of nickname, joining string and message. The nested UserEntity is written
 * and read through the Parcelable methods, in step with the other fields.
 */
package com.solbevio.community.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.solbevio.code.model.RoleInfo;
import com.solbevio.community.R;

public class CommentEntity implements Parcelable {

    long account_id;
    String pic;
    long ts;
    String msg;
    UserEntity account;
    String mblog_msg;
    String mblog_pic;
    long mblog_id;
    String hidden;
    long parent_id;
    long id;
    int sqn;

    public CommentEntity() {

    }

    protected CommentEntity(Parcel in) {
        account_id = in.readLong();
        pic = in.readString();
        ts = in.readLong();
        msg = in.readString();
        // The UserEntity class loader is passed so that the nested object can be recreated from
        // the class name written by writeParcelable.
        account = in.readParcelable(UserEntity.class.getClassLoader());
        mblog_msg = in.readString();
        mblog_pic = in.readString();
        mblog_id = in.readLong();
        hidden = in.readString();
        parent_id = in.readLong();
        id = in.readLong();
        sqn = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommentEntity that = (CommentEntity) o;
        // Comments with equal ids are equal even if every other field differs.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its two halves, the same formula as
        // Long.hashCode. For id 4294967301 (2^32 + 5) the result is 5 ^ 1 = 4.
        return (int) (id ^ (id >>> 32));
    }

    public void cover(RoleInfo user) {
        // Replaces any existing author with a fresh UserEntity; this comment's own account_id
        // field is not set here.
        account = new UserEntity();
        account.setNickname(user.getNickname());
        account.setSex(user.getSex());
        account.setIcon_image_path(user.getIcon_image_path());
        account.setAccount_id(user.getAccount_id());
    }

    public UserEntity getAccount() {
        return account;
    }

    public long getAccount_id() {
        return account_id;
    }

    public String getHidden() {
        return hidden;
    }

    public long getId() {
        return id;
    }

    public long getMblog_id() {
        return mblog_id;
    }

    public String getMblog_msg() {
        return mblog_msg;
    }

    public String getMblog_pic() {
        return mblog_pic;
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

    public SpannableStringBuilder getRepliy(Context context) {
        // Returns null only when msg is null. Otherwise account must be non-null, or the nickname
        // lookups throw.
        if (msg == null) {
            return null;
        }
        String text = account.getNickname() + context.getString(R.string.comment_pingjie_content) + msg;
        SpannableStringBuilder largerStyle = new SpannableStringBuilder(text);
        int index = text.indexOf(":");
        // The spans assume the joining string is three characters long. For the nickname "Ann",
        // the nickname gets [0,3), the joiner gets [3,6) in #A0A0A0, and the message gets [6,
        // end).
        largerStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#3F3E44")), 0,
                account.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        largerStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#A0A0A0")),
                account.getNickname().length(), account.getNickname().length() + 3,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        largerStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#3F3E44")),
                account.getNickname().length() + 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return largerStyle;
    }

    public int getSqn() {
        return sqn;
    }

    public long getTs() {
        return ts;
    }

    public void setAccount(UserEntity account) {
        this.account = account;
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

    public void setMblog_id(long mblog_id) {
        this.mblog_id = mblog_id;
    }

    public void setMblog_msg(String mblog_msg) {
        this.mblog_msg = mblog_msg;
    }

    public void setMblog_pic(String mblog_pic) {
        this.mblog_pic = mblog_pic;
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
    public String toString() {
        return "CommentEntity{" + "account_id=" + account_id + ", pic='" + pic + '\'' + ", ts=" + ts + ", msg='" + msg + '\'' + ", account=" + account + ", mblog_msg='" + mblog_msg + '\'' + ", mblog_pic='" + mblog_pic + '\'' + ", mblog_id=" + mblog_id + ", hidden='" + hidden + '\'' + ", parent_id=" + parent_id + ", id=" + id + ", sqn=" + sqn + '}';
    }

    public static final Creator<CommentEntity> CREATOR = new Creator<CommentEntity>() {
        @Override
        public CommentEntity createFromParcel(Parcel in) {
            return new CommentEntity(in);
        }

        @Override
        public CommentEntity[] newArray(int size) {
            return new CommentEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(account_id);
        dest.writeString(pic);
        dest.writeLong(ts);
        dest.writeString(msg);
        // flags is passed through, so the nested object is written under the same flags as this
        // one.
        dest.writeParcelable(account, flags);
        dest.writeString(mblog_msg);
        dest.writeString(mblog_pic);
        dest.writeLong(mblog_id);
        dest.writeString(hidden);
        dest.writeLong(parent_id);
        dest.writeLong(id);
        dest.writeInt(sqn);
    }
}
