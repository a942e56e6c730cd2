/*
 * Fetches one notice by its numeric id through MessageModel and hands the resulting DataListBean
 * to the view.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.bean.home.NoticeListBean;
import com.norralia.access.mvp.contract.MessageContract;
import com.norralia.access.mvp.model.MessageModel;

public class MessageInfoPresenter extends BasePresenter<MessageContract.MessageInfoView> {

    private MessageContract.MessageModel messageModel = new MessageModel();

    public void getNoticeInfo(int nid) {
        // The model takes the id as a string, so nid 42 is sent as "42". The result is a single
        // DataListBean, the same type as a list entry.
        toObservable(messageModel.getNoticeInfo(String.valueOf(nid)), new BaseSubcriberListener<NoticeListBean.DataListBean>(getMvpView()) {

            @Override
            public void _onSuccess(NoticeListBean.DataListBean dataListBean) {
                getMvpView().getNoticeInfoSuccess(dataListBean);
            }
        });
    }
}
