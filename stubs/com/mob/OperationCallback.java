/*
 * Stand-in for Mob's OperationCallback (the Mob service can't be had here): told when an
 * operation such as submitting the privacy consent has finished or failed.
 */
package com.mob;

public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
