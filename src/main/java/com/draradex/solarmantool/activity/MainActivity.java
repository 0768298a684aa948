/*
 * Start screen that checks the phone's Wi-Fi before it talks to a data logger. Both buttons start
 * the same chain through checkCurrentWifiPre, along with an Action value. The chain asks for
 * location permission and checks that location is on, then reads the current Wi-Fi. If the phone
 * has no Wi-Fi, a dialog comes first and the chain waits for a network chosen in settings.
 * dispatcherByWifiInfo then looks at the SSID. An AP_ network followed by digits gets scan, ok, a
 * 500 ms pause and reload at the fixed logger IP. Any other network gets a dialog that offers the
 * list screen, which scans the local network instead.
 */
package com.draradex.solarmantool.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.commonutil.apputil.ActivityUtils;
import com.draradex.commonutil.log.Logger;
import com.draradex.commonutil.viewutil.ToastUtil;
import com.draradex.commonwidget.Dialog.CustomAlertDialog;
import com.draradex.rxnetaction.wifi.RxWifi;
import com.draradex.rxnetaction.wifi.Util;
import com.draradex.rxwidget.RxDialog;
import com.draradex.solarmantool.R;
import com.draradex.solarmantool.constants.CommandConstant;
import com.draradex.solarmantool.helper.WiFiHelper;
import com.draradex.solarmantool.socket.UdpApi;
import com.draradex.solarmantool.socket.bean.ret.CollectorBean;
import com.draradex.solarmantool.utils.ExceptionUtil;
import com.draradex.solarmantool.utils.WiFiUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MainActivity extends AbstractActivity {
    /**
     * Created in onCreate and used to wait for the user to switch networks in settings.
     */
    private WiFiHelper wiFiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_layout);
        ButterKnife.bind(this);
        wiFiHelper = new WiFiHelper(this);

    }

    /**
     * Tells which button started the Wi-Fi check.
     */
    public enum Action {
        RELOAD, GET_ACCOUNT_PWD,
    }

    @OnClick({R.id.getPwd, R.id.reload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reload:
                checkCurrentWifiPre(Action.RELOAD);
                break;
            case R.id.getPwd:
                checkCurrentWifiPre(Action.GET_ACCOUNT_PWD);
                break;
        }
    }

    private void checkCurrentWifiPre(final Action action) {
        // RxPermissions emits true only when both location permissions are granted, and a denial
        // ends the flow with no message.
        new RxPermissions(mPActivity).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // Even with permission granted, the flow stops with a toast if
                            // location services are off.
                            if (WiFiUtil.checkIsSupportLocation(mPActivity)) {
                                checkCurrentWifi(action);

                            } else {
                                ToastUtil.showShort(mAppContext,
                                        getResources().getString(R.string.gps_disabled_tips));
                            }
                        }
                    }
                });
    }

    private void checkCurrentWifi(final Action action) {
        WifiInfo wi = new RxWifi(this).getCurrentWifiInfo();
        // With no Wi-Fi, each value the dialog emits leads to observeChangeWiFiBySetting, and the
        // WifiInfo it emits then goes to dispatcherByWifiInfo.
        if (!WiFiUtil.isConnectToSomeWiFi(wi)) {
            //tips 连机器的wifi
            RxDialog.showOKAndCancelDialog(mPActivity, getString(R.string.solarmantool_1), getString(R.string.solarmantool_2),
                    getString(R.string.solarmantool_4), getString(R.string.solarmantool_3))
                    .flatMap(new Func1<Boolean, Observable<WifiInfo>>() {
                        @Override
                        public Observable<WifiInfo> call(Boolean aBoolean) {
                            return wiFiHelper.observeChangeWiFiBySetting();
                        }
                    })
                    .subscribe(new Action1<WifiInfo>() {
                        @Override
                        public void call(WifiInfo wifiInfo) {
                            dispatcherByWifiInfo(action, wifiInfo);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ExceptionUtil.handleException(new Exception(throwable));
                        }
                    });
        } else {
            // Already on a Wi-Fi network, so the current info is dispatched at once with no
            // dialog.
            dispatcherByWifiInfo(action, wi);
        }
    }

    private void dispatcherByWifiInfo(final Action action, WifiInfo wifiInfo) {
        // Android usually returns the SSID wrapped in double quotes, so the quotes are stripped
        // before matching.
        String ssid = wifiInfo.getSSID();
        Logger.d("current ssid:" + ssid);
        String noQuotedString = Util.convertToNoQuotedString(ssid);
        // matches needs the whole name to fit, so AP_123 passes, while AP_, AP_12A and MyAP_123 do
        // not.
        boolean isConnect = noQuotedString.matches("AP_[0-9]+");
        if (isConnect) {
            // On an AP_ network the device is reached at the logger address, with the same scan,
            // ok, wait, reload order as the list screen.
            UdpApi.scanLogger(CommandConstant.LOGGER_IP)
                    .flatMap(new Func1<CollectorBean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(CollectorBean collectorBean) {
                            return UdpApi.sendOk(CommandConstant.LOGGER_IP);
                        }
                    }).delay(500, TimeUnit.MILLISECONDS)
                    .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(Boolean aBoolean) {
                            return UdpApi.sendReload(CommandConstant.LOGGER_IP);
                        }
                    }).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // A toast is shown for each value the reload step emits.
                    ToastUtil.showViewToastShort(mAppContext, getString(R.string.solarmantool_5));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    ExceptionUtil.handleException(new Exception(throwable));
                }
            });
        } else {
            // The title is built from the raw SSID, quotes included. The dialog can't be closed by
            // back or an outside touch, so the user must press a button. The positive button opens
            // the list screen, and the negative listener does nothing.
            new CustomAlertDialog.Builder(this)
                    .setTitle(String.format(getString(R.string.solarmantool_6), ssid))
                    .setCancelByBackKey(false)
                    .setCancelOnTouchOutSide(false)
                    .setPositiveButton(getString(R.string.solarmantool_4), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityUtils.startActivity_(mPActivity, DataloggerListActivity.class);
                        }
                    })
                    .setNegativeButton(getString(R.string.solarmantool_3), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .create()
                    .show();
        }
    }
}
