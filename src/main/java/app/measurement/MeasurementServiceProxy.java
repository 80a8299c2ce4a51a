/*
 * Client-side binder proxy for the measurement service. Each method takes a request parcel from
 * obtainRequest, writes its arguments in a fixed order and sends it with a numeric transaction
 * code. Methods with no result call transact. Queries call transactForReply, read a String, a byte
 * array or a typed list of conditional user properties or user attributes from the reply, and then
 * recycle the reply. The write order and the codes must match what the remote service reads, so
 * reordering writes or changing a code breaks the call.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import common.ParcelUtils;
import ipc.BaseProxy;

public final class MeasurementServiceProxy extends BaseProxy implements MeasurementService {
    /**
     * The descriptor string must match the interface name the remote service implements.
     */
    public MeasurementServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.internal.IMeasurementService", 1);
    }

    @Override
    public final void resetAnalyticsData(AppInfo appInfo) {
        Parcel parcel = obtainRequest();
        ParcelUtils.writeParcelable(parcel, appInfo);
        transact(4, parcel);
    }

    @Override
    public final String getAppInstanceId(AppInfo appInfo) {
        Parcel parcel = obtainRequest();
        ParcelUtils.writeParcelable(parcel, appInfo);
        Parcel reply = transactForReply(11, parcel);
        String value = reply.readString();
        // Recycle only after the string has been read, because a recycled Parcel returns to the
        // pool and its contents can be reused.
        reply.recycle();
        return value;
    }

    @Override
    public final void recordTimestampedEvent(long timestamp, String appId, String name, String value) {
        Parcel parcel = obtainRequest();
        // Sent as one long followed by three strings: timestamp, app id, name, value.
        parcel.writeLong(timestamp);
        parcel.writeString(appId);
        parcel.writeString(name);
        parcel.writeString(value);
        transact(10, parcel);
    }

    @Override
    public final void setConsent(Bundle bundle, AppInfo appInfo) {
        Parcel parcel = obtainRequest();
        // The consent Bundle goes before the app info, and the receiver reads them in that order.
        ParcelUtils.writeParcelable(parcel, bundle);
        ParcelUtils.writeParcelable(parcel, appInfo);
        transact(19, parcel);
    }

    @Override
    public final void disconnectApp(AppInfo appInfo) {
        Parcel parcel = obtainRequest();
        ParcelUtils.writeParcelable(parcel, appInfo);
        transact(6, parcel);
    }

    @Override
    public final void logEvent(EventParcel event, AppInfo appInfo) {
        Parcel parcel = obtainRequest();
        ParcelUtils.writeParcelable(parcel, event);
        ParcelUtils.writeParcelable(parcel, appInfo);
        transact(1, parcel);
    }

    @Override
    public final List getConditionalUserProperties(String origin, String name, AppInfo appInfo) {
        Parcel parcel = obtainRequest();
        parcel.writeString(origin);
        parcel.writeString(name);
        ParcelUtils.writeParcelable(parcel, appInfo);
        Parcel reply = transactForReply(16, parcel);
        // Each element is built through ConditionalUserProperty.CREATOR. The result is null if the
        // service wrote a null list.
        ArrayList properties = reply.createTypedArrayList(ConditionalUserProperty.CREATOR);
        reply.recycle();
        return properties;
    }

    @Override
    public final byte[] packageEventBytes(EventParcel event, String appId) {
        Parcel parcel = obtainRequest();
        ParcelUtils.writeParcelable(parcel, event);
        parcel.writeString(appId);
        Parcel reply = transactForReply(9, parcel);
        // Null if the service wrote a null array.
        byte[] bytes = reply.createByteArray();
        reply.recycle();
        return bytes;
    }

    @Override
    public final void setConditionalUserProperty(ConditionalUserProperty conditionalUserProperty, AppInfo appInfo) {
        Parcel parcel = obtainRequest();
        ParcelUtils.writeParcelable(parcel, conditionalUserProperty);
        ParcelUtils.writeParcelable(parcel, appInfo);
        transact(12, parcel);
    }

    @Override
    public final List getUserProperties(String appId, String origin, String name, boolean includeInternal) {
        Parcel parcel = obtainRequest();
        // the first argument is not sent; null goes in its place
        parcel.writeString(null);
        parcel.writeString(origin);
        parcel.writeString(name);
        ClassLoader classLoader = ParcelUtils.classLoader;
        parcel.writeInt(includeInternal ? 1 : 0);
        Parcel reply = transactForReply(15, parcel);
        ArrayList attributes = reply.createTypedArrayList(UserAttribute.CREATOR);
        reply.recycle();
        return attributes;
    }

    @Override
    public final void registerAppInfo(AppInfo appInfo) {
        Parcel parcel = obtainRequest();
        ParcelUtils.writeParcelable(parcel, appInfo);
        transact(20, parcel);
    }

    @Override
    public final void updateAppInfo(AppInfo appInfo) {
        Parcel parcel = obtainRequest();
        ParcelUtils.writeParcelable(parcel, appInfo);
        transact(18, parcel);
    }

    @Override
    public final List getConditionalUserPropertiesForApp(String appId, String origin, String name) {
        Parcel parcel = obtainRequest();
        // the first argument is not sent; null goes in its place
        parcel.writeString(null);
        parcel.writeString(origin);
        parcel.writeString(name);
        Parcel reply = transactForReply(17, parcel);
        ArrayList properties = reply.createTypedArrayList(ConditionalUserProperty.CREATOR);
        reply.recycle();
        return properties;
    }

    @Override
    public final void setUserAttribute(UserAttribute attribute, AppInfo appInfo) {
        Parcel parcel = obtainRequest();
        ParcelUtils.writeParcelable(parcel, attribute);
        ParcelUtils.writeParcelable(parcel, appInfo);
        transact(2, parcel);
    }

    @Override
    public final List getUserAttributes(String origin, String name, boolean includeInternal, AppInfo appInfo) {
        Parcel parcel = obtainRequest();
        parcel.writeString(origin);
        parcel.writeString(name);
        ClassLoader classLoader = ParcelUtils.classLoader;
        parcel.writeInt(includeInternal ? 1 : 0);
        ParcelUtils.writeParcelable(parcel, appInfo);
        Parcel reply = transactForReply(14, parcel);
        ArrayList attributes = reply.createTypedArrayList(UserAttribute.CREATOR);
        reply.recycle();
        return attributes;
    }
}
