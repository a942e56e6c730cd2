package com.norralia.access.bean.home;

/**
 * Detail of one tenant of a house: the same fields as a family member's.
 */
public class HomeTenantInfoBean extends HomeMemberInfoBean {
}
