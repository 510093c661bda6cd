/*
 * Request body for the profile update call. Its annotation names State as the reply type and
 * HTTP_POST as the method. Callers create one and call only the setters for the fields they
 * change.
 */
package com.galbevan.operator.mine.setPerson.api;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 修改个人资料. 只发送设置过的字段(未设置的为 null, 不会带上), 服务端只改这些字段.
 */
@HttpReqParam(name = "user/updatePersonalInfo", type = State.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class UserInfoUpdateReq implements Serializable {

    /**
     * Boxed types stay null until their setter runs, which keeps an untouched field apart from an
     * explicit 0. The setters take primitives, so a field that has been set cannot be cleared back
     * to null.
     */
    private Long headImageId;
    private String nickName;
    private String introduce;
    private String profession;
    private Integer sex;
    private Integer age;
    private Integer constellation;
    private String bloodType;

    /**
     * The long argument is boxed into headImageId; this is an image id, unlike the headImage
     * string in UserInfoResp.
     */
    public void setHeadImageId(long headImageId) {
        this.headImageId = headImageId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    @Override
    public String toString() {
        // Lists every field, nulls included, which shows which fields a request actually set.
        return "UserInfoUpdateReq{" +
                "headImageId=" + headImageId +
                ", nickName='" + nickName + '\'' +
                ", introduce='" + introduce + '\'' +
                ", profession='" + profession + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", constellation=" + constellation +
                ", bloodType='" + bloodType + '\'' +
                '}';
    }
}
