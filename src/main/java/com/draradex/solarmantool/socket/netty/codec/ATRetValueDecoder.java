package com.draradex.solarmantool.socket.netty.codec;

import com.draradex.rxnetty.codec.StringToJavaBeanDecoder;
import com.draradex.rxnetty.responselistener.NettyResponseListener;
import com.draradex.solarmantool.exception.OfflineReqErrorException;
import com.draradex.solarmantool.socket.bean.ret.AtRetBean;

/**
 * AT command return decoder, value return
 */

public class ATRetValueDecoder extends StringToJavaBeanDecoder<AtRetBean> {

    /**
     * These are the same strings UdpApi sends as scan commands on the shared port.
     */
    public final String LPB_FIRST_COMMAND = "WIFIKIT-214028-READ";//First command for the newly upgraded Logger
    public final String A11_FIRST_COMMAND = "HF-A11ASSISTHREAD"; //Old Logger first command, corresponding to the old scan command

    public ATRetValueDecoder(NettyResponseListener<AtRetBean> nettyResponseListener) {
        super(nettyResponseListener);
    }

    /**
     * A reply containing either scan command is not an answer to this command, so it is reported
     * as OfflineReqErrorException instead of being returned as the value. Every other non-null
     * reply gets status 1.
     */
    @Override
    protected AtRetBean parseToJavaBean(String retStr) throws OfflineReqErrorException {
        AtRetBean atRetBean = new AtRetBean();
        //A null response is treated as an error
        if (retStr == null) {
            throw new OfflineReqErrorException(-1, "Abnormal");
        }
        //The information returned may not expected by the scenario under the same port, such as the output of the scan device information, and the return is the same as the scan command, to prevent errors, try again
        if (retStr.contains(A11_FIRST_COMMAND) || retStr.contains(LPB_FIRST_COMMAND)) {
            throw new OfflineReqErrorException(-1, "Abnormal");
        }

        atRetBean.setValue(retStr);
        atRetBean.setStatus(1);
        return atRetBean;
    }
}
