package com.aldemex.msedu.im.model;

/**
 * No caller reads anything from this response beyond the IMResult code and message.
 */
public class GroupSortResponse extends IMResult {
}
