package com.aldemex.msedu.component;

/**
 * 录音组件。WebViewActivity 只声明了这一类型的字段（sRecorderComponent），从未创建或调用；
 * 页面录音直接使用 Mp3Recorder，所以这里没有成员。
 */
public class AudioRecorderComponent {
}
