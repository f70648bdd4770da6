/*
 * Stand-in for the school's servers (edu-api, school-app, IM host, WeChat's /sns answers), not the real
 * service: one account of the seed (seed.json "users"), held in memory.
 */
package standin.backend;

public class User {
    public String account;
    /** MD5 (lower-case hex) of the plain password, as the app sends it. */
    public String password;
    public String userId;
    /** 1 student, 2 teacher, 3 parent. */
    public int type;
    public String name;
    public String ename;
    public String nickName;
    public String image;
    public String mobile;
    /** IM user name. */
    public String uid;
    public String objectName;
    public int isBindAccount;
    public int syncClassSchedule;
}
