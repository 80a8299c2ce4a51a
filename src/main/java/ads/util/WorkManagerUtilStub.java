/*
 * Receives the transactions sent by WorkManagerUtilProxy, rebuilds the arguments in the order they
 * were written, and calls the abstract methods a subclass implements. Each handled code checks
 * that the data was fully read and writes a no-exception marker. Codes 1 and 3 also write the
 * boolean result as 1 or 0.
 */
package ads.util;

import android.os.Parcel;

import ads.work.WorkRequestInfo;
import ads.wrapper.ReportContext;
import app.sdk.BinderStubBase;
import app.sdk.ParcelHelper;

/**
 * Stub class for WorkManagerUtil interface.
 */
public abstract class WorkManagerUtilStub extends BinderStubBase implements WorkManagerUtil {


    public WorkManagerUtilStub() {
        super("com.google.android.gms.ads.internal.util.IWorkManagerUtil");
    }


    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
		switch (code) {
		default:
			// Unknown codes return false, leaving the transaction unhandled by this switch.
			return false;
		case 3:
			ReportContext ctx = ReportContext.Stub.asInterface(data.readStrongBinder());
			WorkRequestInfo request = (WorkRequestInfo) ParcelHelper.readParcelable(data, WorkRequestInfo.CREATOR);
			// Run after the arguments are read and before the method is called, so the data is
			// checked before any work is done.
			ParcelHelper.checkFullyRead(data);
			boolean result = enqueueWorkRequest(ctx, request);
			reply.writeNoException();
			reply.writeInt(result ? 1 : 0);
			return true;
		case 2:
			ReportContext ctx2 = ReportContext.Stub.asInterface(data.readStrongBinder());
			ParcelHelper.checkFullyRead(data);
			cancelWork(ctx2);
			reply.writeNoException();
			return true;
		case 1:
			ReportContext ctx3 = ReportContext.Stub.asInterface(data.readStrongBinder());
			String tag = data.readString();
			String uri = data.readString();
			ParcelHelper.checkFullyRead(data);
			boolean result2 = enqueueWork(ctx3, tag, uri);
			reply.writeNoException();
			reply.writeInt(result2 ? 1 : 0);
			return true;
		}
	}
}
