// Stand-in for the in-house com.androidx.plate SDK (not published): one ad position of the position list.
package com.androidx.plate.user;

public class PlateBean {
    private String positionId;
    private String positionName;
    private int luckTypeId;
    private int luckId;

    public String getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public int getLuckTypeId() {
        return luckTypeId;
    }

    public int getLuckId() {
        return luckId;
    }
}
