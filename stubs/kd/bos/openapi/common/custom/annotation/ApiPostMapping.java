// Stand-in for the platform's OpenAPI annotation ApiPostMapping; the gateway stand-in reads it.
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiPostMapping {
    String value();

    String desc() default "";
}
