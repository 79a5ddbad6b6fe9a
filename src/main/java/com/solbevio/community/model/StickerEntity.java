/*
 * Holds a post-style record: ids and text fields, an author UserEntity, and two CommentEntity
 * lists, one for liker entries and one for replies. It also builds display text from that data,
 * and the display methods read the lists and the user data each entry holds. getMReplies sorts
 * replies in place, and reLikes adds to or removes from liked_by according to the current like
 * value, so both change state that the getters return. Equality and hashCode use only id. The
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package com.solbevio.community.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.solbevio.code.model.RoleInfo;
import com.solbevio.community.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("ALL")
public class StickerEntity implements Parcelable {

    long account_id;
    long id;
    String parent_id;
    String pic;
    int sqn;
    String hidden;
    String like;
    String msg;
    long ts;
    String followed;
    /**
     * Each entry's account supplies a nickname to getLikeNames; reLikes puts a new entry at index
     * 0, so the newest entries come first.
     */
    List<CommentEntity> liked_by;
    /**
     * getMReplies reorders this list in place, newest ts first, so callers holding the same list
     * see the new order.
     */
    List<CommentEntity> replies;
    UserEntity account;
    String pic_size;
    long act_id;
    String tag;

    public StickerEntity() {
    }

    /**
     * Mirrors writeToParcel field for field; createTypedArrayList returns null when a null list
     * was written, so a null list stays null after the round trip.
     */
    protected StickerEntity(Parcel in) {
        account_id = in.readLong();
        id = in.readLong();
        parent_id = in.readString();
        pic = in.readString();
        sqn = in.readInt();
        hidden = in.readString();
        like = in.readString();
        msg = in.readString();
        ts = in.readLong();
        followed = in.readString();
        liked_by = in.createTypedArrayList(CommentEntity.CREATOR);
        replies = in.createTypedArrayList(CommentEntity.CREATOR);
        account = in.readParcelable(UserEntity.class.getClassLoader());
        pic_size = in.readString();
        act_id = in.readLong();
        tag = in.readString();
    }

    public static final Creator<StickerEntity> CREATOR = new Creator<StickerEntity>() {
        @Override
        public StickerEntity createFromParcel(Parcel in) {
            return new StickerEntity(in);
        }

        @Override
        public StickerEntity[] newArray(int size) {
            return new StickerEntity[size];
        }
    };
    /**
     * Replaces account with a new UserEntity built from four RoleInfo values; its counts,
     * signature and other fields stay at their defaults. This entity's own account_id field is not
     * touched.
     */
    public void cover(RoleInfo roleInfo) {
        this.account = new UserEntity();
        this.account.setNickname(roleInfo.getNickname());
        this.account.setSex(roleInfo.getSex());
        this.account.setIcon_image_path(roleInfo.getIcon_image_path());
        this.account.setAccount_id(roleInfo.getAccount_id());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only id is compared, so two instances with the same id but different text or lists are
     * equal; list lookups and removal rely on this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StickerEntity entity = (StickerEntity) o;

        return id == entity.id;
    }

    public UserEntity getAccount() {
        return account;
    }

    public long getAccount_id() {
        return account_id;
    }

    public long getAct_id() {
        return act_id;
    }

    public String getFollowed() {
        return followed;
    }

    /**
     * Prefixes the message with the topic wrapped in '#' and colours the two parts differently.
     * Example: topic "run" and msg "hi" give "#run#hi", with 0–5 in #33BEFF and 5–7 in #3F3E44. A
     * null msg is treated as empty, leaving a zero-length second span, which INCLUSIVE_INCLUSIVE
     * permits.
     */
    public SpannableStringBuilder getHaveActiveContent(String hotTopic) {
        String hot = "#" + hotTopic+"#";
        String msgContnet = hot+ (msg==null ?"":msg);

        SpannableStringBuilder ssb = new SpannableStringBuilder(msgContnet);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#33BEFF"));
        ssb.setSpan(colorSpan, 0, hot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        colorSpan = new ForegroundColorSpan(Color.parseColor("#3F3E44"));
        ssb.setSpan(colorSpan, hot.length(), msgContnet.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return ssb;
    }

    public String getHidden() {
        return hidden;
    }

    public long getId() {
        return id;
    }

    /**
     * True for any non-null value other than exactly "n"; null counts as not liked.
     */
    public boolean getLike() {
        return like != null && !like.equals("n");
    }

    /**
     * Joins liker nicknames with "、", then appends the resource text formatted with the list size.
     * A null list gives null. An empty list gives only the formatted count text. Every entry needs
     * a non-null account.
     */
    public String getLikeNames(Context content){
        if(liked_by==null){
            return null;
        }else{
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < liked_by.size(); i++) {
                names.append(liked_by.get(i).getAccount().getNickname());
                if (i != liked_by.size() - 1) {
                    names.append("、");
                }
            }

            return names.append(String.format(content.getString(R.string.clock_liked_cnt_title), liked_by.size())).toString();
        }
    }

    public List<CommentEntity> getLiked_by() {
        return liked_by;
    }

    /**
     * Sorts replies newest first and renders at most three rows, each clipped to 18 characters
     * plus "...". The nickname part, up to and including the first ':', is grey and the rest is
     * dark.
     */
    public SpannableStringBuilder getMReplies(Context mContext) {
        if(replies==null){
            return null;
        }else{
            Collections.sort(replies, new Comparator<CommentEntity>() {
                @Override
                public int compare(CommentEntity o, CommentEntity n) {
                    // Comparing n to o rather than o to n reverses the natural order, so larger
                    // timestamps come first.
                    return Long.valueOf(n.getTs()).compareTo(o.getTs());
                }
            });

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (int i = 0; i < replies.size(); i++) {
                // Stops after indexes 0, 1 and 2, so no more than three replies are shown.
                if(i>2){
                    break;
                }
                String comment = replies.get(i).getAccount().getNickname() + ":" + replies.get(i).getMsg();
                // Example: "Bob:" plus a 20-char message is 24 chars, which becomes the first 18
                // plus "...", 21 chars in all. If the nickname has 18 or more characters the colon
                // is cut off, and the branch below greys the whole row.
                if(comment.length()>18){
                    comment=comment.substring(0,18)+"...";
                }

                SpannableStringBuilder nextSb = new SpannableStringBuilder(comment);

                // The first ':' is taken, so a colon inside the nickname moves the colour boundary
                // there.
                int index=comment.indexOf(":");
                if(index<0){
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#A0A0A0"));
                    nextSb.setSpan(colorSpan, 0, comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else{
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#A0A0A0"));
                    nextSb.setSpan(colorSpan, 0, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    colorSpan = new ForegroundColorSpan(Color.parseColor("#3F3E44"));
                    nextSb.setSpan(colorSpan, index+1, comment.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }


                // Adds a newline after rows 0 and 1 only when more replies follow, so the text
                // never ends with a newline. With 5 replies, rows 0 and 1 get one and row 2 does
                // not.
                if(i!=replies.size()-1 && i<2){
                    nextSb.append("\n");
                }
                ssb.append(nextSb);
            }

            return ssb;
        }
    }

    public String getMsg() {
        return msg;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getPic() {
        return pic;
    }

    public String getPic_size() {
        return pic_size;
    }

    public List<CommentEntity> getReplies() {
        return replies;
    }

    public int getSqn() {
        return sqn;
    }

    public String getTag() {
        return tag;
    }

    public long getTs() {
        return ts;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, which stays
        // consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Only an exact "y" counts.
     */
    public boolean isFollow(){
        return followed!=null && followed.equals("y");
    }

    public boolean isHindden() {
        // getHidden must be non-null here; the result is true only for an exact "y".
        return getHidden().equals("y");
    }

    /**
     * Makes liked_by match the current like value, so call it after setLike. When liked, it
     * prepends an entry for the user stamped with the current time; an existing entry for that
     * account is not checked, so two calls add two entries. When not liked, it removes only the
     * first entry whose account_id matches.
     */
    public void reLikes(UserEntity userEntity) {
        if(getLike()){
            CommentEntity entity=new CommentEntity();
            entity.setAccount(userEntity);
            entity.setAccount_id(userEntity.getAccount_id());
            entity.setTs(System.currentTimeMillis());
            if(liked_by==null||liked_by.isEmpty()){
                liked_by=new ArrayList<>();
                liked_by.add(entity);
            }else{
                liked_by.add(0,entity);
            }
        }else if(liked_by!=null){
            for (int i = 0; i < liked_by.size(); i++) {
                if(liked_by.get(i).getAccount_id()==userEntity.getAccount_id()){
                    liked_by.remove(i);
                    break;
                }
            }
        }
    }

    public void setAccount(UserEntity account) {
        this.account = account;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setAct_id(long act_id) {
        this.act_id = act_id;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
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

    public void setLiked_by(List<CommentEntity> liked_by) {
        this.liked_by = liked_by;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPic_size(String pic_size) {
        this.pic_size = pic_size;
    }

    public void setReplies(List<CommentEntity> replies) {
        this.replies = replies;
    }

    public void setSqn(int sqn) {
        this.sqn = sqn;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(account_id);
        dest.writeLong(id);
        dest.writeString(parent_id);
        dest.writeString(pic);
        dest.writeInt(sqn);
        dest.writeString(hidden);
        dest.writeString(like);
        dest.writeString(msg);
        dest.writeLong(ts);
        dest.writeString(followed);
        // writeTypedList writes a null list as a -1 length, which createTypedArrayList turns back
        // into null.
        dest.writeTypedList(liked_by);
        dest.writeTypedList(replies);
        dest.writeParcelable(account, flags);
        dest.writeString(pic_size);
        dest.writeLong(act_id);
        dest.writeString(tag);
    }
}
