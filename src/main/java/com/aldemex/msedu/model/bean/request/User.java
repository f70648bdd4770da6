/*
 * Empty class with no fields or methods.
 */
package com.aldemex.msedu.model.bean.request;

public class User {
}
