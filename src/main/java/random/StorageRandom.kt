/*
 * Reads its Random from implStorage on every access instead of caching it.
 */
package random

import java.util.Random

class StorageRandom : PlatformRandom() {
    @JvmField
    val implStorage = ImplStorage()

    override val random: Random
        get() = implStorage.get()
}
