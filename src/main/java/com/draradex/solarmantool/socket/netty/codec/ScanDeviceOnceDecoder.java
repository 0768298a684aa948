/*
 * Parses one scan reply of comma-separated fields into a CollectorBean: field 0 becomes the IP,
 * field 1 the MAC, and an optional field 2 the serial number.
 */
package com.draradex.solarmantool.socket.netty.codec;

import com.draradex.rxnetty.codec.StringToJavaBeanDecoderLong;
import com.draradex.rxnetty.responselistener.NettyResponseListener;
import com.draradex.solarmantool.exception.OfflineReqErrorException;
import com.draradex.solarmantool.socket.bean.ret.CollectorBean;

/**
 * Scan the device information and translate it into Logger 's JavaBean
 */

public class ScanDeviceOnceDecoder extends StringToJavaBeanDecoderLong<CollectorBean> {

    public ScanDeviceOnceDecoder(NettyResponseListener<CollectorBean> nettyResponseListener) {
        super(nettyResponseListener);
    }

    @Override
    protected CollectorBean parseToJavaBean(String retStr) throws OfflineReqErrorException {
        CollectorBean collectorBean = new CollectorBean();
        // && binds tighter than ||, so this rejects null or any field count other than 2 or 3;
        // split drops trailing empty strings, so "a,b," counts as 2 fields.
        if (retStr == null || retStr.split(",").length != 2 && retStr.split(",").length != 3) {
            throw new OfflineReqErrorException(-1, "Abnormal");
        }
        String[] strings = retStr.split(",");
        collectorBean.setIp(strings[0]);
        collectorBean.setMac(strings[1]);
        // With only two fields, e.g. "a,b", the serial number stays unset.
        if (strings.length == 3) {
            collectorBean.setSn(strings[2]);
        }
        return collectorBean;
    }
}
