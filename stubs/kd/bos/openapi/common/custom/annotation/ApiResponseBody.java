// Stand-in for the platform's OpenAPI annotation that documents a response type.
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE_USE)
public @interface ApiResponseBody {
    String value();
}
