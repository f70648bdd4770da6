/*
 * Keeps a process-wide stack of open activities so screens can be looked up, finished one at a
 * time, or finished in bulk. pushActivity adds to the end of the stack and the end is treated as
 * the top; removeActivity and the pop methods take entries off. The stack is a static field shared
 * by every caller, and the instance from getInstance only gives access to it. Name lookups compare
 * the runtime class's simple name, so same-named classes in different packages match alike.
 */
package com.aldemex.msedu.component.base;

import android.app.Activity;
import android.text.TextUtils;

import com.aldemex.msedu.utils.LogUtil;

import java.util.Iterator;
import java.util.Stack;

public class ActivityManager {
    private static ActivityManager instance;
    private static Stack<Activity> mActivityStack = new Stack<>();

    /**
     * 懒汉模式单例
     *
     * @return
     */
    public static synchronized ActivityManager getInstance() {

        if (instance == null) {
            instance = new ActivityManager();
            LogUtil.d("Create ActivityManager(SingleInstance):" + instance);
        }

        return instance;
    }

    /**
     * Returns true as soon as any stacked activity's simple class name equals name; a null or
     * empty name gives false without scanning.
     */
    public boolean hasOneActivity(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        Iterator<Activity> iterator = mActivityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            String className = activity.getClass().getSimpleName();

            if (name.equals(className)) return true;
        }

        return false;
    }

    /**
     * 关闭其他Activity，当前activity存活
     *
     * @param name 不销毁的Activity名字
     */
    public void keepOneActivity(String name) {
        if (TextUtils.isEmpty(name)) return;

        Iterator<Activity> iterator = mActivityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            String className = activity.getClass().getSimpleName();
            LogUtil.d("Activity in Stack:" + activity);
            if (!name.equals(className)) {
                // Removing through the iterator before finishing avoids a
                // ConcurrentModificationException while walking the stack; every instance of the
                // named class survives.
                iterator.remove();
                activity.finish();
                LogUtil.d("Destroy this Activtiy:" + activity);
            }
        }
    }

    /**
     * 关闭指定activity　
     *
     * @param activity
     */
    public void popActivity(Activity activity) {
        if (null != activity) {
            LogUtil.d("Destroy this Activity:" + activity);
            activity.finish();
            mActivityStack.remove(activity);
        }
    }

    /**
     * 关闭栈顶activity
     */
    public void popActivity() {
        if (mActivityStack.size() > 0) {
            // lastElement is the most recently pushed activity, so this finishes the top screen;
            // the size check avoids the exception lastElement throws on an empty stack.
            Activity activity = mActivityStack.lastElement();
            LogUtil.d("Destroy top Activity:" + activity);
            activity.finish();
            mActivityStack.remove(activity);
        }
    }

    /**
     * 入栈
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {
        LogUtil.d("pushActivity:" + activity);
        mActivityStack.add(activity);
    }

    /**
     * 移除
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        LogUtil.d("removeActivtiy:" + activity);
        mActivityStack.remove(activity);
    }

    /**
     * 所有的Activity出栈
     */
    public void popAllActivity() {
        Iterator<Activity> iterator = mActivityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Null entries are skipped and stay in the stack.
            if (null != activity) {
                LogUtil.d("Destroy All Activtiy:" + activity);
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * 判断指定的Activity是否存在,false:不存在,相反
     *
     * @param activity
     * @return
     */
    public boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Stack.search returns the 1-based distance from the top, or -1 when absent, so any
        // position counts as alive.
        return mActivityStack.search(activity) != -1;
    }
}
