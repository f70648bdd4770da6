package com.aldemex.msedu.model.bean;

/**
 * The password login's answer: the same account fields as the WeChat login check's answer.
 */
public class LoginBean extends WXBindCheckBean {
}
