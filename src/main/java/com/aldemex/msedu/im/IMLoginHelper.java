/*
 * Logs the current user into the chat SDK and fills the local contact cache. login posts the
 * user's profile to the IM account service, takes the first returned account, decrypts its
 * password and hands it to loginIM; loginIm skips the service and logs in straight from a
 * username. On SDK success both paths load groups and conversations, update the push nickname, set
 * the current user profile and post LoginCallBack results on the activity's UI thread.
 * getContactListFromServer and getContactListFromGroupChat each gather IDs, resolve them to IM
 * accounts on the io scheduler and pass the result to saveContactList, which replaces the
 * in-memory, cached and database contact lists. filterQueryXXTUser is the public step that keeps
 * only user entries and merges parent records sharing a mobile number.
 */
package com.aldemex.msedu.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.DemoApplication;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.IMUtils;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.db.UserDao;
import com.hyphenate.easeui.domain.EaseUserExt;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.aldemex.msedu.App;
import com.aldemex.msedu.constants.Constants;
import com.aldemex.msedu.constants.Constants.UserType;
import com.aldemex.msedu.constants.Constants.XXTUserType;
import com.aldemex.msedu.im.model.IMRetrofitService;
import com.aldemex.msedu.im.model.IMUserBean;
import com.aldemex.msedu.im.model.IMUserRequest;
import com.aldemex.msedu.im.model.IMUserResponse;
import com.aldemex.msedu.im.model.network.IMBaseDisposableObserver;
import com.aldemex.msedu.model.bean.CommonBean;
import com.aldemex.msedu.model.bean.ShareToUser;
import com.aldemex.msedu.model.bean.UserInfoBean;
import com.aldemex.msedu.model.http.RetrofitService;
import com.aldemex.msedu.utils.AesEncryptUtil;
import com.aldemex.msedu.utils.AppUtil;
import com.aldemex.msedu.utils.LogUtil;
import com.aldemex.msedu.utils.SPUtil;
import com.aldemex.msedu.utils.TimeUtil;
import com.aldemex.msedu.utils.VersionUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 登录环信聊天系统的帮助类
 */
public class IMLoginHelper {

    private static final String TAG = "IMLoginHelper";

    /**
     * 登录环信，包括以下步骤：
     * 1、从我方服务端获取环信账号信息；
     * 2、EMClient.getInstance().login 登录；
     * 3、群组等数据初始化；
     * 4、保存用户信息。
     */
    public static void login(final Activity activity, final UserInfoBean userInfo, final LoginCallBack callBack) {
        // Request body for the IM account service, built from the app's UserInfoBean; onSuccess
        // below reads the matching chat account from response.getUsers().
        IMUserBean userBean = new IMUserBean();
        userBean.setUuid(userInfo.getUser_id());
        userBean.setNickname(userInfo.getName());
        userBean.setNickename(userInfo.getEname());
        userBean.setChatFaceUrl(userInfo.getUSER_IMAGE());
        userBean.setUserType(userInfo.getUSER_TYPE());
        userBean.setAppType("Android " + Build.MODEL);
        userBean.setAppVersion(VersionUtil.getVersionName());
        // Formatted year through second with no separators, so always 14 digits.
        String currentTime = TimeUtil.getCurrentTime("yyyyMMddHHmmss");
        userBean.setTimestamp(currentTime);
        //登录环信
        IMRetrofitService.getInstance().registerUsers(userBean, new IMBaseDisposableObserver<IMUserResponse>(activity) {
            @Override
            public void onSuccess(IMUserResponse response) {
                List<IMUserBean> userList = response.getUsers();
                // A null or empty user list is treated the same as the network and business
                // failures below: onGetAccountError is reported and the SDK login is never
                // attempted.
                if (userList == null || userList.size() == 0) {
                    if (callBack != null) {
                        callBack.onGetAccountError();
                    }
                    return;
                }
                // Only the first account returned is used; any further entries are ignored.
                IMUserBean user = userList.get(0);
                LogUtil.d("im user:" + user);
                loginIM(activity, user, callBack);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                if (callBack != null) {
                    callBack.onGetAccountError();
                }
            }

            @Override
            protected void onBusinessError(int errCode, String errMsg) throws Exception {
                if (callBack != null) {
                    callBack.onGetAccountError();
                }
            }
        });
    }

