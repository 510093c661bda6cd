/*
 * Holds six float scores for a comment as a serializable bean with plain getters and setters and
 * no range checks, so any float, including negatives or NaN, is stored as given.
 */
package com.galbevan.operator.mine.comment.bean.response;

import java.io.Serializable;

public class Rating implements Serializable {
    /**
     * Every score defaults to 0.0f until set, so an unset score cannot be told apart from a real
     * zero. The class defines no toString, so printing it shows only its class name and hash.
     */
    private float score  ;
    private float sanitation  ;
    private float location  ;
    private float security ;
    private float descriptionNum  ;
    private float performance ;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getSanitation() {
        return sanitation;
    }

    public void setSanitation(float sanitation) {
        this.sanitation = sanitation;
    }

    public float getLocation() {
        return location;
    }

    public void setLocation(float location) {
        this.location = location;
    }

    public float getSecurity() {
        return security;
    }

    public void setSecurity(float security) {
        this.security = security;
    }

    public float getDescriptionNum() {
        return descriptionNum;
    }

    public void setDescriptionNum(float descriptionNum) {
        this.descriptionNum = descriptionNum;
    }

    public float getPerformance() {
        return performance;
    }

    public void setPerformance(float performance) {
        this.performance = performance;
    }
}
