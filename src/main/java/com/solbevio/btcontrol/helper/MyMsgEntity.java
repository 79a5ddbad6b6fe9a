package com.solbevio.btcontrol.helper;

import java.util.List;

/**
 * The app server's message list (GET /app/msg) as MyMessageActivity parses it with Gson:
 * {"data":[{id, title, msg, img, status, ts}]}. img is a path on the app server ("null" or absent
 * when none), status "unread" or "read", ts the sending time in milliseconds.
 */
public class MyMsgEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String title;
        private String msg;
        private String img;
        private String status;
        private long ts;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMsg() {
            return msg;
        }

        public String getImg() {
            return img;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public long getTs() {
            return ts;
        }
    }
}
