package com.galbevan.operator.mine.setting.update;

import java.io.Serializable;

/**
 * Reply of version/getNewVersion: the newest version name, the update type (0 no prompt,
 * 1 suggested, 2 forced), the dialog title and notice, and the apk download address.
 */
public class UpdateResp implements Serializable {

    private String version;
    private int type;
    private String updateTitle;
    private String updateNotice;
    private String updateUrl;

    public String getVersion() {
        return version;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getUpdateNotice() {
        return updateNotice;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    @Override
    public String toString() {
        return "UpdateResp{" +
                "version='" + version + '\'' +
                ", type=" + type +
                ", updateUrl='" + updateUrl + '\'' +
                '}';
    }
}
