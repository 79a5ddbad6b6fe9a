/*
 * Carries one banner's id, picture, link, position, text, title and timestamp as a Parcelable. The
 * Parcel constructor reads id, pic, url, pos, content, title and ts in the same order and with the
 * same types that writeToParcel uses. pos is the only int, so reading it with readLong or moving
 * it would misalign every later field.
 */
package com.solbevio.community.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerEntity implements Parcelable {

    private long id;
    private String pic;
    private String url;
    private int pos;
    private String content;
    private String title;
    private long ts;

    /**
     * Leaves every field at its default, for code that fills them through the setters.
     */
    public BannerEntity() {

    }

    protected BannerEntity(Parcel in) {
        id = in.readLong();
        pic = in.readString();
        url = in.readString();
        pos = in.readInt();
        content = in.readString();
        title = in.readString();
        ts = in.readLong();
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public int getPos() {
        return pos;
    }

    public String getTitle() {
        return title;
    }

    public long getTs() {
        return ts;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * createFromParcel rebuilds a banner through the Parcel constructor; newArray only allocates
     * an array of nulls.
     */
    public static final Creator<BannerEntity> CREATOR = new Creator<BannerEntity>() {
        @Override
        public BannerEntity createFromParcel(Parcel in) {
            return new BannerEntity(in);
        }

        @Override
        public BannerEntity[] newArray(int size) {
            return new BannerEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(pic);
        dest.writeString(url);
        dest.writeInt(pos);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeLong(ts);
    }
}