    /**
     * 通过IM平台返回的IM账号信息登录EM
     */
    private static void loginIM(final Activity activity, final IMUserBean userBean, final LoginCallBack callBack) {
        final String username = userBean.getUsername();
        final String password = userBean.getPassword();

        // The password field is Base64 text; it is decoded, then decrypted with AES-CBC and PKCS5
        // padding using the fixed key and IV, leaving the plaintext bytes, or null on failure, in
        // passwordEncrypt.
        byte[] passwordEncrypt = AesEncryptUtil.aesCbcPkcs5PaddingDecrypt(Base64.decode(password.getBytes(), Base64.DEFAULT), "<AES_KEY>", "<AES_IV>");
        // Here onLoginError(0, null) is called directly on the current thread, not posted through
        // runOnUiThread as the SDK error path below does.
        if (passwordEncrypt == null) {
            if (callBack != null) {
                callBack.onLoginError(0, null);
            }
            return;
        }
        // Bytes are turned into text with the platform default charset, which is UTF-8 on Android.
        final String pwd =  new String(passwordEncrypt);
        // close it before login
        DemoDBManager.getInstance().closeDB();
        // reset current user name before login
        DemoHelper.getInstance().setCurrentUserName(username);
        final long start = System.currentTimeMillis();
        // 调用sdk登陆方法登陆聊天服务器
        Log.d("ddddddddddd","EMClient.getInstance().login" + username);
        // Both SDK callbacks post to activity.runOnUiThread, so activity must be non-null whenever
        // callBack is.
        EMClient.getInstance().login(username, pwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "login: onSuccess");
                // ** manually load all local groups and conversation

                EMClient.getInstance().groupManager().loadAllGroups();
                // Groups and conversations are loaded before the success callback is posted, so
                // code in onLoginSuccess runs after these calls return.
                EMClient.getInstance().chatManager().loadAllConversations();

                // update current user's display name for push
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                        DemoApplication.currentUserNick.trim());
                // A failed nickname update is only logged; the login is still reported as a
                // success.
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                // The profile comes from the IMUserBean returned by the account service, not from
                // the UserInfoBean passed to login.
                DemoHelper.getInstance().getUserProfileManager().setCurrentUser(userBean.getUuid(),
                        userBean.getUserType(), userBean.getNickname(), userBean.getNickename(), userBean.getChatFaceUrl());

