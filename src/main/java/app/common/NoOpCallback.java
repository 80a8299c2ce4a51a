/*
 * Singleton callback whose a() only reads HeartRateApp.instance into a local and does nothing
 * else.
 */
package app.common;

import com.zalvonex.ratatrack.daykeep.HeartRateApp;

public final class NoOpCallback implements w5.b_2 {

        public static final NoOpCallback INSTANCE = new NoOpCallback();

        @Override
        public final void a() {
            HeartRateApp instance = HeartRateApp.instance;
        }
}
