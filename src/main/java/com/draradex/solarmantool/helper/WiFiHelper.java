/*
 * Opens the system WiFi settings screen and, once the user comes back, emits the WifiInfo of the
 * joined network. If no network is joined, the check repeats every 2 seconds for up to 5 retries
 * before the error passes on. A progress dialog covers the wait, and the stream is tied to the
 * activity's lifetime.
 */
package com.draradex.solarmantool.helper;

import android.content.Intent;
import android.net.wifi.WifiInfo;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.commonutil.apputil.CompatUtil;
import com.draradex.rxnetaction.wifi.RxWifi;
import com.draradex.solarmantool.exception.HaveNotConnectToSomeWiFiException;
import com.draradex.solarmantool.rxjava.transformer.CommonExceptionRetryTf;
import com.draradex.solarmantool.rxjava.transformer.WiFiProgressClosedByNextAndTerminateTf;
import com.draradex.solarmantool.utils.WiFiUtil;

import rx.Observable;
import rx.functions.Func1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class WiFiHelper {
    private final RxWifi rxWifi;
    private final AbstractActivity ctx;

    public WiFiHelper(final AbstractActivity ctx) {
        this.ctx = ctx;
        rxWifi = new RxWifi(ctx);
    }

    public Observable<WifiInfo> observeChangeWiFiBySetting() {
        Intent intent = CompatUtil.openWiFiSettings();
        // Any result from the settings screen is accepted; only the connection state afterwards is
        // inspected.
        return RxActivityResult.on(ctx).startIntent(intent).flatMap(new Func1<Result<AbstractActivity>, Observable<WifiInfo>>() {
            @Override
            public Observable<WifiInfo> call(Result<AbstractActivity> abstractActivityResult) {
                // Putting the check inside just(1).flatMap runs it at subscription time, so each
                // retry reads WifiInfo again instead of reusing one snapshot. Because the retry
                // sits on this inner stream, the settings screen is not reopened.
                return Observable.just(1).flatMap(new Func1<Integer, Observable<WifiInfo>>() {
                    @Override
                    public Observable<WifiInfo> call(Integer integer) {
                        WifiInfo wifiInfo = rxWifi.getCurrentWifiInfo();
                        if (WiFiUtil.isConnectToSomeWiFi(wifiInfo)) {
                            return Observable.just(wifiInfo);
                        } else {
                            return Observable.error(new HaveNotConnectToSomeWiFiException());
                        }
                    }
                }).compose(new CommonExceptionRetryTf.Builder()
                        .interval(2)
                        .retryCount(5)
                        .exceptionClasses(HaveNotConnectToSomeWiFiException.class)
                        .<WifiInfo>build());
            }
        }).compose(new WiFiProgressClosedByNextAndTerminateTf<WifiInfo>(ctx));
    }
}
