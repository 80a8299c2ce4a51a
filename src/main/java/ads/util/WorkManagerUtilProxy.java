/*
 * Turns WorkManagerUtil calls into binder transactions. Each method writes the report context as a
 * binder, then its arguments, and sends them with a code that the stub's switch must match: 1 for
 * enqueueWork, 3 for enqueueWorkRequest and 2 for cancelWork.
 */
package ads.util;

import android.os.IBinder;
import android.os.Parcel;

import ads.work.WorkRequestInfo;
import ads.wrapper.ReportContext;
import app.sdk.BinderProxyBase;
import app.sdk.ParcelHelper;

/**
 * Client-side proxy for the {@code IWorkManagerUtil} interface.
 */
public final class WorkManagerUtilProxy extends BinderProxyBase implements WorkManagerUtil {


    public WorkManagerUtilProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.util.IWorkManagerUtil");
    }

    @Override
	public final boolean enqueueWork(ReportContext context, String uri, String extra) {

		Parcel localParcel = obtainData();
		ParcelHelper.writeBinder(localParcel, context);
		localParcel.writeString(uri);
		localParcel.writeString(extra);
		// The reply's first int is the result, where any non-zero value means true; the reply
		// parcel is recycled after that read.
		Parcel localParcel2 = transact( 1, localParcel);
		int i = localParcel2.readInt();
		boolean bool = false;
		if (i != 0) {
			bool = true;
		}
		localParcel2.recycle();
		return bool;

	}

    @Override
	public final boolean enqueueWorkRequest(ReportContext context,
			WorkRequestInfo request) {
		Parcel localParcel = obtainData();
		ParcelHelper.writeBinder(localParcel, context);
		ParcelHelper.writeParcelable(localParcel, request);
		Parcel localParcel2 = transact( 3, localParcel);
		int i = localParcel2.readInt();
		boolean bool = false;
		if (i != 0) {
			bool = true;
		}
		localParcel2.recycle();
		return bool;
	}

    @Override
	public final void cancelWork(ReportContext context) {

		Parcel localParcel = obtainData();
		ParcelHelper.writeBinder(localParcel, context);
		// Sent one-way, so the call returns without waiting for or reading a reply.
		transactOneway(2, localParcel);

	}

}
