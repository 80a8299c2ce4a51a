package random

import java.io.Serializable

/**
 * A random number generator.
 */
public abstract class BaseRandom {
    /**
     * Returns the next random value.
     */
    public abstract fun nextRaw(): Int

    /**
     * Returns the next random [Int]; by default the value of [nextRaw].
     */
    public open fun nextInt(): Int = nextRaw()

    /**
     * Every call is delegated to defaultRandom, which is chosen once when Default initializes.
     */
    public companion object Default : BaseRandom(), Serializable {
        private val defaultRandom: BaseRandom = ec.b_2.a.b()

        override fun nextRaw(): Int = defaultRandom.nextRaw()
        override fun nextInt(): Int = defaultRandom.nextInt()

        // Serializes as Serialized, whose readResolve returns Default, so deserializing yields
        // this singleton.
        private fun writeReplace(): Any = Serialized

        /** Serialized form of the [Default] singleton. */
        @Suppress("SERIALIZER_TYPE_INCOMPATIBLE")
        private object Serialized : Serializable {
            @Suppress("UNUSED")
            private fun readResolve(): Any = Default

            private const val serialVersionUID: Long = 0L
        }
    }
}
