package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds an adapter class to a type or a field.
 *
 * <p>This annotation is placed either on the model class or on the field.
 */
@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeAdapterBinding {

  /** The adapter class. */
  Class<?> value();

  /** Whether the adapter is wrapped to be null-safe. The default is true. */
  boolean nullSafe() default true;
}
