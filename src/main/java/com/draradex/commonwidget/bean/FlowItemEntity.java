package com.draradex.commonwidget.bean;

import com.draradex.commonwidget.widget.RealTimeFlowView;

/**
 * One item of a RealTimeFlowView: its texts, its flow status, and optionally its own path colour
 * and image (null for the view's defaults).
 */
public class FlowItemEntity {
    private final String label;
    private final String valueStr;
    private final RealTimeFlowView.FlowStatus flowStatus;
    private final Integer pathColorRes;
    private final Integer imgRes;

    public FlowItemEntity(String label, String valueStr, RealTimeFlowView.FlowStatus flowStatus, Integer pathColorRes, Integer imgRes) {
        this.label = label;
        this.valueStr = valueStr;
        this.flowStatus = flowStatus;
        this.pathColorRes = pathColorRes;
        this.imgRes = imgRes;
    }

    public String getLabel() {
        return label;
    }

    public String getValueStr() {
        return valueStr;
    }

    public RealTimeFlowView.FlowStatus getFlowStatus() {
        return flowStatus;
    }

    public Integer getPathColorRes() {
        return pathColorRes;
    }

    public Integer getImgRes() {
        return imgRes;
    }
}
