package com.norralia.access.bean.login;

/**
 * Data of the send-code reply; callers only need to know that the code went out.
 */
public class MsgCodeBean {
}
