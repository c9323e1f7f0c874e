package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a constant or a parameter as one read by name elsewhere; it carries no value.
 */
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface ParamAnnotation {
}
