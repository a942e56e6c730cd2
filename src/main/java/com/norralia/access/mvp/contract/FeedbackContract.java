/*
 * The feedback model fetches suggestion types and submits content, type, phone, address and
 * images; the view receives the type list and a success call.
 */
package com.norralia.access.mvp.contract;

import com.norralia.access.base.mvp.IBaseView;

import io.reactivex.Observable;

import java.util.List;

public interface FeedbackContract {

    interface FeedbackView extends IBaseView {
        void feedbackSuccess();

        void getSuggestTypeSuccess(List<String> types);
    }

    interface FeedbackModel {
        Observable suggestType();

        Observable suggest(String content, String type, String phone, String address, List<String> imgs);
    }
}
