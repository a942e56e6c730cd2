/*
 * Loads a page of notices through MessageModel and gives the view only that page's entries.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.home.NoticeListBean;
import com.norralia.access.mvp.contract.MessageContract;
import com.norralia.access.mvp.model.MessageModel;

public class MessageListPresenter extends BasePresenter<MessageContract.MessageListView> {

    private MessageContract.MessageModel messageListModel = new MessageModel();

    public void getNoticeList(int page) {
        // page is turned into a string for the model, so page 2 is sent as "2". Only
        // getData_list() reaches the view.
        toObservable(messageListModel.getNoticeList(String.valueOf(page)), new BaseSubcriberListener<NoticeListBean>() {
            @Override
            public void _onSuccess(NoticeListBean noticeListBean) {
                getMvpView().getNoticeListSuccess(noticeListBean.getData_list());
            }
        });
    }

}
