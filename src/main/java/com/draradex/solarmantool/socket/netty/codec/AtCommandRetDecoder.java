package com.draradex.solarmantool.socket.netty.codec;

import com.draradex.rxnetty.codec.StringToJavaBeanDecoder;
import com.draradex.rxnetty.responselistener.NettyResponseListener;
import com.draradex.solarmantool.exception.OfflineReqErrorException;
import com.draradex.solarmantool.socket.bean.ret.BaseRetBean;

/**
 * AT command return decoder
 */

public class AtCommandRetDecoder extends StringToJavaBeanDecoder<BaseRetBean> {

    /**
     * These are the same strings UdpApi sends as scan commands on the shared port.
     */
    public final String LPB_FIRST_COMMAND = "WIFIKIT-214028-READ";//First command for the newly upgraded Logger
    public final String A11_FIRST_COMMAND = "HF-A11ASSISTHREAD"; //Old Logger first command, corresponding to the old scan command
    private String expectedRet;

    public AtCommandRetDecoder(NettyResponseListener<BaseRetBean> nettyResponseListener, String expectedRet) {
        super(nettyResponseListener);
        this.expectedRet = expectedRet;
    }

    /**
     * Status is 1 only when expectedRet is non-null and found in the reply, and -1 when it is
     * missing. With expectedRet null, the result is always -1 or an exception.
     */
    @Override
    protected BaseRetBean parseToJavaBean(String retStr) throws OfflineReqErrorException {
        BaseRetBean baseRetBean = new BaseRetBean();
        //A null response is treated as an error
        if (retStr == null) {
            throw new OfflineReqErrorException(-1, "Abnormal");
        }
        //Return value fixed format is a set of characters contained in the return value, to prevent other data sent in an instant from causing false positives (such as switching on the Logger)
        if (expectedRet != null && retStr.contains(expectedRet)) {
            baseRetBean.setStatus(1);
        } else if (expectedRet != null && !retStr.contains(expectedRet)) {
            baseRetBean.setStatus(-1);
        } else {
            // The scan-echo check runs only when expectedRet is null. With expectedRet set, such a
            // reply just gets status -1.
            if (retStr.contains(A11_FIRST_COMMAND) || retStr.contains(LPB_FIRST_COMMAND)) {
                //The information returned may not expected by the scenario under the same port, such as the output of the scan device information, and the return is the same as the scan command, to prevent errors, try again
                throw new OfflineReqErrorException(-1, "Abnormal");
            }
            baseRetBean.setStatus(-1);
        }
        return baseRetBean;
    }
}
