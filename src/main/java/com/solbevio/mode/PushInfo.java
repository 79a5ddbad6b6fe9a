/*
 * A plain, non-serializable push item record whose fields are set and read through accessors that
 * do no checks or conversion.
 */
package com.solbevio.mode;

public class PushInfo {
    /**
     * Numeric fields default to 0, strings to null, and preview to false until their setters run.
     */
    private int company_id;
    /**
     * Held as a String, not a number or enum, so any text is accepted.
     */
    private String sex;
    private int id;
    private String cover;
    /**
     * localUrl and uri are separate fields; neither is derived from the other, and setting one
     * leaves the other unchanged.
     */
    private String localUrl;
    private String uri;
    private int categories;
    private String title;
    private long ts;
    private boolean preview;

    public int getCategories() {
        return categories;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getTitle() {
        return title;
    }

    public long getTs() {
        return ts;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Named isPreview rather than getPreview, so under JavaBeans naming the boolean property is
     * still called preview.
     */
    public boolean isPreview() {
        return preview;
    }

    public void setCategories(int categories) {
        this.categories = categories;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        // Every field is printed; string fields are single-quoted except sex, which prints bare,
        // so sex=M and title='News' appear side by side.
        return "PushInfo{" +
                "company_id=" + company_id +
                ", sex=" + sex +
                ", id=" + id +
                ", cover='" + cover + '\'' +
                ", localUrl='" + localUrl + '\'' +
                ", uri='" + uri + '\'' +
                ", categories=" + categories +
                ", title='" + title + '\'' +
                ", ts=" + ts +
                ", preview=" + preview +
                '}';
    }
}
