/*
 * Immutable record for one traffic sign, set once through the constructor; the lists read its
 * image name, name and description through the getters.
 */
package com.ixrenix.permit.practice.test.model;

/**
 * One traffic sign: its image name (asset signal/<signImage>.png), name and description.
 */
public class Signs {
    private int id;
    private String signImage;
    private String signName;
    private String signDes;

    public Signs(int id, String signImage, String signName, String signDes) {
        this.id = id;
        this.signImage = signImage;
        this.signName = signName;
        this.signDes = signDes;
    }

    public String getSignImage() {
        return signImage;
    }

    public String getSignName() {
        return signName;
    }

    public String getSignDes() {
        return signDes;
    }
}
