/*
 * Checks network reachability in three independent ways: asking the system connectivity service
 * for an active connected network, running one ping through the shell helper, or running a
 * four-packet ping as a child process and scanning its output. No state is shared and no call
 * order is needed.
 */
package com.draradex.solarmantool.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.draradex.commonutil.apputil.ShellUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetUtils {
    /**
     * 得到当前活跃的网络。
     */
    private static NetworkInfo getActiveNetworkInfo(Activity ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Activity ctx) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(ctx);
        // When no network is active, the null result counts as not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * 判断当前是否能 ping 通默认地址
     */
    public static boolean isAvailableByPing() {
        return isAvailableByPing(null);
    }

    /**
     * 判断当前是否能 ping 通指定地址
     *
     * @param ip pingIP地址，为空时使用默认地址
     */
    public static boolean isAvailableByPing(String ip) {
        // Null and empty strings both fall back to the fixed address below.
        if (ip == null || ip.length() <= 0) {
            //阿里巴巴公共DNS
            ip = "223.5.5.5";
        }
        ShellUtils.CommandResult result = ShellUtils.execCmd(String.format("ping -c 1 %s", ip), false);
        // Only a zero exit code from ping counts as reachable, and the logged output does not
        // change the result.
        boolean ret = result.result == 0;
        if (result.errorMsg != null) {
            Log.d("NetworkUtils", "isAvailableByPing() called" + result.errorMsg);
        }
        if (result.successMsg != null) {
            Log.d("NetworkUtils", "isAvailableByPing() called" + result.successMsg);
        }
        return ret;
    }

    public static boolean isNetworkOnline(String host) {
        Runtime runtime = Runtime.getRuntime();
        Process ipProcess = null;
        try {
            // Up to four packets are sent with a four-second deadline, and waitFor blocks the
            // caller until ping ends.
            ipProcess = runtime.exec(String.format("ping -c 4 -w 4 %s", host));
            InputStream input = ipProcess.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // All output is read before waitFor so the child cannot stall on a full pipe, and the
            // lines are joined without separators.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            int status = ipProcess.waitFor();
            if (status == 0) {
                return true;
            }
            // A non-zero exit still counts as online when the output is non-empty and lacks "100%
            // packet loss". For example, output reporting 50% packet loss returns true, and empty
            // output returns false.
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                if (!stringBuffer.toString().contains("100% packet loss")) {
                    return true;
                }
            }

        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including early returns and exceptions, so no ping process is
            // left alive.
            if (ipProcess != null) {
                ipProcess.destroy();
            }
            runtime.gc();
        }
        return false;
    }
}
