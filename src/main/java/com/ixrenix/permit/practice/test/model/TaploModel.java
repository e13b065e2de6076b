/*
 * Mutable holder for one dashboard warning light, made with the empty constructor and filled
 * through setters; its title, subtitle, detail and image are then read back through getters.
 */
package com.ixrenix.permit.practice.test.model;

/**
 * One dashboard warning light. The subtitle may be null.
 */
public class TaploModel {
    private int id;
    private String title;
    private String subTitle;
    private String detail;
    private String image;

    /**
     * Every string starts as null and id as 0 until its setter runs, so a reader has to cope with
     * any field not yet set.
     */
    public TaploModel() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
