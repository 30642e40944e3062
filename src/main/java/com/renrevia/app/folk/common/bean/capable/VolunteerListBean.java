package com.renrevia.app.folk.common.bean.capable;

import java.io.Serializable;
import java.util.List;

/**
 * One page of volunteer activities; offset 0 means no more pages.
 */
public class VolunteerListBean {

    private int offset;
    private List<ListBean> list;

    public int getOffset() {
        return offset;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One activity; url is its page, opened in a web view. startAt is when it begins (ms),
     * status 1 while it takes sign-ups.
     */
    public static class ListBean implements Serializable {

        private long id;
        private String url;
        private String title;
        private String image;
        private String address;
        private long startAt;
        private int status;

        public long getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getAddress() {
            return address;
        }

        public long getStartAt() {
            return startAt;
        }

        public int getStatus() {
            return status;
        }
    }
}
