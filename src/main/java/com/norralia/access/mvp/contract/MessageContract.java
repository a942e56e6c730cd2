/*
 * Contract for notices: a list view fed a page of notices and a detail view fed one notice, both
 * served by a model that takes the page number and notice id as strings.
 */
package com.norralia.access.mvp.contract;

import com.norralia.access.base.mvp.IBaseView;
import com.norralia.access.bean.home.NoticeListBean;

import io.reactivex.Observable;

import java.util.List;

public interface MessageContract {

    interface MessageListView extends IBaseView {
        void getNoticeListSuccess(List<NoticeListBean.DataListBean> noticeListBeans);
    }

    interface MessageInfoView extends IBaseView {
        void getNoticeInfoSuccess(NoticeListBean.DataListBean dataListBean);
    }

    interface MessageModel {
        Observable getNoticeList(String page);

        Observable getNoticeInfo(String nid);
    }
}
