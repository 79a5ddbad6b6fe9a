/*
 * Holds one course record per DataBean as plain getters and setters with no logic; CourseFragment
 * turns the course list response into a List<DataBean> through JsonMapper and a Jackson
 * TypeReference, so the fields follow the response's property names.
 */
package com.solbevio.btcontrol.course.bean;

import java.io.Serializable;

/**
 * DataBean is the only content; the outer class adds nothing to the empty CourseBaseBean and
 * serves as its namespace.
 */
public class CourseData extends CourseBaseBean {

    /**
     * 单条课程数据
     */
    public static class DataBean implements Serializable {
        /**
         * Primitive fields such as id, calory and duration read as 0 until set, so an absent value
         * can't be told apart from a real zero.
         */
        private int id;
        /**
         * ts is a long, unlike the int fields, so values past the int range fit.
         */
        private long ts;
        private String title;
        private String cover;
        private String dir;
        private int calory;
        private String rqdev;
        private String tag;
        private String advice;
        private int duration;
        private String audience;
        /**
         * warning is typed Object, so it holds whatever the setter receives and callers must check
         * its runtime type before use.
         */
        private Object warning;
        private String fav;
        /**
         * videos is held as one String, not a collection.
         */
        private String videos;

        public String getAdvice() {
            return advice;
        }

        public String getAudience() {
            return audience;
        }

        public int getCalory() {
            return calory;
        }

        public String getCover() {
            return cover;
        }

        public String getDir() {
            return dir;
        }

        public int getDuration() {
            return duration;
        }

        public String getFav() {
            return fav;
        }

        public int getId() {
            return id;
        }

        public String getRqdev() {
            return rqdev;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public long getTs() {
            return ts;
        }

        public String getVideos() {
            return videos;
        }

        public Object getWarning() {
            return warning;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public void setAudience(String audience) {
            this.audience = audience;
        }

        public void setCalory(int calory) {
            this.calory = calory;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFav(String fav) {
            this.fav = fav;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRqdev(String rqdev) {
            this.rqdev = rqdev;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTs(long ts) {
            this.ts = ts;
        }

        public void setVideos(String videos) {
            this.videos = videos;
        }

        public void setWarning(Object warning) {
            this.warning = warning;
        }
    }
}
