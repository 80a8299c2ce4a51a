/*
 * Plain record of one event's name, parameter, category, value and source, plus the stored
 * first-open time and a local IPv4 address looked up at construction.
 */
package app.ads;

import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {

    public DeviceInfo(String event_name, String event_param, String event_category, double event_value, String event_source) {
        this.event_name = event_name;
        this.event_param = event_param;
        this.event_category = event_category;
        this.event_value = event_value;
        this.event_source = event_source;
        // When the MMKV key is absent the current time is used but not saved, so each instance
        // then reports its own creation time.
        this.first_open_time = MMKV.defaultMMKV().decodeLong("lite_flyer_first_time", System.currentTimeMillis()) + "";
        this.ip_address = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The labelled break ends both loops at the first non-loopback IPv4 address; IPv6
            // addresses are skipped, and the field stays empty if none is found or listing the
            // interfaces throws.
            search:
            while (interfaces.hasMoreElements()) {
                NetworkInterface current = interfaces.nextElement();
                Enumeration<InetAddress> addresses = current.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress current_addr = addresses.nextElement();
                    if (current_addr.isLoopbackAddress()) continue;
                    if (current_addr instanceof Inet4Address) {
                        this.ip_address = current_addr.getHostAddress();
                        break search;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("tag", e.toString());
            ip_address = "";
        }
    }

    public String event_name;

    public String event_param;

    public String event_category;

    public double event_value;

    public String event_source;

    public String first_open_time;

    public String ip_address;
}
