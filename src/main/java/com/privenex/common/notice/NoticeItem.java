package com.privenex.common.notice;

import java.util.ArrayList;

/**
 * What the notice server answered: the NoticeType attributes by position, the FAQ, user guide,
 * notice and main (help) URLs, and the notices in the order they came.
 */
public class NoticeItem {

    private String[] mArrNotice_Attribute = new String[9];
    private String mFAQUrl = null;
    private String mUserGuideUrl = null;
    private String mNoticeUrl = null;
    private String mMainUrl = null;
    private ArrayList<String[]> mNoticeList = new ArrayList<String[]>();   // id, create date, limit date

    public void setArrNotice_Attribute(String value, int index) {
        if (index >= mArrNotice_Attribute.length) {
            String[] arr = new String[index + 1];
            System.arraycopy(mArrNotice_Attribute, 0, arr, 0, mArrNotice_Attribute.length);
            mArrNotice_Attribute = arr;
        }
        mArrNotice_Attribute[index] = value;
    }

    public void setFAQUrl(String url) {
        mFAQUrl = url;
    }

    public void setUserGuideUrl(String url) {
        mUserGuideUrl = url;
    }

    public void setNoticeUrl(String url) {
        mNoticeUrl = url;
    }

    public void setMainUrl(String url) {
        mMainUrl = url;
    }

    public String getNoticeUrl() {
        return mNoticeUrl;
    }

    public String getMainUrl() {
        return mMainUrl;
    }

    public void addNoticeList(String id, String createDate, String limitDate) {
        mNoticeList.add(new String[] { id, createDate, limitDate });
    }

    /** The ID of the last notice, null when there is none. */
    public String getLastNoticeId() {
        return mNoticeList.isEmpty() ? null : mNoticeList.get(mNoticeList.size() - 1)[0];
    }

    /** The limit date (yyyy-MM-dd, "" : none) of the last notice, null when there is none. */
    public String getLastNoticeLimitDate() {
        return mNoticeList.isEmpty() ? null : mNoticeList.get(mNoticeList.size() - 1)[2];
    }
}
