/*
 * Holds one cleaning record as three plain strings: what was cleaned, plus a name and a mobile
 * number. The getters and setters store and return values without checks, and toString prints all
 * three, so a record can be passed around or logged as one unit.
 */
package com.galbevan.operator.index.bean.resp;

import java.io.Serializable;

/**
 * 指定房间下，某天的清洁记录对象
 */

public class CleanRecordObj implements Serializable {

    private String cleanContent;
    private String cleanAuntName;
    private String cleanAuntMobile;

    public String getCleanContent() {
        return cleanContent;
    }

    public void setCleanContent(String cleanContent) {
        this.cleanContent = cleanContent;
    }

    public String getCleanAuntName() {
        return cleanAuntName;
    }

    public void setCleanAuntName(String cleanAuntName) {
        this.cleanAuntName = cleanAuntName;
    }

    public String getCleanAuntMobile() {
        return cleanAuntMobile;
    }

    public void setCleanAuntMobile(String cleanAuntMobile) {
        this.cleanAuntMobile = cleanAuntMobile;
    }

    @Override
    public String toString() {
        // Each value is wrapped in quotes, so a null field prints as cleanContent='null'.
        return "CleanRecordObj{" +
                "cleanContent='" + cleanContent + '\'' +
                ", cleanAuntName='" + cleanAuntName + '\'' +
                ", cleanAuntMobile='" + cleanAuntMobile + '\'' +
                '}';
    }
}
