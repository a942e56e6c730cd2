/*
 * Feedback presenter. getSuggestType loads the list of type strings the view can offer. suggest
 * submits content, type, contact fields and an image list, then reports feedbackSuccess.
 */
package com.norralia.access.mvp.presenter;

import com.norralia.access.base.mvp.BasePresenter;
import com.norralia.access.base.mvp.BaseSubcriberListener;
import com.norralia.access.mvp.contract.FeedbackContract;
import com.norralia.access.mvp.model.FeedbackModel;

import java.util.List;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackView> {

    private FeedbackContract.FeedbackModel feedbackModel = new FeedbackModel();

    public void getSuggestType() {
        toObservable(feedbackModel.suggestType(), new BaseSubcriberListener<List<String>>(getMvpView()) {

            @Override
            public void _onSuccess(List<String> types) {
                // The type list is handed to the view as received, with no filtering or sorting.
                getMvpView().getSuggestTypeSuccess(types);
            }
        });
    }
    public void suggest(String content, String type, String phone, String address, List<String> imgs) {
        // imgs is passed as the list given, with its contents unchecked here. The response body is
        // ignored.
        toObservable(feedbackModel.suggest(content, type, phone, address, imgs), new BaseSubcriberListener<Object>(getMvpView()) {

            @Override
            public void _onSuccess(Object o) {
                getMvpView().feedbackSuccess();
            }
        });
    }
}
