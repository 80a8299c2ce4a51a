/*
 * Adapts a java.util.Random supplied by subclasses to BaseRandom, drawing both raw and int values
 * from its nextInt.
 */
package random;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

public abstract class PlatformRandom extends BaseRandom {
   @NotNull
   public abstract Random getRandom();

   // keeps all 32 bits of the next value
   @Override
   public final int nextRaw() {
      // Shifting by zero and masking with all ones leave the value unchanged, so this equals
      // getRandom().nextInt().
      return this.getRandom().nextInt() >>> 0 & ~0;
   }

   @Override
   public final int nextInt() {
      return this.getRandom().nextInt();
   }
}
