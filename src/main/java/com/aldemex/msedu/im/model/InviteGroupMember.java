package com.aldemex.msedu.im.model;

/**
 * 群成员增删通知的请求体. No caller builds one, so its fields are not known.
 */
public class InviteGroupMember {
}
