// Stand-in for the platform's OpenAPI annotation that documents a parameter or model field.
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface ApiParam {
    String value();

    boolean required() default false;

    String example() default "";

    String message() default "";
}
