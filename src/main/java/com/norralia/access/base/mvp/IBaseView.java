/*
 * Screen contract that presenters and listeners drive: failure and error messages, plus a progress
 * dialog.
 */
package com.norralia.access.base.mvp;

public interface IBaseView {

    void showFail(String msg);
    void showFail(int code);
    void showError(String msg);

    void showDialog();

    void hideDialog();

}
