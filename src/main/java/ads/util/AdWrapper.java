/*
 * One class implements several callback interfaces, and the integer kind fixed at construction
 * decides how some methods read the untyped payload. The constructors set kind to 7 for KeyParams
 * key bytes, 5 for a Service, 9 for a Context (which is not stored, so payload stays null) and 0
 * for the no-argument form. attach and accept branch on kind, while the other methods simply cast
 * payload to the type they need. Calling a method on an instance built for another purpose
 * therefore throws a ClassCastException.
 */
package ads.util;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import sdk.Request;
import sdk.Attachable;
import sdk.Client;
import sdk.Event;
import sdk.ByteSource;
import app.sdk.KeyParams;
import sdk.Config;
import sdk.Player;
import sdk.Rewardable;
import sdk.Listener;
import sdk.ProtoBuilder;
import sdk.StringWritable;
import sdk.ProtoMessage;
import sdk.Service;
import sdk.Holder;
import sdk.WrappedException;
import sdk.ThrowableReporter;
import sdk.Tracker;
import sdk.LogUtil;
import sdk.JsEngineListener;
import sdk.Callback;
import sdk.JsEngineException;
import sdk.RewardException;
import sdk.Sink;
import app.sdk.KeyFactory;
import sdk.Random;

import java.security.SecureRandom;
import java.util.Objects;

/**
 * Multi-purpose callback whose behaviour is selected by {@code kind}.
 */
public final class AdWrapper implements Rewardable, JsEngineListener, KeyFactory,
        Attachable, StringWritable, ThrowableReporter, ByteSource {

    public final int kind;

    public Object payload;

    /**
     * Fills a new array of size random bytes from the shared SecureRandom; a negative size throws
     * NegativeArraySizeException.
     */
    public static AdWrapper createRandom(int size) {
        byte[] bytes = new byte[size];
        ((SecureRandom) Random.secureRandom.get()).nextBytes(bytes);
        return new AdWrapper(KeyParams.copyOf(bytes), 7);
    }

    /**
     * Kind 7 pairs with getLength and getBytes, which read payload as KeyParams.
     */
    public static AdWrapper wrap(byte[] bytes) {
        return new AdWrapper(KeyParams.copyOf(bytes), 7);
    }

    public AdWrapper(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    public AdWrapper(Service s) {
        this.kind = 5;
        this.payload = s;
    }

    public AdWrapper(Context context) {
        this.kind = 9;
    }

    public AdWrapper() {
        kind = 0;
    }

    @Override
    public void attach(Object ib) {
        // Kind 0 stores the argument as payload; any other kind forwards it as a file descriptor
        // to the Service in payload, which needs the kind 5 constructor.
        switch (kind) {
            case 0:
                payload = ib;
                break;

            default:
                ParcelFileDescriptor file = (ParcelFileDescriptor) ib;
                try {
                    ((Service) payload).deliverFile(file);
                } catch (RemoteException e) {
                    // The RemoteException is logged and swallowed, so the caller carries on.
                    AdLogger.logWithThrowable("Ad service can't call client", e);
                }
        }
    }

    @Override
    public void onJsEngineFailed() {
        // No kind check: payload must already be a Callback.
        JsEngineException exception = new JsEngineException("Cannot get Javascript Engine");
        ((Callback) payload).onFailure(exception);
    }

    @Override
    public void accept(Object input) {
        // Kind 1 marks the Tracker active, kind 3 pushes the stored Config into the client, and
        // every other kind writes the Request value to the sink.
        switch (kind) {
            case 1:
                Tracker tracker = (Tracker) payload;
                Event event = (Event) input;
                Objects.requireNonNull(tracker);
                if (event.isActive()) {
                    // An inactive event leaves the tracker state unchanged.
                    tracker.state = 1;
                }
                break;

            case 3:
                ((Client) input).setConfig((Config) payload);
                break;

            default:
                ((Sink) input).write(((Request) payload).getValue());
                break;
        }
    }

    public int getLength() {
        // For example, createRandom(16) yields 16.
        return ((KeyParams) payload).data.length;
    }

    public byte[] getBytes() {
        return ((KeyParams) payload).toByteArray();
    }

    @Override
    public void writeString(ProtoBuilder builder) {
        String value = (String) payload;
        // The builder is copied on write before its message is mutated.
        builder.copyOnWrite();
        ProtoMessage.setString((ProtoMessage) builder.message, value);
    }

    @Override
    public void reportError(Throwable e) {
        try {
            ((Service) payload).deliverError(ErrorMapper.convert(e));
        } catch (RemoteException e1) {
            AdLogger.logWithThrowable("Ad service can't call client", e1);
        }
    }

    @Override
    public void showRewardedVideo(boolean force, Context context, Listener errorListener)
            throws RewardException {
        Holder holder = (Holder) payload;
        // Any Throwable from show is wrapped, so the outer catch logs it and rethrows it as a
        // RewardException with the original cause.
        try {
            ((Player) holder.instance).configure(force);
            Player player = (Player) holder.instance;
            Objects.requireNonNull(player);
            try {
                player.delegate.show();
            } catch (Throwable e) {
                throw new WrappedException(e);
            }
        } catch (WrappedException trex) {
            LogUtil.error("Cannot show rewarded video.", trex);
            throw new RewardException(trex.getCause());
        }
    }
}
