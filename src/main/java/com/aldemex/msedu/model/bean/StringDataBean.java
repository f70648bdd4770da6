/*
 * Declares an empty type with no fields, accessors or behaviour.
 */
package com.aldemex.msedu.model.bean;

public class StringDataBean {
}