                if (callBack != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoginSuccess();
                        }
                    });
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d(TAG, "login: onError: " + code);
                if (callBack != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoginError(code, message);
                        }
                    });
                }
            }
        });
    }


    /**
     * 通过用户名登录EM
     */
    public static void loginIm(final Activity activity, final String username, final LoginCallBack callBack) {
        // Logs in without the account service or password decryption: every "-" and space is
        // removed from the username, e.g. "ab-c d" becomes "abcd", and a fixed password is sent.
        EMClient.getInstance().login(
                username.replace("-", "").replace(" ", ""), "<IM_PASSWORD>", new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        Log.d("ddddddddd", "环信 login: onSuccess" + username);
                        // ** manually load all local groups and conversation

                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();

                        // update current user's display name for push
                        boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                                DemoApplication.currentUserNick.trim());
                        if (!updatenick) {
                            Log.e("ddddddddd", "update current user nick fail");
                        }
                        // The profile here is read back from SharedPreferences keys; USER_NAME
                        // fills both name slots, and a missing USER_TYPE becomes whatever
                        // SPUtil.getInt returns for an absent key.
                        String USER_ID = SPUtil.getString(Constants.SPConstants.USER_ID);
                        int USER_TYPE = SPUtil.getInt(Constants.SPConstants.USER_TYPE);
                        String USER_NAME = SPUtil.getString(Constants.SPConstants.USER_NAME);
                        String USER_Image = SPUtil.getString(Constants.SPConstants.USER_Image);
                        DemoHelper.getInstance().getUserProfileManager().setCurrentUser(USER_ID, USER_TYPE, USER_NAME, USER_NAME, USER_Image);

                        if (callBack != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoginSuccess();
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        Log.d(TAG, "login: onProgress");
                    }

                    @Override
                    public void onError(final int code, final String message) {
                        Log.d("ddddddddd", "环信  login: onError: " + code + message + username);
                        if (callBack != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoginError(code, message);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 获取联系人列表
     * @param userId app userId
     */
    @SuppressLint("CheckResult")
    public static void getContactListFromServer(String userId) {
        final long startTime = System.currentTimeMillis();
        // The body is built by string concatenation with single-quoted JSON-style fields, sent as
        // application/json.
        String jsonStr = "{'userid':'" + userId + "'}";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        RetrofitService.getInstance()
                .getApi()
                .QueryXXTUser(requestBody)
                .flatMap(new Function<CommonBean<String>, ObservableSource<IMUserResponse>>() {
                    @Override
                    public ObservableSource<IMUserResponse> apply(CommonBean<String> stringCommonBean) throws Exception {
                        // A non-200 status or empty data throws, which ends the chain in the error
                        // consumer below; that consumer does nothing, so no contacts are saved.
                        if (stringCommonBean.getStatusCode() != 200 || stringCommonBean.getData() == null
                                || stringCommonBean.getData().length() == 0) {
                            throw new Exception("");
                        }
                        String dataStr = stringCommonBean.getData();
                        Gson gson = RetrofitService.buildGson();
                        // The data field is itself a JSON string holding the ShareToUser array,
                        // parsed with the app's configured Gson.
                        List<ShareToUser> shareToUserList = gson.fromJson(dataStr, new TypeToken<List<ShareToUser>>(){}.getType());
                        if(shareToUserList == null || shareToUserList.size() == 0) {
                            throw new Exception("");
                        }
                        List<ShareToUser> filterList = filterQueryXXTUser(shareToUserList);
                        Map<String, IMUserBean> uuidMap = new HashMap<>();
                        for(ShareToUser user : filterList) {
                            IMUserBean bean = new IMUserBean();
                            bean.setUserType(user.getUserType());
                            // Parents are looked up by mobile and everyone else by userId; the map
                            // collapses equal keys, e.g. a parent with mobile M, the same parent
                            // again, and a teacher with id T yield the keys {M, T}.
                            String uuid =user.getUserType() == UserType.PARENT ? user.getMobile() : user.getUserId();
                            bean.setUuid(uuid);
                            uuidMap.put(bean.getUuid(), bean);
                        }
                        // Only the key set is sent, in HashMap iteration order.
                        IMUserRequest request = new IMUserRequest<>(Arrays.asList(uuidMap.keySet().toArray()));
                        Gson gson2 = new Gson();
                        String json = gson2.toJson(request);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json);
                        // This second call resolves those uuids to IM accounts; flatMap starts it
                        // only after the first call has returned usable data.
                        return IMRetrofitService.getInstance().getApi().getUsersByIMUUID(requestBody);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<IMUserResponse>() {
                    @Override
                    public void accept(IMUserResponse userResponse) throws Exception {
                        // Only a non-null response with code 0 is saved; any other code is dropped
                        // without notice.
                        if (userResponse != null && userResponse.getCode() == 0) {
                            long endTime = System.currentTimeMillis();
                            LogUtil.d("getContactList success," + (endTime - startTime) + "ms");
                            IMLoginHelper.saveContactList(userResponse.getUsers());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 获取群组成员列表
     */
    @SuppressLint("CheckResult")
    public static void getContactListFromGroupChat() {
        final long startTime = System.currentTimeMillis();

        // getAllGroupMembers makes blocking SDK calls and runs on the io scheduler set below; if
        // it throws, the empty error consumer receives the error and nothing is saved.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                List<String> memberList = getAllGroupMembers();
                e.onNext(memberList);
            }
        })
                .flatMap(new Function<List<String>, Observable<IMUserResponse>>() {
                    @Override
                    public Observable<IMUserResponse> apply(List<String> memberList) throws Exception {
                        IMUserRequest request = new IMUserRequest<String>(memberList);
                        Gson gson2 = new Gson();
                        String json = gson2.toJson(request);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
                        // Looks members up by IM username, whereas getContactListFromServer looks
                        // users up by uuid.
                        return IMRetrofitService.getInstance().getApi().getUsersByIMUsername(requestBody);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<IMUserResponse>() {
                    @Override
                    public void accept(IMUserResponse userResponse) throws Exception {
                        if (userResponse != null && userResponse.getCode() == 0) {
                            long endTime = System.currentTimeMillis();
                            LogUtil.d("getContactList success," + (endTime - startTime) + "ms");
                            // Any type other than TEACHER or STUDENT, including PARENT, leaves the
                            // stored contact list unchanged.
                            if (AppUtil.getUserType() == UserType.TEACHER) {
                                //当前为老师，则联系人包括所有群聊成员
                                IMLoginHelper.saveContactList(userResponse.getUsers());
                            } else if (AppUtil.getUserType() == UserType.STUDENT){
                                //当前为学生，则联系人只包括老师
                                List<IMUserBean> users = new ArrayList<>();
                                for (IMUserBean one : userResponse.getUsers()) {
                                    if (one.getUserType() == UserType.TEACHER) {
                                        users.add(one);
                                    }
                                }
                                IMLoginHelper.saveContactList(users);
                            } else if (AppUtil.getUserType() == UserType.PARENT) {
                                //家长不保存联系人
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 保存联系人列表
     */
    private static void saveContactList(List<IMUserBean> userList) {
        // Keyed by IM username, so when two users share a username the later one wins.
        Map<String, EaseUserExt> users = new HashMap<>();
        for (IMUserBean one : userList) {
            EaseUserExt easeUser = new EaseUserExt(one.getUsername());
            easeUser.setUuid(one.getUuid());
            easeUser.setNickname(one.getNickname());
            easeUser.setNickename(one.getNickename());
            easeUser.setUserType(one.getUserType());
            easeUser.setAvatar(one.getChatFaceUrl());
            EaseCommonUtils.setUserInitialLetter(easeUser);
            users.put(one.getUsername(), easeUser);
        }
        // The same map feeds three stores in turn: the IMUtils cache, DemoHelper's in-memory
        // contact map and the UserDao database table.
        IMUtils.addCachedUsers(users);
        final long start1 = System.currentTimeMillis();
        // Clearing before putAll replaces the in-memory list entirely; a contact missing from this
        // response disappears.
        DemoHelper.getInstance().getContactList().clear();
        DemoHelper.getInstance().getContactList().putAll(users);
        UserDao dao = new UserDao(App.getAppContext());
        dao.saveContactList(new ArrayList<>(users.values()));
        // Listeners are told only after both the in-memory map and the database have been updated.
        DemoHelper.getInstance().notifyContactsSyncListener(true);
        LogUtil.d("saveContactList times:" + (System.currentTimeMillis() - start1) + "ms");
    }

    private static List<String> getAllGroupMembers() {
        List<String> allMember = new ArrayList<>();
        try {
            // Reads joined groups from the server, not the local cache; a null or empty result
            // returns an empty list.
            List<EMGroup> groups = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
            if (groups != null && groups.size() != 0) {
                for (EMGroup group : groups) {
                    // Owner and admins are added before the member pages, so they are included
                    // alongside whatever fetchGroupMembers returns.
                    allMember.add(group.getOwner());
                    allMember.addAll(group.getAdminList());
                    EMCursorResult cursor = null;
                    // 分页获取群成员，直到游标为空
                    do {
                        // On the first pass cursor is null, so "" asks for the first page; each
                        // later call passes the previous cursor with a page size of 1000, e.g. a
                        // group returning 1000, 1000 and 300 members takes three calls.
                        cursor = EMClient.getInstance().groupManager().fetchGroupMembers(group.getGroupId(), cursor != null ? cursor.getCursor() : "", 1000);
                        EMLog.d(TAG, "fetchGroupMembers result.size:" + cursor.getData().size());
                        allMember.addAll(cursor.getData());
                    } while (cursor.getCursor() != null && !cursor.getCursor().isEmpty());
                }
                // Passing through a HashSet drops duplicates, such as someone in two groups or an
                // owner also listed as a member; the original order is lost.
                HashSet<String> set = new HashSet<>(allMember);
                allMember.clear();
                allMember.addAll(set);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
            // Rethrown unchecked so the Observable in getContactListFromGroupChat errors out
            // instead of emitting a partial list.
            throw new RuntimeException(e);
        }
        return allMember;
    }

    /**
     * Keeps only user entries (XXT_USER or MY_USER) that have a userId; non-parents are keyed by
     * userId, so a later duplicate replaces an earlier one. Parents are grouped by mobile with
     * distinct userIds, and each group becomes one entry whose names are joined with "/". Parents
     * without a mobile are dropped.
     */
    public static List<ShareToUser> filterQueryXXTUser(List<ShareToUser> shareToUsers) {
        //非家长的联系人，key是userId
        Map<String, ShareToUser> parentOrOtherMap = new HashMap<>();
        //家长的联系人，key是家长的mobile，value是该mobile对应的多个ShareToUser
        Map<String, List<ShareToUser>> currentParentsMap = new HashMap<>();
        for(ShareToUser user: shareToUsers) {
            // Each entry must have a non-null type, since equals is called on it.
            String type = user.getType();
            //只要用户，忽略群组
            if(type.equals(XXTUserType.XXT_USER) || type.equals(XXTUserType.MY_USER)) {
                int userType = user.getUserType();
                String userId = user.getUserId();
                String mobile = user.getMobile();
                // This check guarantees that every entry reaching the parent lists has a non-empty
                // userId, which the comparison below relies on.
                if(TextUtils.isEmpty(userId)) {
                    continue;
                }
                if(userType == UserType.PARENT) {
                    //如果是家长身份，则需要过滤相同mobile的联系人
                    if(!TextUtils.isEmpty(mobile)) {
                        List<ShareToUser> pList = currentParentsMap.get(mobile);
                        if(pList != null) {
                            //如果没有相同userId的账户，则加入列表
                            boolean isSameUser = false;
                            for(ShareToUser sameShareToUser: pList) {
                                if(sameShareToUser.getUserId().equals(userId)) {
                                    isSameUser = true;
                                    break;
                                }
                            }
                            if(!isSameUser) {
                                pList.add(user);
                            }
                        } else {
                            pList = new ArrayList<>();
                            pList.add(user);
                        }
                        // Stores the new list; for an existing list it puts the same reference
                        // back.
                        currentParentsMap.put(mobile, pList);
                    }
                } else {
                    parentOrOtherMap.put(userId, user);
                }
            }
        }

        Set<String> forMobkeys = currentParentsMap.keySet();
        for(String key: forMobkeys) {
            List<ShareToUser> pList = currentParentsMap.get(key);
            // The merged entry is the clone of the first entry in the group, so it keeps that
            // entry's userId and other fields and only its names are overwritten.
            ShareToUser pUser = pList.get(0).clone();
            StringBuilder sbName = new StringBuilder();
            StringBuilder sbEName = new StringBuilder();
            // E.g. mobile M with entries (u1, "A", "") and (u2, "B", "Bee") gives name "A/B" and
            // ename "Bee"; empty names add no separator.
            for(ShareToUser sameParentStudent: pList) {
                if(!TextUtils.isEmpty(sameParentStudent.getName())) {
                    if(sbName.length() > 0) {
                        sbName.append("/");
                    }
                    sbName.append(sameParentStudent.getName());
                }
                if(!TextUtils.isEmpty(sameParentStudent.getEname())) {
                    if(sbEName.length() > 0) {
                        sbEName.append("/");
                    }
                    sbEName.append(sameParentStudent.getEname());
                }
            }
            pUser.setName(sbName.toString());
            pUser.setEname(sbEName.toString());
            // Keyed by the first entry's userId, so it replaces any non-parent entry that has the
            // same userId.
            parentOrOtherMap.put(pUser.getUserId(), pUser);
        }
        ShareToUser[] filterUsers = new ShareToUser[]{};
        // The empty array only supplies the element type; toArray allocates one of the right size.
        // The returned list is fixed-size and follows HashMap order.
        filterUsers = parentOrOtherMap.values().toArray(filterUsers);
        return Arrays.asList(filterUsers);
    }

    /**
     * onGetAccountError covers account-service failures or an empty reply; onLoginError carries
     * the SDK's code and message, or (0, null) when password decryption fails; onLoginSuccess
     * follows the post-login setup.
     */
    public interface LoginCallBack{
        void onGetAccountError();
        void onLoginError(int code, String message);
        void onLoginSuccess();
    }
}
