/*
 * Holds the signed-in user's profile as the server returns it, and is Serializable so it can be
 * stored or passed between components. realname, roleType and headImage have getters only. The
 * editable profile fields and the ticket have setters, so a caller can patch a local copy after an
 * update or carry the ticket over to a refreshed profile.
 */
package com.galbevan.operator.mine.setPerson.api;

import java.io.Serializable;

/**
 * 用户信息: user/getPersonalInfo 和登录的返回, 也是 YJApplication 缓存在 SP "USER_INFO" 中的用户.
 * ticket 是会话凭证, 资料刷新时由调用方从旧用户带过来.
 */
public class UserInfoResp implements Serializable {

    private String ticket;
    private String mobile;
    private String realname;
    /**
     * roleType has no setter, so it only changes when a new object is built from a server reply.
     */
    private int roleType;
    private String headImage;
    private String nickName;
    private String introduce;
    private String profession;
    /**
     * sex, age and constellation are plain ints, so a missing value reads as 0 rather than null;
     * bloodType is a String and can be null.
     */
    private int sex;
    private int age;
    private int constellation;
    private String bloodType;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealname() {
        return realname;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getConstellation() {
        return constellation;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    @Override
    public String toString() {
        // Prints only mobile, nickName and roleType, so the ticket and the rest of the profile
        // stay out of log text.
        return "UserInfoResp{" +
                "mobile='" + mobile + '\'' +
                ", nickName='" + nickName + '\'' +
                ", roleType=" + roleType +
                '}';
    }
}
